/*
 * Exposes Google Play Games sign-in, leaderboards, achievements, the video capture overlay and
 * saved games to the game as a plugin. The constructor stores the Activity in a static field,
 * builds one shared GameHelper on the main thread and registers with PluginWrapper so activity
 * results arrive here. Most calls run on the UI thread and check isSignedIn first, and several
 * start user sign-in instead when the user is signed out. Saved-game work is delegated to a
 * SaveGameHelper that holds the same static GameHelper.
 */
package org.cocos2dx.plugin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.video.Videos;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialGameCenter implements PluginListener, InterfaceSocial {

    private final static String LOG_TAG = "SocialGameCenter";
    static final int RC_RESOLVE = 5000;
    // / Our local Activity
    private static Activity mActivity = null;
    // / The GameHelper shared by all instances.
    public static GameHelper mHelper = null;

    /**
     * It is assigned inside the main-thread runnable, and onActivityResult, saveGameData and
     * autoSaveGame dereference it.
     */
    public SaveGameHelper saveGameHelper = null;

    /**
     * Creates the plugin and sets up the GameHelper on the main thread.
     * 
     * @param gContext
     *            the Activity hosting the plugin.
     */
    public SocialGameCenter(Context gContext) {
        // The context must be an Activity, or this cast throws ClassCastException.
        mActivity = (Activity) gContext;

        // mHelper and saveGameHelper are ready only after PluginWrapper has run this runnable.
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Only the instance that first creates the helper builds it; every instance gets a
                // SaveGameHelper on it. setup runs on every construction.
                if (mHelper == null) {
                    mHelper = new GameHelper(mActivity, GameHelper.CLIENT_GAMES);
                }
                saveGameHelper = new SaveGameHelper(mActivity, mHelper);

                // Both listener callbacks are empty, so sign-in results are not passed to the game
                // from here.
                mHelper.setup(new GameHelper.GameHelperListener() {
                    @Override
                    public void onSignInFailed() {
                    }

                    @Override
                    public void onSignInSucceeded() {
                    }
                });

            }
        });

        // Registration lets PluginWrapper deliver onActivityResult and the lifecycle callbacks to
        // this instance.
        PluginWrapper.addListener(this);

    }

    public void login() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mHelper.beginUserInitiatedSignIn();
            }
        });
    }

    @Override
    public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
        // do nothing
    }

    /**
     * Submits a score to the specified leaderboard.
     * 
     * @param leaderboardID
     *            the leaderboard ID which will be used to sign results to a
     *            specific leaderboard.
     * @param score
     *            the score value, submitted as a long.
     */
    @Override
    public void submitScore(String leaderboardID, double score) {
        // The score is truncated toward zero by the long cast, so 12.9 is submitted as 12. Nothing
        // is sent when the helper is null or the user is signed out.
        if (mHelper != null) {
            if (mHelper.isSignedIn()) {
                Games.Leaderboards.submitScore(mHelper.getApiClient(), leaderboardID, (long) score);
            }
        }

    }

    /**
     * Shows the specific leaderboard UI, or all leaderboards if the ID is
     * empty.
     * 
     * @param leaderboardID
     *            the leaderboard ID to show.
     */
    @Override
    public void showLeaderboard(final String leaderboardID) {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (mHelper.isSignedIn()) {
                    // An empty ID opens the list of all leaderboards.
                    if (leaderboardID.length() == 0) {
                        // User did not specify a leaderboard id so get all of
                        // them
                        mActivity.startActivityForResult(
                                Games.Leaderboards.getAllLeaderboardsIntent(mHelper.getApiClient()), RC_UNUSED);
                    } else {
                        mActivity.startActivityForResult(
                                Games.Leaderboards.getLeaderboardIntent(mHelper.getApiClient(), leaderboardID), RC_UNUSED);
                    }
                } else {
                    mHelper.beginUserInitiatedSignIn();
                }
            }
        });

    }

    /**
     * Unlock an achievement.
     * 
     * @param achInfo
     *            the achievement info hashtable.
     */
    @Override
    public void unlockAchievement(Hashtable<String, String> achInfo) {
        // The ID is read from the "AchievementID" key before the post, so the runnable captures a
        // final copy. When the user is signed out, the unlock is skipped with no sign-in prompt.
        final String achieveID = achInfo.get("AchievementID");
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (mHelper.isSignedIn()) {
                    Games.Achievements.unlockImmediate(mHelper.getApiClient(), achieveID);
                }
            }
        });

    }

    /**
     * Shows the achievements UI. This is done starting a new intent.
     * 
     * @see unlockAchievement
     */
    @Override
    public void showAchievements() {

        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (!mHelper.isSignedIn()) {
                    mHelper.beginUserInitiatedSignIn();
                } else {
                    mActivity.startActivityForResult(Games.Achievements.getAchievementsIntent(mHelper.getApiClient()),
                            RC_UNUSED);
                }
            }
        });

    }

    /**
     * Returns the part before the first '@' of the first "com.google" account. With no accounts,
     * ret stays "", and splitting it gives one empty part, so "" is returned.
     */
    public String getPlayerName() {
        String ret = "";
        AccountManager am = (AccountManager) mActivity.getSystemService(Context.ACCOUNT_SERVICE);
        Account[] list = am.getAccountsByType("com.google");
        Log.e("", "Size: " + list.length);
        for (Account account : list) {
            String possibleEmail = account.name;
            String type = account.type;
            if (type.equals("com.google")) {
                ret = possibleEmail;
                Log.e("", "Emails: " + ret);
                break;
            }
        }
        String[] parts = ret.split("@");
        if ( parts.length > 0 && parts[0] != null) {
            ret = parts[0];
        }
        return ret;
    }

    protected static void LogE(String message, Exception e) {
        Log.e(LOG_TAG, message, e);
        e.printStackTrace();
    }

    protected static void LogD(String message) {
        Log.d(LOG_TAG, message);
    }

    /**
     * The lifecycle callbacks are no-ops, so GameHelper receives no start or stop calls through
     * this class.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returning false leaves the key event unconsumed.
        return false;
    }

    @Override
    public void setDebugMode(boolean debug) {
        // nothing
    }

    @Override
    public String getSDKVersion() {
        return "GameCenter no version info";
    }

    @Override
    public String getPluginVersion() {
        return "0.2.0";
    }

    /**
     * This is the request code for the leaderboard and achievement screens. saveGameActivityResult
     * ignores results with this code unless they carry snapshot extras.
     */
    static final int RC_UNUSED = 5001;

    /**
     * Forwards activity results to the save game helper and the GameHelper.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes first to SaveGameHelper, so picker results for RC_SAVED_GAMES are
        // handled, and then to GameHelper for sign-in resolution. Returning true marks the result
        // as handled.
        Log.i("zqdebug", "onActivityResult==========requestCode=" + requestCode +
        "   resultCode===" + resultCode);
        // check if save game Activity result
        saveGameHelper.saveGameActivityResult(requestCode, resultCode, data);
        mHelper.onActivityResult(requestCode, resultCode, data);
        return true;
    }

    /**
     * When the user is signed in, this opens the capture overlay and registers a state listener on
     * each call. States 1 and 4 toggle the game's record button and isRecording flag, while states
     * 2 and 3 only log through cc.log.
     */
    public void showVideoOverlay() {
        Log.i("zqdebug", "java show video overlay");
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (!mHelper.isSignedIn()) {
                    mHelper.beginUserInitiatedSignIn();
                } else {
                    Intent intent = Games.Videos.getCaptureOverlayIntent(mHelper.mGoogleApiClient);
                    mActivity.startActivityForResult(intent, 777);
                    Games.Videos.registerCaptureOverlayStateChangedListener(mHelper.mGoogleApiClient,
                            new Videos.CaptureOverlayStateListener() {

                                @Override
                                public void onCaptureOverlayStateChanged(int overlayState) {
                                    Log.i("zqdebug", "onCaptureOverlayStateChanged ======" + overlayState);
                                    if (overlayState == 1) {
                                        // overlay shown
                                        PluginHelper
                                                .doJScript(mActivity,
                                                        "game.Data.oLyGame.ccbRecord.setVisible(false);game.Data.oLyGame.ccbRecord.isRecording=true;");
                                    } else if (overlayState == 2) {
                                        PluginHelper.doJScript(mActivity, "cc.log(\"CAPTURE_OVERLAY_STATE_CAPTURE_STARTED!\")");
                                    } else if (overlayState == 3) {
                                        PluginHelper.doJScript(mActivity, "cc.log(\"CAPTURE_OVERLAY_STATE_CAPTURE_STOPPED!\")");
                                    } else if (overlayState == 4) {
                                        // overlay dismissed
                                        PluginHelper
                                                .doJScript(mActivity,
                                                        "game.Data.oLyGame.ccbRecord.setVisible(true);game.Data.oLyGame.ccbRecord.isRecording=false;");
                                    }
                                }
                            });
                }
            }
        });
    }

    /********************* save game data and load game data ***********************/

    public void saveGameData(String path) {
        // Both saving and loading go through the picker: the choice made there decides which one
        // SaveGameHelper runs.
        saveGameHelper.showSavedGamesUI(path);
    }

    public void autoSaveGame(JSONObject paramMap) throws JSONException {
        // getString throws JSONException when "savePath" or "saveName" is missing, before anything
        // is posted.
        final String path = paramMap.getString("savePath");// the saveDataPath
        final String saveName = paramMap.getString("saveName");
        Log.i("zqdebug", "auto save game java use=================savePath=" + path + "\nsaveName=" + saveName);
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                saveGameHelper.autoSaveGame(path, saveName);
            }
        });

    }

    /**
     * The body is empty because loading is driven from the picker opened by saveGameData.
     */
    public void loadGameData() {

    }
}
