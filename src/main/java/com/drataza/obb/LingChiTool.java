package com.drataza.obb;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Copies the bundled zip asset to external storage once, using one entry as both the
 * target-directory source and the done marker.
 */
public class LingChiTool {
    private static final String TAG = "LingChiTool";
    private static final int BUFFER = 2048;

    public static void readZipFile(Context context) {
        try {
            Log.d(TAG,"进入readZipFile方法"+context);
            AssetManager am = context.getAssets();
            ZipInputStream inZip = new ZipInputStream(am.open("cd"));
            while (true) {
                ZipEntry zipEntry = inZip.getNextEntry();
                if (zipEntry == null) {
                    break;
                }
                String szName = zipEntry.getName();
                // Only this marker entry is read. The method returns after it, so entries that
                // come later are never scanned here.
                if ("drataza_cd".equals(szName)) {
                    // 该条目的第一行是相对于外部存储的目标目录
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inZip));
                    // The reader stops at this entry's end. An empty entry gives null, which joins
                    // into the path as the text "null".
                    String obb_path = bufferedReader.readLine();

                    File file = Environment.getExternalStorageDirectory();
                    String obbPath = file+File.separator+obb_path;
                    String bb_path = obbPath+File.separator+szName;
                    Log.d(TAG,"解压路径"+obbPath);
                    Log.d(TAG,bb_path);


                    File data_file = new File(bb_path);
                    // data() also writes this marker entry under obbPath, so after one full copy
                    // the file exists and later calls skip copying.
                    if (!data_file.exists() ) {
                        //解压代码
                        Log.d(TAG,"进入解压操作");

                        File exist_file = new File(obbPath);
                        // Wiping the folder first drops files left by an earlier partial copy,
                        // which data() would otherwise keep because it never overwrites.
                        delete(exist_file);
                        exist_file.mkdirs();

                        LingChiTool.data(context,obbPath);
                    }
                    inZip.close();
                    return;
                }
            }
            inZip.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void data(Context context,String path) {
        //获得文件资源
        AssetManager assets = context.getAssets();
        // The asset is opened again because the stream in readZipFile has already moved past some
        // entries.
        ZipInputStream inZip = null;
        try {
            //使用压缩解压缩流读取文件信息
            inZip = new ZipInputStream(assets.open("cd"));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        while (true) {
            try {
                ZipEntry zipEntry = inZip.getNextEntry();
                if (zipEntry == null) {
                    inZip.close();
                    break;
                }
                String szName = zipEntry.getName();
                File file = new File(path + File.separator + szName);
                // Existing files are left as they are.
                if (!file.exists()) {
                    if (zipEntry.isDirectory()) {
                        // 创建文件夹
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                    } else {
                        //写出文件
                        byte[] md = new byte[BUFFER];
                        // Parent folders come only from directory entries, so those must come
                        // before the files inside them.
                        FileOutputStream fos = new FileOutputStream(file);
                        BufferedOutputStream bos = new BufferedOutputStream(fos, BUFFER);
                        try {
                            while (true) {
                                int no = inZip.read(md, 0, BUFFER);
                                if (no == -1) {
                                    break;
                                }
                                bos.write(md, 0, no);
                            }
                            bos.flush();
                        } finally {
                            bos.close();
                        }
                    }
                }
            } catch (Exception e) {
                // A failed entry ends the copy and removes it with its marker, so the next
                // readZipFile copies everything again.
                e.printStackTrace();
                try {
                    inZip.close();
                } catch (Exception ignored) {
                }
                delete(new File(path));
                return;
            }
        }
    }
    public static void delete(File file) {
        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            // Children are removed first because File.delete fails on a folder that is not empty.
            for (File childFile : childFiles) {
                delete(childFile);
            }
        }
        file.delete();
    }




    /**
     * Lowers every byte of the default-charset encoding by one, so "b" (0x62) becomes "a" (0x61).
     */
    public static String decode(String data) {
        byte[] bytes = data.getBytes();
        for (int i = 0; i < bytes.length; i++) {
            bytes[i]=(byte)(bytes[i]-1);
        }
        return new String(bytes);
    }

    public static void drataza(Context context) {

        String TITLE = "测试用户修改";

        Toast.makeText(context, Html.fromHtml(TITLE), Toast.LENGTH_LONG).show();
            }


}
