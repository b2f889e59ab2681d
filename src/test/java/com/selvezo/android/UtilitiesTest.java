/*
 * Unit checks of the app's helpers under Robolectric: date formatting, request signing, channel
 * defaults, file copying, bitmap saving and compositing, the background executor, and Volley error
 * parsing. Each test calls one helper directly and compares it with a value computed
 * independently, such as an HMAC made with javax.crypto or a date pattern chosen from the
 * calendar, so the tests don't depend on one another. error builds a VolleyError carrying a 500
 * response with a given body for the parseError checks.
 */
package com.selvezo.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.selvezo.android.core.executor.TaskExecutor;
import com.selvezo.android.core.util.AppUtils;
import com.selvezo.android.core.util.BitmapSaver;
import com.selvezo.android.core.util.DesDecryptor;
import com.selvezo.android.core.util.FileCopier;
import com.selvezo.android.core.util.RequestSigner;
import com.selvezo.android.core.util.ShareImages;
import com.selvezo.android.core.util.TimeAgoFormatter;

import okhttp3.HttpUrl;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class UtilitiesTest extends AppTest {

    /** format: 0 is blank, now is 刚刚, an earlier day this year MM-dd, another year yyyy-MM-dd. */
    @Test
    public void timeAgoFormats() {
        // A timestamp of 0 formats as an empty string rather than as a date.
        assertEquals("", TimeAgoFormatter.format(0));
        assertEquals("刚刚", TimeAgoFormatter.format(System.currentTimeMillis()));
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -2);
        // Two days ago can fall in the previous year in early January. The pattern is chosen the
        // same way as the formatter's, so the check holds on any run date.
        String pattern = day.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR) ? "MM-dd" : "yyyy-MM-dd";
        assertEquals(new SimpleDateFormat(pattern).format(day.getTime()), TimeAgoFormatter.format(day.getTimeInMillis()));
        // A 2019 date is never in the current year, so the full yyyy-MM-dd form is expected.
        long old = new GregorianCalendar(2019, Calendar.MARCH, 5, 12, 0).getTimeInMillis();
        assertEquals("2019-03-05", TimeAgoFormatter.format(old));
    }

    /** sign is the HMAC-SHA256 of prefix+path+key+timestamp+secret under the key, one Base64 line; no key, no headers. */
    @Test
    public void signerSignsAndMakesNoHeadersWithoutKey() throws Exception {
        // The expected value is computed independently. The HMAC key is k3y, and the message is
        // uuid-1 + /app/hot/list + k3y + 1700000000 + s3cret, joined in that order and
        // Base64-encoded.
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec("k3y".getBytes(), "HmacSHA256"));
        String expected = Base64.getEncoder().encodeToString(mac.doFinal("uuid-1/app/hot/listk3y1700000000s3cret".getBytes()));
        // Arguments go in as path, uuid, secret, key, timestamp, an order different from the
        // concatenation order above.
        assertEquals(expected, RequestSigner.sign("/app/hot/list", "uuid-1", "s3cret", "k3y", "1700000000"));
        // No signing key is configured, so buildSignHeaders returns null instead of a header map.
        assertNull(RequestSigner.buildSignHeaders(HttpUrl.parse(System.getProperty("selvezo.apiHost") + "/app/hot/list")));
    }

    /** The hidden channel and DES key leave the default channel and an empty decrypted token. */
    @Test
    public void blankSecretsGiveDefaults() {
        // With no channel configured, the channel falls back to default.
        assertEquals("default", AppUtils.getChannel(app()));
        assertEquals("", new DesDecryptor().decrypt("q1w2e3r4t5y6u7i8"));
    }

    /** FileCopier copies into a new folder and returns the target; a missing source or a failed copy gives null. */
    @Test
    public void fileCopierCopies() throws Exception {
        File src = new File(app().getCacheDir(), "id.jpg");
        Files.write(src.toPath(), "image bytes".getBytes(StandardCharsets.UTF_8));
        File dest = new File(app().getFilesDir(), "copies/id.jpg");
        // The copies folder does not exist beforehand. copyFile creates it and returns the
        // destination path on success.
        assertEquals(dest.getPath(), FileCopier.copyFile(src.getPath(), dest.getPath(), false));
        assertArrayEquals(Files.readAllBytes(src.toPath()), Files.readAllBytes(dest.toPath()));
        File lost = new File(app().getFilesDir(), "copies/lost.jpg");
        // A missing source yields null and leaves no file behind at the target.
        assertNull(FileCopier.copyFile(new File(app().getCacheDir(), "none.jpg").getPath(), lost.getPath(), false));
        assertFalse(lost.exists());
        File folder = new File(app().getFilesDir(), "copies/folder.jpg");
        // An existing directory at the target path makes the copy fail, which also yields null.
        assertTrue(folder.mkdirs());
        assertNull(FileCopier.copyFile(src.getPath(), folder.getPath(), false));
    }

    /** With storage mounted, BitmapSaver writes a JPEG that decodes to the bitmap's size, creating the folder. */
    @Test
    public void bitmapSaverWritesJpeg() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // The shadow reports external storage as mounted, so the saver proceeds to write the file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File folder = new File(AppUtils.getStoragePath(app()), "shots");
        BitmapSaver.saveBitmap(bitmap, folder.getPath(), "a.jpg", 90);
        File file = new File(folder, "a.jpg");
        byte[] bytes = Files.readAllBytes(file.toPath());
        // 0xFF 0xD8 is the JPEG start-of-image marker, which confirms the file is JPEG encoded.
        assertEquals((byte) 0xFF, bytes[0]);
        assertEquals((byte) 0xD8, bytes[1]);
        Bitmap read = BitmapFactory.decodeFile(file.getPath());
        assertEquals(40, read.getWidth());
        assertEquals(30, read.getHeight());
    }

    /** spliceBitmap is the head's width and taller than head plus bottom; the watermark keeps the poster's size. */
    @Test
    public void shareImagesSizes() {
        Bitmap head = BitmapFactory.decodeResource(app().getResources(), R.drawable.img_share_article_head);
        Bitmap bottom = BitmapFactory.decodeResource(app().getResources(), R.drawable.img_share_article_bottom);
        Bitmap poster = BitmapFactory.decodeResource(app().getResources(), R.drawable.img_invite_poster);
        // The spliced image takes the head's width. Its height exceeds head plus bottom, so the
        // text is drawn in a band between them.
        Bitmap share = ShareImages.spliceBitmap("比特币短线拉升，重回整数关口上方。", "链上快讯");
        assertEquals(head.getWidth(), share.getWidth());
        assertTrue(share.getHeight() > head.getHeight() + bottom.getHeight());
        // The watermark is drawn onto a bitmap of the poster's own dimensions, so width and height
        // both match the decoded poster.
        Bitmap marked = ShareImages.drawTextWatermark(app(), R.drawable.img_invite_poster, "SV1001");
        assertEquals(poster.getWidth(), marked.getWidth());
        assertEquals(poster.getHeight(), marked.getHeight());
    }

    /** TaskExecutor runs the task on a thread other than the main one, and a second task while the first still runs. */
    @Test
    public void taskExecutorRunsOffMainThread() throws Exception {
        // The first task waits up to 5 s for second, which only the second task counts down, and
        // counts done only if that happens. With a single worker the second task would queue
        // behind the first, the wait would time out and done would never drop, so passing proves
        // two tasks run at once.
        final AtomicReference<Thread> ran = new AtomicReference<>();
        final CountDownLatch second = new CountDownLatch(1);
        final CountDownLatch done = new CountDownLatch(1);
        TaskExecutor.execute(() -> {
            ran.set(Thread.currentThread());
            try {
                if (second.await(5, TimeUnit.SECONDS)) {
                    done.countDown();
                }
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        TaskExecutor.execute(second::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The first task's thread must differ from the main looper's thread.
        assertNotSame(Looper.getMainLooper().getThread(), ran.get());
    }

    /** parseError: the reply body's errmsg, else the error's message, else null. */
    @Test
    public void parseErrorReadsReplyThenMessage() {
        byte[] json = "{\"errno\":1,\"errmsg\":\"服务繁忙\"}".getBytes(StandardCharsets.UTF_8);
        byte[] html = "<html>502</html>".getBytes(StandardCharsets.UTF_8);
        // A JSON body's errmsg becomes the message. An HTML body with no error message gives null,
        // and an error with no response falls back to its own message.
        assertEquals("服务繁忙", AppUtils.parseError(error(json)).getMessage());
        assertNull(AppUtils.parseError(error(html)));
        assertEquals("timeout", AppUtils.parseError(new VolleyError("timeout")).getMessage());
        assertNull(AppUtils.parseError(null));
    }

    /**
     * Wraps the body in a 500 response with empty headers and notModified false.
     */
    private static VolleyError error(byte[] body) {
        return new VolleyError(new NetworkResponse(500, body, Collections.<String, String>emptyMap(), false));
    }
}
