/*
 * Writes a Bitmap as a JPEG file into a folder on external storage, creating the folder when
 * needed and doing nothing at all when that storage is not mounted.
 */
package com.selvezo.android.core.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapSaver {

    /**
     * 将Bitmap保存到本地文件里面
     *
     * @param bitmap
     * @param folderPath
     * @param destFileName
     */
    public static void saveBitmap(Bitmap bitmap, String folderPath, String destFileName,
            int quality) {
        // Without mounted storage the method returns silently, so callers get no signal that
        // nothing was written.
        if (!isSdCardMounted()) return;
        File folder = new File(folderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        FileOutputStream fos = null;
        File file = new File(folderPath, destFileName);
        try {
            fos = new FileOutputStream(file);
            if (bitmap != null) {
                // Quality goes straight to compress, which expects 0 to 100 for JPEG; flush runs
                // only when compress reports success.
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos)) {
                    fos.flush();
                }
            }
        } catch (FileNotFoundException e) {
            // A failed write deletes the target so no partial JPEG is left behind.
            file.delete();
            e.printStackTrace();
        } catch (IOException e) {
            file.delete();
            e.printStackTrace();
        } finally {
            // The stream is closed in finally on every path, including after a caught exception.
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * SD卡是否安装状态
     *
     * @return true 安装，false没有安装
     */
    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
