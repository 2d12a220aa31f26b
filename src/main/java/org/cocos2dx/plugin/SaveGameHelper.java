/*
 * Backs up and restores game data through Google Play Games snapshots. A save packs every file
 * ending in ".o" directly inside saveDataPath into a zip named gameData in that same directory,
 * reads the zip into memory and writes it as snapshot contents through writeSnapshot. A load
 * writes a snapshot's bytes to a file under saveDataPath and unpacks it there. The shared
 * saveDataPath field is set by showSavedGamesUI or autoSaveGame, so one of them must run before
 * the background tasks that read it. Results reach the game as JavaScript passed to
 * PluginHelper.doJScript, which removes the loading popup and shows an alert.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class SaveGameHelper {

	private static final String LOG_TAG = "SocialGameCenter";
	private static final String GAMEDATA_NAME = "GameData";
	private static final String GAMESAVE = "supercatData";
	private static final String AUTOSAVE = "supercatAutoSave";
	private static final int RC_SAVED_GAMES = 9009;
	private static final String TAG = "saveGameTag";

	private String mCurrentSaveName = "snapshotTemp";

	private Activity mActivity = null;

	public GameHelper mHelper = null;

	/**
	 * Directory prefix for every zip, snapshot file and extraction. Paths are built by plain
	 * concatenation, so the value needs a trailing separator for "gameData" to land inside the
	 * directory. It is empty until a public entry point sets it.
	 */
	private String saveDataPath = "";

	public SaveGameHelper(Activity activity, GameHelper mHelperTemp) {
		mActivity = activity;
		mHelper = mHelperTemp;
	}

	/**
	 * If the user is not signed in, this starts sign-in, clears the loading popup and returns
	 * without showing the picker. Otherwise it opens the snapshot picker, with adding and deleting
	 * allowed and at most five entries shown. The user's choice comes back through
	 * onActivityResult under RC_SAVED_GAMES and is handled in saveGameActivityResult.
	 */
	public void showSavedGamesUI(String dataPath) {
		saveDataPath = dataPath;
		if (!mHelper.isSignedIn()) {
			mHelper.beginUserInitiatedSignIn();// not signed in yet, start sign-in
			Log.i("zq debug", "un signed in");
			PluginHelper.doJScript(mActivity, "vee.PopMgr.removeLoading();");
			return;
		}

		Log.i("zq debug", "start save game activity=======");
		int maxNumberOfSavedGamesToShow = 5;

		Intent savedGamesIntent = Games.Snapshots.getSelectSnapshotIntent(mHelper.mGoogleApiClient,
				GAMEDATA_NAME, true, true, maxNumberOfSavedGamesToShow);

		mActivity.startActivityForResult(savedGamesIntent, RC_SAVED_GAMES);
	}
	
	/**
	 * Does nothing unless mHelper is signed in. It writes under the fixed AUTOSAVE name, with
	 * saveName used only as the snapshot description. A non-null result means only that the
	 * snapshot opened and a commit was issued, because the commit outcome is not awaited here.
	 */
	public void autoSaveGame(String dataPath, final String saveName) {
		saveDataPath = dataPath;
		if (mHelper != null && mHelper.isSignedIn()) {
			AsyncTask<Void, Void, Integer> updateTask = new AsyncTask<Void, Void, Integer>() {
				@Override
				protected Integer doInBackground(Void... params) {
					// The zip name "gameData" does not end in ".o", so the zip is never packed
					// into itself.
					String path = saveDataPath + "gameData";
					if (ZipMultiFile(saveDataPath, path)) {
						byte[] zipData = getBytesByPath(path);
						PendingResult<Snapshots.CommitSnapshotResult> result = writeSnapshot(AUTOSAVE, zipData, null, saveName);
						if(result!=null){
							Log.i(TAG, "save data success");
						} else{
							Log.i(TAG, "save data failed");
						}
					}
					return null;
				}
			};
			updateTask.execute();
		}
	}

	/**
	 * This receives every activity result, whatever the request code, and branches on the extras.
	 * Metadata means the user picked an existing snapshot, so it is loaded by unique name. The
	 * new-snapshot extra means the user chose to add one, so a save runs. Any other result under
	 * RC_SAVED_GAMES, such as backing out, only removes the loading popup.
	 */
	public void saveGameActivityResult(final int request, int response, final Intent data) {
		Log.i("zq debug", "request code ====" + request + " result code===" + response);
		if (data != null) {
			if (data.hasExtra(Snapshots.EXTRA_SNAPSHOT_METADATA)) {
				final SnapshotMetadata snapshotMetadata = data.getParcelableExtra(Snapshots.EXTRA_SNAPSHOT_METADATA);
				final String dataName = snapshotMetadata.getUniqueName();
				// loadFromSnapshot starts an AsyncTask, and AsyncTask.execute has to be called
				// from the main thread.
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						loadFromSnapshot(dataName);
					}
				});
			} else if (data.hasExtra(Snapshots.EXTRA_SNAPSHOT_NEW)) {
				saveFromSnapshot();
			} else if(request == RC_SAVED_GAMES) {
				PluginHelper.doJScript(mActivity, "vee.PopMgr.removeLoading();");
			}
		} else {
			if(request == RC_SAVED_GAMES) {
				PluginHelper.doJScript(mActivity, "vee.PopMgr.removeLoading();");
			}
		}
	}

	private void dataFailEvent(boolean isSave) {
		if (isSave) {
			PluginHelper
					.doJScript(
							mActivity,
							"vee.PopMgr.removeLoading();vee.PopMgr.alert(vee.Utils.getLocalizedStringForKey('Records saved failed.'));");
		} else {
			PluginHelper
					.doJScript(
							mActivity,
							"vee.PopMgr.removeLoading();vee.PopMgr.alert(vee.Utils.getLocalizedStringForKey('Records loaded failed.'));");
		}
	}

	/**
	 * It runs on a background thread, so blocking on await() is allowed. Every save from the
	 * picker reuses the fixed GAMESAVE name, so it replaces the same snapshot. Unlike
	 * autoSaveGame, success is reported only after the commit status succeeds. A failed zip step
	 * or a failed open or commit shows the save-failed alert.
	 */
	private void saveFromSnapshot() {
		AsyncTask<Void, Void, Integer> updateTask = new AsyncTask<Void, Void, Integer>() {
			@Override
			protected Integer doInBackground(Void... params) {
				String path = saveDataPath + "gameData";
				if (ZipMultiFile(saveDataPath, path)) {
					byte[] zipData = getBytesByPath(path);
					PendingResult<Snapshots.CommitSnapshotResult> result = writeSnapshot(GAMESAVE, zipData, null, GAMEDATA_NAME);
					if (result != null && result.await().getStatus().isSuccess()) {
						PluginHelper
								.doJScript(
										mActivity,
										"vee.PopMgr.removeLoading();vee.PopMgr.alert(vee.Utils.getLocalizedStringForKey('Records saved successfully.'));");
					} else {
						dataFailEvent(true);
					}
					return null;
				}
				dataFailEvent(true);
				return null;
			}
		};
		updateTask.execute();
	}

	/**
	 * Sizes the buffer from File.length() and fills it with a single read call. Opening or reading
	 * errors are only printed, and the array is still returned. For a missing file, length() gives
	 * 0, so the result is an empty array.
	 */
	private byte[] getBytesByPath(String filePath) {
		File file = new File(filePath);
		int size = (int) file.length();
		byte[] bytes = new byte[size];
		try {
			BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file));
			buf.read(bytes, 0, bytes.length);
			buf.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bytes;
	}

	/**
	 * Opens the named snapshot, creating it if absent, and writes its raw bytes to saveDataPath +
	 * dataName. It then unzips that file into saveDataPath, which overwrites any existing files of
	 * the same names. It reports success or failure to the game, and the task result is the open
	 * status code.
	 */
	void loadFromSnapshot(final String dataName) {

		Log.i("saveGameTag", "save data path====" + saveDataPath);

		AsyncTask<Void, Void, Integer> updateTask = new AsyncTask<Void, Void, Integer>() {
			@Override
			protected Integer doInBackground(Void... params) {
				// Open the saved game using its name.
				Snapshots.OpenSnapshotResult result = Games.Snapshots.open(mHelper.mGoogleApiClient, dataName, true).await();
				// Check the result of the open operation
				if (result.getStatus().isSuccess()) {
					Snapshot snapshot = result.getSnapshot();
					try {
						// read gameData and write out to savePath
						byte[] gameDatas = snapshot.getSnapshotContents().readFully();
						BufferedOutputStream bufferOut = new BufferedOutputStream(new FileOutputStream(saveDataPath + dataName));
						bufferOut.write(gameDatas);
						bufferOut.flush();
						bufferOut.close();
						if (ZipContraMultiFile(saveDataPath + dataName, saveDataPath)) {
							PluginHelper
									.doJScript(
											mActivity,
											"vee.PopMgr.removeLoading(); vee.PopMgr.alert(vee.Utils.getLocalizedStringForKey('Records loaded successfully.'));");
						} else {
							dataFailEvent(false);
						}
					} catch (IOException e) {
						Log.e(TAG, "Error while reading Snapshot.", e);
						dataFailEvent(false);
					} finally {
						// The opened snapshot must be released. Reading does not change it, so it
						// is discarded rather than committed.
						Games.Snapshots.discardAndClose(mHelper.mGoogleApiClient, snapshot);
					}
				} else {
					Log.e(TAG, "Error while loading: " + result.getStatus().getStatusCode());
					dataFailEvent(false);
				}
				return result.getStatus().getStatusCode();
			}

			@Override
			protected void onPostExecute(Integer status) {
			}
		};
		updateTask.execute();
	}

	/**
	 * It blocks on open, so it must not be called on the main thread. It returns null when the
	 * open fails. Otherwise it returns the pending commit, which the caller may await to learn
	 * whether the write succeeded.
	 */
	public PendingResult<Snapshots.CommitSnapshotResult> writeSnapshot(String newSnapshotFilename, byte[] snapshotData,
			Bitmap coverImage, String desc) {
		// Open the snapshot, creating if necessary
		Snapshots.OpenSnapshotResult open = Games.Snapshots.open(mHelper.mGoogleApiClient, newSnapshotFilename, true)
				.await();
		if (!open.getStatus().isSuccess()) {
			return null;
		}
		Snapshot snapshot = open.getSnapshot();

		// Write the new data to the snapshot
		snapshot.getSnapshotContents().writeBytes(snapshotData);

		// Create the change operation
		SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder().setDescription(desc).build();

		// Commit the operation
		PendingResult<Snapshots.CommitSnapshotResult> status = Games.Snapshots.commitAndClose(mHelper.mGoogleApiClient, snapshot,
				metadataChange);
		return status;
	}

	public void saveDataTest() throws IOException {
		ZipMultiFile(saveDataPath, saveDataPath + "gameData");
		ZipContraMultiFile(saveDataPath + "gameData", saveDataPath);
	}

	// zip the ".o" files of a directory into one zip file
	@SuppressWarnings("resource")
	public static boolean ZipMultiFile(String filePath, String zippedFile) {
		// Only files directly inside filePath are packed, and each entry is named with the bare
		// file name, so subdirectories are not included. Any exception turns into a false return.
		try {

			int temp = 0;
			File sourceFile = new File(filePath);
			/*
			 * 创建ZIP输出流，并且指定将要保存到的压缩文件（Zip file）
			 */
			File zipFile = new File(zippedFile);
			ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile));
			ZipEntry zipEntry = null;
			InputStream input = null;
			// When filePath is not a directory, an empty zip is still written and true is
			// returned.
			if (sourceFile.isDirectory()) {
				File[] files = sourceFile.listFiles();
				for (int i = 0; i < files.length; i++) {
					File tmpFile = files[i];
					String tmpFileName = tmpFile.getName();
					// "level1.o" ends with ".o", so the file is packed.
					if (tmpFileName.endsWith(".o")) {
						/*
						 * 创建一个zip文件条目，条目名称为文件名
						 */
						input = new FileInputStream(tmpFile);
						zipEntry = new ZipEntry(tmpFile.getName());
						zos.putNextEntry(zipEntry);
						// Copies one byte per call until read() returns -1 at end of file.
						while ((temp = input.read()) != -1) {
							zos.write(temp);
						}
						// close
						input.close();
					}
				}
			}
			zos.close();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Entries are listed through ZipInputStream, while their data is read through ZipFile. An
	 * entry that fails the path check, or any I/O error, makes the method return false, and files
	 * extracted before that point stay on disk.
	 */
	@SuppressWarnings("resource")
	public static boolean ZipContraMultiFile(String zipFile, String outZipFile) {
		try {
			File zip = new File(zipFile);
			ZipFile zipFileStream = new ZipFile(zip);
			ZipInputStream inZip = new ZipInputStream(new FileInputStream(zip));
			ZipEntry zipEntry = null;
			String name = "";
			// The canonical base gets a trailing separator so the prefix test is exact. Without
			// it, a base of /data/save would also accept /data/saveX/file.
			String basePath = new File(outZipFile + File.separator).getCanonicalPath();
			if (!basePath.endsWith(File.separator)) {
				basePath = basePath + File.separator;
			}
			while((zipEntry = inZip.getNextEntry()) != null) {
				name = zipEntry.getName();
				Log.i("zq debug", "解压缩" + name + "文件");
				File outFile = new File(outZipFile+File.separator+name);
				// An entry such as "../x" resolves outside basePath and throws, which aborts the
				// whole extraction.
				if (!outFile.getCanonicalPath().startsWith(basePath)) {
					throw new IOException("Zip entry outside target directory: " + name);
				}
				//判断文件夹是否存在,如果不存在。则建立新文件夹
				if(!outFile.getParentFile().exists()) {
					// mkdir creates only one missing level. An entry that needs two new levels
					// fails when its FileOutputStream is opened.
					outFile.getParentFile().mkdir();
				}
				//将压缩文件里的条目复制到新建的文件里。
				if (!outFile.exists()) {
					outFile.createNewFile();
				}
				InputStream is = zipFileStream.getInputStream(zipEntry);
				// FileOutputStream truncates an existing file, so extracted entries replace
				// earlier copies.
				OutputStream os = new FileOutputStream(outFile);
				int temp;
				while ((temp = is.read()) != -1) {
					os.write(temp);
				}
				is.close();
				os.close();
			}
			inZip.close();
			zipFileStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}
	
}
