/*
 * Tests SMS login in SmsVerifyActivity: request a code for a fixed phone, watch the button's
 * countdown, then submit the code and check what UserPreferences stores. requestCode builds the
 * activity into the shared field that the text and type helpers read, so each test must call it,
 * or build the activity itself, before using them. Time is advanced by idling the main looper's
 * shadow clock, which lets the countdown be checked second by second without real waiting.
 */
package com.selvezo.android;

import android.app.Activity;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.selvezo.android.core.config.ApiUrls;
import com.selvezo.android.core.util.UserPreferences;
import com.selvezo.android.user.SmsVerifyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SmsLoginTest extends AppTest {
    /**
     * This number is used both to request the code and to look up the code that backend recorded
     * for it.
     */
    private static final String PHONE = "13800000004";

    private SmsVerifyActivity activity;

    private String text(int id) {
        return ((Button) activity.findViewById(id)).getText().toString();
    }

    private void type(int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /**
     * The verify_code_send toast shows the send has completed, so the test waits for it before
     * asking backend.lastCode for the code.
     */
    private String requestCode() throws Exception {
        activity = Robolectric.buildActivity(SmsVerifyActivity.class).setup().get();
        type(R.id.phone, PHONE);
        activity.findViewById(R.id.verify).performClick();
        waitFor(() -> app().getString(R.string.verify_code_send).equals(lastToast()));
        return backend.lastCode(PHONE);
    }

    /** A code is sent, the countdown runs and ends, the right code logs in and stores the session. */
    @Test
    public void smsCodeLogsInAndStoresSession() throws Exception {
        String code = requestCode();
        // Countdown trace: 60 at the start, 59 after one second, 1 after 58 more, and the verify
        // text is back after one more. That makes 60 one-second ticks in all.
        assertEquals("60" + app().getString(R.string.second), text(R.id.verify));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59" + app().getString(R.string.second), text(R.id.verify));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(58));
        assertEquals("1" + app().getString(R.string.second), text(R.id.verify));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(app().getString(R.string.verify), text(R.id.verify));

        type(R.id.verifyCode, code);
        activity.findViewById(R.id.next).performClick();
        waitFor(() -> activity.isFinishing());
        String token = UserPreferences.getAccessToken(app());
        assertTrue(UserPreferences.isLoggedIn(app()));
        assertFalse(token.isEmpty());
        assertTrue(UserPreferences.getUserEntity(app()).contains("\"id\":1004"));
        assertTrue(UserPreferences.getUserEntity(app()).contains(token));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(app().getString(R.string.login_success), lastToast());
    }

    /** Login errors: an empty code and a wrong code (errno 1) show a toast and store nothing. */
    @Test
    public void emptyOrWrongCodeStoresNothing() throws Exception {
        String code = requestCode();
        // With the code field empty, the click toasts right away, so no wait is needed before the
        // assertion.
        activity.findViewById(R.id.next).performClick();
        assertEquals(app().getString(R.string.please_input_verifycode), lastToast());

        // Appending a digit makes the code wrong. The test then waits for the server's error text
        // to be toasted.
        type(R.id.verifyCode, code + "1");
        activity.findViewById(R.id.next).performClick();
        waitFor(() -> "验证码错误".equals(lastToast()));
        assertFalse(activity.isFinishing());
        assertFalse(UserPreferences.isLoggedIn(app()));
        // After a failed login the token reads as an empty string and the user entity as null, so
        // nothing was stored.
        assertEquals("", UserPreferences.getAccessToken(app()));
        assertEquals(null, UserPreferences.getUserEntity(app()));
    }

    /** A code request whose reply is no API JSON (a plain page) stops the countdown and restores the verify text. */
    @Test
    public void failedSendResetsCountdown() throws Exception {
        // smsSendUrl is a mutable static shared by every test. Its value is saved here and pointed
        // at a path that answers with a plain page.
        String url = ApiUrls.smsSendUrl;
        ApiUrls.smsSendUrl = ApiUrls.apiBase + "/missing";
        try {
            activity = Robolectric.buildActivity(SmsVerifyActivity.class).setup().get();
            type(R.id.phone, PHONE);
            activity.findViewById(R.id.verify).performClick();
            // Any toast at all shows that the failed reply has been handled.
            waitFor(() -> lastToast() != null);
        } finally {
            // Restoring in finally keeps the changed URL from reaching later tests, even if
            // waitFor throws.
            ApiUrls.smsSendUrl = url;
        }
        assertEquals(app().getString(R.string.verify), text(R.id.verify));
        // Idling five seconds with the text unchanged shows that no countdown is still ticking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(app().getString(R.string.verify), text(R.id.verify));
    }
}
