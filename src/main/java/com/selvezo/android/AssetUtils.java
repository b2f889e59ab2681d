package com.selvezo.android;

import android.content.Context;

import com.selvezo.android.core.util.AppUtils;
import com.selvezo.android.core.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetUtils {

    /** 把 assets 里的文件复制到 AppUtils.getStoragePath 下，同名；失败只记日志 */
    public static void copyAsset(Context context, String name) {
        File dir = new File(AppUtils.getStoragePath(context));
        dir.mkdirs();
        try (InputStream in = context.getAssets().open(name);
             OutputStream out = new FileOutputStream(new File(dir, name))) {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            Logger.logError("AssetUtils", "copy " + name + " failed: " + e);
        }
    }
}
