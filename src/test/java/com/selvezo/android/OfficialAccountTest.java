/*
 * Tests the author page OfficialAccountActivity against the backend at selvezo.apiHost. open
 * launches it the way a list row would, through start. It holds the lifecycle at create until the
 * info reply fills the header name, and only then starts, resumes and shows it. The tests read
 * header texts, indicator tab titles, images, the feed list, the introduction web view, and the
 * follow button's text and colour. fans reads the follow count straight from the server to confirm
 * a toggle was stored.
 */
package com.selvezo.android;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.selvezo.android.activity.OfficialAccountActivity;
import com.selvezo.android.user.SmsVerifyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class OfficialAccountTest extends AppTest {

    /**
     * Used both for the introduction URL the page loads and for the info request in fans.
     */
    private static final String HOST = System.getProperty("selvezo.apiHost");

    /** Header, the feed tab with its banner row first, and the introduction tab loading the introduce URL. */
    @Test
    public void headerFeedAndIntroduction() throws Exception {
        final Activity activity = open("1001");
        // Header values come from the info reply for id 1001; the two counts are formatted through
        // the follow_count and fans_count strings.
        assertEquals("链上快讯", text(activity, R.id.user_account_header_username_tv));
        assertEquals(app().getString(R.string.follow_count, 1), text(activity, R.id.user_account_header_follows_tv));
        assertEquals(app().getString(R.string.fans_count, 2), text(activity, R.id.user_account_header_fans_tv));
        // Avatar and background load later, so the test waits until both image views hold a
        // drawable.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return image(activity, R.id.user_account_header_avatar_sdv) && image(activity, R.id.user_account_header_bg_sdv);
            }
        });
        assertEquals(app().getString(R.string.dynamic), tab(activity, 0));
        assertEquals(app().getString(R.string.coin_introduce), tab(activity, 1));

        final RecyclerView feed = (RecyclerView) activity.findViewById(R.id.news_fragment_crv);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Measuring and laying the list out at 480 by 3000 on each check gives it child
                // views to inspect as replies arrive.
                feed.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
                feed.layout(0, 0, 480, 3000);
                // banner and feed replies come in either order: wait for both rows
                return feed.getChildCount() > 1 && feed.getChildAt(0).findViewById(R.id.news_list_banner_sdv) != null
                        && feed.getChildAt(1).findViewById(R.id.news_list_item_content_tv) != null;
            }
        });
        // The introduction tab's web view loads introduce/ plus the id from the api host.
        assertEquals(HOST + "/introduce/1001",
                shadowOf(NewsDetailTest.webView(activity.getWindow().getDecorView())).getLastLoadedUrl());
    }

    /** Follow toggle: logged out -> login; a refused request frees the button; follow and unfollow flip the stand-in and the button. */
    @Test
    public void followToggle() throws Exception {
        Activity activity = open("1002");
        final TextView button = (TextView) activity.findViewById(R.id.activity_official_account_follow_tv);
        // For id 1002 the second tab is basic_info instead of coin_introduce.
        assertEquals(app().getString(R.string.basic_info), tab(activity, 1));
        button.performClick();
        assertEquals(SmsVerifyActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // As 1002 the follow is refused because it is the page's own id. The user then switches to
        // 1003 while that request may still be pending.
        login(1002);
        button.performClick();
        login(1003);
        // A click made while a request is pending may have no effect, so each check clicks again
        // until the text reads unfollow. This only ends if the refusal freed the button.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                if (app().getString(R.string.unfollow).equals(button.getText().toString())) {
                    return true;
                }
                button.performClick();
                return false;
            }
        });
        // The followed state shows grey text, and the server's count rises from 2 to 3.
        assertEquals(Color.parseColor("#bbbbbb"), button.getCurrentTextColor());
        assertEquals(3, fans("1002"));

        // Unfollowing returns the focus label, white text and 2 followers.
        button.performClick();
        waitFor(textIs(button, R.string.focus));
        assertEquals(Color.WHITE, button.getCurrentTextColor());
        assertEquals(2, fans("1002"));
    }

    /** Opens the page as a row does; the info reply arrives before the pager's first layout. */
    private static Activity open(String id) throws Exception {
        // A created plain Activity serves only to capture the intent that start builds.
        Activity launcher = Robolectric.buildActivity(Activity.class).create().get();
        OfficialAccountActivity.start(launcher, id);
        // Only create runs at first, so the info reply can land before start and resume lay out
        // the pager.
        ActivityController<OfficialAccountActivity> controller = Robolectric.buildActivity(
                OfficialAccountActivity.class, shadowOf(launcher).getNextStartedActivity()).create();
        final TextView name = (TextView) controller.get().findViewById(R.id.user_account_header_username_tv);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return name.length() > 0;
            }
        });
        // The lifecycle continues once the name has text.
        return controller.start().postCreate(null).resume().visible().get();
    }

    private static Callable<Boolean> textIs(final TextView view, final int res) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return app().getString(res).equals(view.getText().toString());
            }
        };
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean image(Activity activity, int id) {
        return ((ImageView) activity.findViewById(id)).getDrawable() != null;
    }

    private static String tab(Activity activity, int index) {
        // Tab titles are the children of the indicator's first child, in page order.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.activity_official_account_indicator)).getChildAt(0);
        return ((TextView) tabs.getChildAt(index)).getText().toString();
    }

    private static int fans(String id) throws Exception {
        // No authorization header is sent. The count is read from data.follow.followed in the info
        // reply.
        try (InputStream in = new URL(HOST + "/app/user/info?id=" + id).openStream()) {
            String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            return JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("data")
                    .getAsJsonObject("follow").get("followed").getAsInt();
        }
    }
}
