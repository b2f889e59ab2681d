/*
 * Draws content and subtitle into one image, saves it as a JPEG under the app's storage path and
 * opens the system share chooser for it. The drawing and saving run through TaskExecutor.execute,
 * and only the chooser start is posted to the main looper. The stored context is therefore used
 * from both threads and must stay valid until the chooser opens.
 */
package com.selvezo.android.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.selvezo.android.core.executor.TaskExecutor;
import com.selvezo.android.core.util.AppUtils;
import com.selvezo.android.core.util.BitmapSaver;
import com.selvezo.android.core.util.ShareImages;

import java.io.File;

/** 生成分享长图（正文 + 副标题），保存后弹出系统分享 */
public class ShareTwoTextTask {

    private final String content;
    private final String subtitle;
    private final Context context;

    public ShareTwoTextTask(String content, String subtitle, Context context) {
        this.content = content;
        this.subtitle = subtitle;
        this.context = context;
    }

    public void execute() {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = ShareImages.spliceBitmap(content, subtitle);
                String folder = AppUtils.getStoragePath(context);
                // A millisecond timestamp names each image, as in share_<millis>.jpg. The File
                // supplies its name for saving and its path for the shared Uri, so both refer to
                // one file.
                final File file = new File(folder, "share_" + System.currentTimeMillis() + ".jpg");
                BitmapSaver.saveBitmap(bitmap, folder, file.getName(), 100);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Intent send = new Intent(Intent.ACTION_SEND);
                        send.setType("image/jpeg");
                        send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                        Intent chooser = Intent.createChooser(send, null);
                        // Starting an activity from a context that is not an Activity, such as the
                        // application, needs FLAG_ACTIVITY_NEW_TASK.
                        if (!(context instanceof Activity)) {
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(chooser);
                    }
                });
            }
        });
    }
}
