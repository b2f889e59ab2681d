// Stands in for the image pipeline's image view: shows local URIs directly, fetches http(s) ones with the kept config's fetcher.
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class SimpleDraweeView extends ImageView {

    private static final String TAG = "SimpleDraweeView";

    private static final ExecutorService FETCHERS = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "image-fetch");
            thread.setDaemon(true);
            return thread;
        }
    });

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    // the remote URI this view waits for; a later call replaces it
    private Uri wanted;

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageURI(String uriString) {
        setImageURI(uriString == null || uriString.isEmpty() ? null : Uri.parse(uriString));
    }

    @Override
    public void setImageURI(Uri uri) {
        wanted = null;
        String scheme = uri == null ? null : uri.getScheme();
        if (uri == null || uri.toString().isEmpty()) {
            setImageDrawable(null);
        } else if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            setImageDrawable(null);
            // Each call fetches again, since this stub keeps no memory or disk cache, unlike
            // Fresco, which caches fetched images.
            fetch(uri);
        } else if ("file".equalsIgnoreCase(scheme)) {
            // decoded here from the file's bytes, as the pipeline does, not by ImageView's decoder
            setImageBitmap(decodeFile(uri.getPath()));
        } else {
            // content and android.resource URIs
            super.setImageURI(uri);
        }
    }

    // BitmapFactory.decodeFile fails under Robolectric's native graphics on Java 17; decodeByteArray works in both modes
    private static Bitmap decodeFile(String path) {
        try (FileInputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            return BitmapFactory.decodeByteArray(bytes.toByteArray(), 0, bytes.size());
        } catch (IOException e) {
            Log.w(TAG, "reading " + path + " failed", e);
            return null;
        }
    }

    private void fetch(final Uri uri) {
        final ImagePipelineConfig config = Fresco.getConfig();
        // Without a config this only logs and shows nothing, whereas Fresco's SimpleDraweeView
        // throws at construction when Fresco was not initialized.
        if (config == null || config.networkFetcher == null) {
            Log.w(TAG, "no image pipeline config, not loading " + uri);
            return;
        }
        wanted = uri;
        FETCHERS.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    byte[] bytes = config.networkFetcher.fetch(uri.toString());
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                } catch (Exception e) {
                    Log.w(TAG, "loading " + uri + " failed", e);
                }
                final Bitmap result = bitmap;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (uri.equals(wanted)) {
                            wanted = null;
                            if (result != null) {
                                setImageBitmap(result);
                            }
                        }
                    }
                });
            }
        });
    }
}
