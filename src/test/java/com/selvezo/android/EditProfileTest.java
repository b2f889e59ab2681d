/*
 * Drives UserInfoEditActivity under Robolectric against the API served by BackendStub. Names are
 * edited and then saved by clicking the first child of the title bar's right-hand layout. Results
 * are checked through toasts, whether the activity finishes, and the user record fetched back over
 * HTTP from userInfoUrl. Avatar changes pass through a picker result served by PickProvider, a
 * crop result whose output file the test writes itself, and an upload whose stored name is the
 * SHA-1 of the cropped bytes. IdentityVerifyTest reuses the static helpers.
 */
package com.selvezo.android;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.selvezo.android.core.config.ApiUrls;
import com.selvezo.android.core.entity.UserEntity;
import com.selvezo.android.user.UserInfoEditActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EditProfileTest extends AppTest {
    private UserInfoEditActivity activity;

    /** A picker's provider: the _data column of content://pick/<path> is that path. */
    public static class PickProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor has the requested columns and one row holding the path, so the projection
            // must have exactly one column; selection, arguments and order are ignored.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{uri.getPath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static String stubUser(long id) throws Exception {
        try (Scanner in = new Scanner(new URL(ApiUrls.userInfoUrl + "?id=" + id).openStream(), "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // reply body as one string.
            return in.useDelimiter("\\A").next();
        }
    }

    static byte[] png(String name) throws Exception {
        // Image bytes come from the backend's /img/<name>.png; for example, png("id") reads
        // apiBase + /img/id.png.
        try (InputStream in = new URL(ApiUrls.apiBase + "/img/" + name + ".png").openStream()) {
            return in.readAllBytes();
        }
    }

    static Uri picked(byte[] content) throws Exception {
        Robolectric.setupContentProvider(PickProvider.class, "pick");
        File file = new File(app().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        return Uri.parse("content://pick" + file.getAbsolutePath());
    }

    private void open() {
        // A plain activity calls start, so the edit screen is built from the exact Intent that
        // start produces, extras included.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        UserInfoEditActivity.start(caller, JSON.parseObject("{\"id\":1004,\"name\":\"小明\"}", UserEntity.class));
        Intent intent = shadowOf(caller).getNextStartedActivity();
        activity = Robolectric.buildActivity(UserInfoEditActivity.class, intent).setup().get();
    }

    /**
     * Types the name, then clicks the first child of the title bar's right layout, which submits
     * the edit.
     */
    private void complete(String name) {
        ((EditText) activity.findViewById(R.id.user_info_edit_name_et)).setText(name);
        ((ViewGroup) activity.findViewById(R.id.view_titlebar_right_layout)).getChildAt(0).performClick();
    }

    /** A new nickname is sent with alterinfo, the stand-in's name changes, the page says so and closes. */
    @Test
    public void newNicknameIsSaved() throws Exception {
        // Logs in before opening, so the save request carries a session for user 1004.
        login(1004);
        open();
        complete("新昵称");
        waitFor(() -> activity.isFinishing());
        assertEquals(app().getString(R.string.user_info_edit_success), lastToast());
        assertTrue(stubUser(1004).contains("\"name\":\"新昵称\""));
    }

    /** Unchanged and empty names only toast; logged out, alterinfo's errno 20000 shows its message. */
    @Test
    public void unchangedEmptyOrLoggedOutNameIsRefused() throws Exception {
        // No login here. The first two checks toast without any request, and only the new name
        // reaches the backend.
        open();
        complete("小明");
        assertEquals(app().getString(R.string.profile_not_edit), lastToast());
        complete("");
        assertEquals(app().getString(R.string.nick_name_not_null), lastToast());
        complete("新昵称");
        // The reply comes back asynchronously, so the test waits for the message instead of
        // asserting at once.
        waitFor(() -> "请先登录".equals(lastToast()));
        assertFalse(activity.isFinishing());
        assertTrue(stubUser(1004).contains("\"name\":\"小明\""));
    }

    /** Avatar: pick, crop, then the token, the upload and alterinfo with the file's hash change the stand-in's avatar; a failed upload is told. */
    @Test
    public void croppedAvatarIsUploadedAndSaved() throws Exception {
        login(1004);
        open();
        activity.findViewById(R.id.user_info_edit_avatar_sdv).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The pick returns a content URI, and the crop request must then carry the file path that
        // PickProvider's _data column gives.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked(png("picked"))));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Uri.fromFile(new File(app().getCacheDir(), "picked.png")), crop.getData());
        // The first crop result returns before anything is written to the output file, so the
        // save's upload fails: request_fail is shown and the screen stays open.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());
        complete("小明");
        waitFor(() -> app().getString(R.string.request_fail).equals(lastToast()));
        assertFalse(activity.isFinishing());
        byte[] cropped = png("cropped");
        // Real image bytes are written to the crop's EXTRA_OUTPUT path, and the crop result is
        // then delivered again.
        try (FileOutputStream out = new FileOutputStream(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            out.write(cropped);
        }
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // Counts the toasts before the retry, to prove that exactly one more appears.
        int toasts = ShadowToast.shownToastCount();
        complete("小明");
        StringBuilder hash = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(cropped)) {
            // Writes each byte as two lowercase hex digits via b & 0xff, so 10 gives 0a and -1
            // gives ff.
            hash.append(String.format("%02x", b & 0xff));
        }
        String avatar = "\"avatar\":\"" + ApiUrls.apiBase + "/img/" + hash + ".png\"";
        waitFor(() -> activity.isFinishing() && stubUser(1004).contains(avatar));
        // Idles for 300 ms more after finishing, so a late toast such as a repeated failure would
        // still be counted.
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(app().getString(R.string.user_info_edit_success), lastToast());
    }
}
