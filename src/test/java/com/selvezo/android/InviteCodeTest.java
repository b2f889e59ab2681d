/*
 * Drives the invite-code screen under Robolectric against a backend whose base URL comes from the
 * selvezo.apiHost system property. Each test logs in as a fixed user, builds
 * InputInviteCodeActivity and types into its code field. It then submits through either the
 * keyboard send action or the image view. Afterwards it checks the toast, whether the page
 * finishes, and the errno that checkInvited reads back from the server before and after, to see
 * whether the server recorded a code.
 */
package com.selvezo.android;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonParser;
import com.selvezo.android.activity.InputInviteCodeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class InviteCodeTest extends AppTest {

    private static Activity open() {
        return Robolectric.buildActivity(InputInviteCodeActivity.class).setup().get();
    }

    private static EditText input(Activity activity) {
        return (EditText) activity.findViewById(R.id.input_invite_code_et);
    }

    /**
     * Sends the login token as the authorization header and returns only the errno field of the
     * JSON reply. An HTTP error status makes getInputStream throw, so the test fails instead of
     * getting a value.
     */
    private static int checkInvited(String token) throws Exception {
        URL url = new URL(System.getProperty("selvezo.apiHost") + "/app/user/checkinvited");
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestProperty("authorization", token);
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
            return JsonParser.parseReader(in).getAsJsonObject().get("errno").getAsInt();
        }
    }

    /** Another user's code sent from the keyboard is accepted, toasted, the page closes, and stays used. */
    @Test
    public void keyboardSendSubmitsCodeAndCloses() throws Exception {
        String token = login(1004);
        // The user must start at errno 0, so a later 3 can only come from this submission.
        assertEquals(0, checkInvited(token));
        Activity activity = open();
        input(activity).setText("SV1002");
        input(activity).onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The page finishing is taken as the sign that the code was accepted; the toast is checked
        // only after that.
        waitFor(activity::isFinishing);
        assertEquals(app().getString(R.string.invite_code_success), lastToast());
        assertEquals(3, checkInvited(token));
    }

    /** Own and unknown codes show the server message and keep the page open (image and keyboard paths). */
    @Test
    public void refusedCodeShowsServerMessage() throws Exception {
        String token = login(1004);
        Activity activity = open();
        input(activity).setText("SV1004");
        activity.findViewById(R.id.input_invite_code_iv).performClick();
        // The refusal text comes from the server reply, so the test waits for it instead of
        // asserting at once.
        waitFor(() -> "不能填写自己的邀请码".equals(lastToast()));
        input(activity).setText("NOPE");
        input(activity).onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor(() -> "邀请码不存在".equals(lastToast()));
        // Neither refusal closes the page, and errno stays 0, so nothing was recorded.
        assertFalse(activity.isFinishing());
        assertEquals(0, checkInvited(token));
    }

    /** An empty code sends nothing: the keyboard path toasts comment_can_not_null, the image path code_can_not_null. */
    @Test
    public void emptyCodeToasts() {
        login(1004);
        Activity activity = open();
        // There is no wait here: both empty-code toasts are asserted straight after the action, so
        // they must be raised without any request.
        input(activity).onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals(app().getString(R.string.comment_can_not_null), lastToast());
        activity.findViewById(R.id.input_invite_code_iv).performClick();
        assertEquals(app().getString(R.string.code_can_not_null), lastToast());
        assertFalse(activity.isFinishing());
    }
}
