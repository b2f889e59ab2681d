/*
 * Tests the article page NewsDetailActivity, built from a NewsEntity that open parses from JSON
 * with a given news id, author id and followed flag. Follow and comment actions go to the backend
 * at selvezo.mobileHost. get then reads pages back from that host with the stored access token, to
 * check what the server kept. Login state changes between steps through login and UserPreferences,
 * so step order matters: each branch depends on who is logged in when the click happens.
 */
package com.selvezo.android;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.Gson;
import com.selvezo.android.activity.NewsDetailActivity;
import com.selvezo.android.core.entity.NewsEntity;
import com.selvezo.android.core.util.UserPreferences;
import com.selvezo.android.user.SmsVerifyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewsDetailTest extends AppTest {

    /**
     * Read once when the class loads; every URL in these tests is this value plus a path.
     */
    private static final String HOST = System.getProperty("selvezo.mobileHost");

    /** The article page loads, the title-bar follow is stored, a sent comment is stored and handed to the page. */
    @Test
    public void articleFollowAndComment() throws Exception {
        login(1003);
        final Activity activity = open("2", 1002, 0);
        // The WebView has no id lookup here; it is found by searching the decor view tree.
        final WebView web = webView(activity.getWindow().getDecorView());
        assertEquals(HOST + "/article/2.html", shadowOf(web).getLastLoadedUrl());

        final ViewGroup right = (ViewGroup) activity.findViewById(R.id.view_titlebar_right_layout);
        // The right layout's only child is the follow button. A successful follow removes it,
        // which is the condition waited for.
        right.getChildAt(0).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return right.getChildCount() == 0;
            }
        });
        // Article 2 now appears in the logged-in user's feed, so the follow was stored by the
        // server.
        assertTrue(get("/app/hot/feed").contains("\"id\":\"2\""));

        final EditText box = (EditText) activity.findViewById(R.id.news_detail_comment_et);
        box.setText("good news");
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The box is cleared only after the comment has been sent and accepted.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return box.getText().length() == 0;
            }
        });
        assertTrue(get("/article/2.html").contains("good news"));
        String js = shadowOf(web).getLastEvaluatedJavascript();
        // The comment reaches the page through a script calling onBridgeCall with sendComment. js
        // is also the failure message, so a mismatch prints the script.
        assertTrue(js, js.contains("onBridgeCall(\"sendComment\"") && js.contains("good news"));
    }

    /** Comment branches: logged out -> login, empty -> toast, errno other -> message and text kept, 20000 -> login and message. */
    @Test
    public void commentBranches() throws Exception {
        // While logged out, the first click must open SmsVerifyActivity without sending anything.
        Activity activity = open("999", 1002, 0);
        EditText box = (EditText) activity.findViewById(R.id.news_detail_comment_et);
        View send = activity.findViewById(R.id.news_detail_comment_send_tv);
        box.setText("hi");
        send.performClick();
        assertEquals(SmsVerifyActivity.class.getName(), next(activity));

        login(1003);
        box.setText("");
        send.performClick();
        // An empty comment is refused locally with comment_can_not_null.
        assertEquals(app().getString(R.string.comment_can_not_null), lastToast());

        box.setText("hi");
        send.performClick();
        // News id 999 draws a server refusal: its message is toasted, the typed text stays and no
        // activity starts.
        waitFor(toastIs("资讯不存在"));
        assertEquals("hi", box.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A token the server rejects leads to the login branch: its message is toasted and
        // SmsVerifyActivity opens.
        UserPreferences.saveAccessToken(app(), "expired");
        send.performClick();
        waitFor(toastIs("请先登录"));
        assertEquals(SmsVerifyActivity.class.getName(), next(activity));
    }

    /** Title-bar follow: logged out -> login; a refused follow toasts and keeps the button; a followed author has none. */
    @Test
    public void followBranches() throws Exception {
        Activity activity = open("2", 1002, 0);
        ViewGroup right = (ViewGroup) activity.findViewById(R.id.view_titlebar_right_layout);
        right.getChildAt(0).performClick();
        assertEquals(SmsVerifyActivity.class.getName(), next(activity));

        // Logged in as the article's own author, 1002, the server refuses the follow and the
        // button remains.
        login(1002);
        right.getChildAt(0).performClick();
        waitFor(toastIs("不能关注自己"));
        assertEquals(1, right.getChildCount());

        // With followed set to 1, the title bar gets no follow button at all.
        Activity followed = open("2", 1002, 1);
        assertEquals(0, ((ViewGroup) followed.findViewById(R.id.view_titlebar_right_layout)).getChildCount());
    }

    /**
     * The entity is built with Gson so the JSON field names match the server's. newIntent packs it
     * into the launching intent.
     */
    private static Activity open(String newsId, long userId, int followed) {
        NewsEntity news = new Gson().fromJson("{\"id\":\"" + newsId + "\",\"content\":\"c\",\"created_at\":1700000000,"
                + "\"user\":{\"id\":" + userId + ",\"name\":\"n\",\"followed\":" + followed + "}}", NewsEntity.class);
        return Robolectric.buildActivity(NewsDetailActivity.class, NewsDetailActivity.newIntent(app(), news))
                .setup().get();
    }

    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static Callable<Boolean> toastIs(final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(lastToast());
            }
        };
    }

    /**
     * Depth-first search that returns the first WebView in child order, or null if the tree has
     * none. It is package-visible so OfficialAccountTest can reuse it.
     */
    static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        // The condition rechecks instanceof on every pass, so a view that is not a group skips the
        // loop and returns null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String get(String path) throws Exception {
        URLConnection connection = new URL(HOST + path).openConnection();
        connection.setRequestProperty("authorization", UserPreferences.getAccessToken(app()));
        try (InputStream in = connection.getInputStream()) {
            // The \A delimiter makes Scanner return the whole body as one token; an empty body
            // would throw NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
