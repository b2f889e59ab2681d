/*
 * Drives UserVerifyActivity. An ID image is picked through EditProfileTest's PickProvider, copied
 * into an avatar directory under the app's storage path, uploaded and previewed, and then a name
 * and an ID number are applied. The first test covers a blocked copy, a submit while the backend
 * is stopped, and a successful submit. The second covers the field checks in order and an upload
 * while logged out. Results are read from toasts, the preview drawable, the latest dialog, and the
 * user record from EditProfileTest.stubUser.
 */
package com.selvezo.android;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import com.selvezo.android.core.util.AppUtils;
import com.selvezo.android.user.UserVerifyActivity;
import com.selvezo.stub.BackendStub;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IdentityVerifyTest extends AppTest {
    private UserVerifyActivity activity;

    private void pick(byte[] image) throws Exception {
        activity.findViewById(R.id.user_verify_upload_tv).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Returns the image as a content URI result, the way a gallery would.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(EditProfileTest.picked(image)));
    }

    private void apply(String name, String id) {
        ((EditText) activity.findViewById(R.id.user_verify_name_et)).setText(name);
        ((EditText) activity.findViewById(R.id.user_verify_id_et)).setText(id);
        activity.findViewById(R.id.user_verify_apply_verify_tv).performClick();
    }

    @Before
    public void open() {
        // JUnit runs AppTest's @Before first, so the backend is already up when the activity is
        // built.
        activity = Robolectric.buildActivity(UserVerifyActivity.class).setup().get();
    }

    /** The picked ID image is copied, uploaded and previewed; applying makes the stand-in's identity pending; a failed copy or submit is told. */
    @Test
    public void uploadedImageAndDetailsAreSubmitted() throws Exception {
        login(1004);
        byte[] image = EditProfileTest.png("id");
        ImageView preview = (ImageView) activity.findViewById(R.id.user_verify_id_image_sdv);
        // A plain file named avatar, placed where the copies' directory must go, makes the copy
        // fail, which shows unaccess_pic.
        File blocked = new File(AppUtils.getStoragePath(app()), "avatar");
        blocked.getParentFile().mkdirs();
        assertTrue(blocked.createNewFile());
        pick(image);
        assertEquals(app().getString(R.string.unaccess_pic), lastToast());
        assertTrue(blocked.delete());
        pick(image);
        // The preview gets a drawable only after the copy and the upload have finished.
        waitFor(() -> preview.getDrawable() != null);
        File[] copies = new File(AppUtils.getStoragePath(app()), "avatar").listFiles();
        // There is exactly one copy, byte for byte equal to the picked image; the failed first
        // pick left none.
        assertEquals(1, copies.length);
        assertArrayEquals(image, Files.readAllBytes(copies[0].toPath()));
        // The progress dialog is closed once the upload is done.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ShadowToast.reset();
        // With the backend stopped, the submit cannot reach it, so a toast appears and the screen
        // stays open.
        backend.stop();
        apply("张三", "110101199001011234");
        waitFor(() -> lastToast() != null);
        assertFalse(activity.isFinishing());
        // Starts a new backend and stores the session again before the second submit.
        backend = BackendStub.start();
        login(1004);

        apply("张三", "110101199001011234");
        waitFor(() -> activity.isFinishing());
        assertEquals(app().getString(R.string.profile_upload_success), lastToast());
        // The record's code is 1 after the submit; the other test shows it still at 0 when nothing
        // is submitted.
        assertTrue(EditProfileTest.stubUser(1004).contains("\"code\":1,"));
    }

    /** Missing name, id or image each toast in turn; logged out, the token's errno 20000 shows its message. */
    @Test
    public void missingFieldsAndLoggedOutUploadAreRefused() throws Exception {
        // The checks run in the order name, ID number, image, and each submit stops at the first
        // gap.
        apply("", "");
        assertEquals(app().getString(R.string.name_not_null), lastToast());
        apply("张三", "");
        assertEquals(app().getString(R.string.id_not_null), lastToast());
        apply("张三", "110101199001011234");
        assertEquals(app().getString(R.string.id_image_not_null), lastToast());
        pick(EditProfileTest.png("id"));
        // While logged out, the upload's token request fails, and its message is shown.
        waitFor(() -> "请先登录".equals(lastToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        apply("张三", "110101199001011234");
        // The failed upload leaves no image, so applying still asks for one.
        assertEquals(app().getString(R.string.id_image_not_null), lastToast());
        assertTrue(EditProfileTest.stubUser(1004).contains("\"code\":0,"));
    }
}
