/*
 * Sets up every app test. Robolectric runs the app, a BackendStub is started and reset before each
 * test, and Volley's queue is stopped after each test. The helpers give the application context,
 * run the main looper until a condition holds, store a logged-in session the way a login does, and
 * read back the text of the last toast.
 */
package com.selvezo.android;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.selvezo.android.core.e.VolleyHelper;
import com.selvezo.android.core.util.UserPreferences;
import com.selvezo.stub.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the app under Robolectric against the backend stand-in, reset for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected BackendStub backend;

    @Before
    public void startBackend() {
        backend = BackendStub.start();
        // The backend is reset right after start so data changed by an earlier test does not carry
        // over.
        backend.reset();
    }

    @After
    public void stopQueue() {
        // Stops the shared VolleyHelper queue so it does not carry over into the next test.
        VolleyHelper.getInstance().stop();
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds: replies come from Volley's own threads. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Ten-second deadline: the assertion fails the test if the condition is still false once
        // the deadline has passed.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            // Idling the main looper runs callbacks that Volley posted there; the short sleep
            // gives its worker threads time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Stores a session for the seed user with this id (phone 1380000xxxx), as a login does. */
    protected String login(long id) {
        // The phone number is 1380000 followed by id minus 1000 in four digits, so id 1004
        // supplies 0004 as its last four digits.
        String token = backend.login(String.format("1380000%04d", id - 1000));
        UserPreferences.setLoggedIn(app(), true);
        UserPreferences.saveAccessToken(app(), token);
        UserPreferences.saveUserEntity(app(), "{\"id\":" + id + "}");
        return token;
    }

    /** The text of the last toast, from the app's own toast view or a plain one. */
    protected static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // The app's own toasts carry a view with R.id.toast_text; other toasts fall through to the
        // text Robolectric recorded.
        if (toast.getView() != null) {
            TextView text = (TextView) toast.getView().findViewById(R.id.toast_text);
            if (text != null) {
                return text.getText().toString();
            }
        }
        return ShadowToast.getTextOfLatestToast();
    }
}
