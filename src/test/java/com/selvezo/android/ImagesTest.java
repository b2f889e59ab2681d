/*
 * Checks Fresco's image setup. The configured network fetcher is OkHttpFetcher, a local file and a
 * backend image both decode into 64-pixel-wide bitmaps in a SimpleDraweeView, and an HTTP error
 * from the fetcher surfaces as an IOException that names the status.
 */
package com.selvezo.android;

import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.selvezo.android.core.config.ApiUrls;
import com.selvezo.android.core.image.OkHttpFetcher;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class ImagesTest extends AppTest {

    /** A local file shows directly; a stand-in URL loads through the configured OkHttp fetcher. */
    @Test
    public void showsLocalAndRemoteImages() throws Exception {
        File file = new File(app().getCacheDir(), "local.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The fetcher's bytes for one backend image become the local file, so both paths
            // decode the same 64-pixel-wide image.
            out.write(Fresco.getConfig().networkFetcher.fetch(ApiUrls.apiBase + "/img/local.png"));
        }
        SimpleDraweeView local = new SimpleDraweeView(app());
        local.setImageURI(Uri.fromFile(file));
        // The local file shows without waiting, so its drawable is checked at once.
        assertEquals(64, ((BitmapDrawable) local.getDrawable()).getBitmap().getWidth());

        assertTrue(Fresco.getConfig().networkFetcher instanceof OkHttpFetcher);
        final SimpleDraweeView remote = new SimpleDraweeView(app());
        remote.setImageURI(ApiUrls.apiBase + "/img/x.png");
        // The remote image arrives later through the fetcher, so the test polls until a drawable
        // is set.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return remote.getDrawable() != null;
            }
        });
        assertEquals(64, ((BitmapDrawable) remote.getDrawable()).getBitmap().getWidth());
    }

    /** The fetcher turns a non-2xx reply into an IOException. */
    @Test
    public void fetcherRejectsHttpErrors() throws Exception {
        NetworkFetcher fetcher = Fresco.getConfig().networkFetcher;
        try {
            // The backend answers this page with 404, which must reach the caller as an exception
            // naming the code.
            fetcher.fetch(ApiUrls.mobileBase + "/article/999.html");
            fail("no error for a 404");
        } catch (IOException expected) {
            assertTrue(expected.getMessage().contains("404"));
        }
    }
}
