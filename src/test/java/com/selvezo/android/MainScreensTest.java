/*
 * Exercises the app's start-up and main screens under Robolectric, with idleFor moving the main
 * looper's clock forward by a set amount. The tests cover the splash delay, tab switching in
 * MainActivity's fragment manager and the back-press exit rule. They also cover the forced-update
 * dialog, driven by the backend's version settings, and the home fragment's title bar, indicator
 * tabs and pager. waitFor is used wherever a server reply must arrive first. Clicks on local views
 * are asserted directly.
 */
package com.selvezo.android;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.selvezo.android.activity.MainActivity;
import com.selvezo.android.activity.SearchActivity;
import com.selvezo.android.activity.SplashActivity;
import com.selvezo.android.core.config.ApiUrls;
import com.selvezo.android.core.e.HttpCallbacks;
import com.selvezo.android.core.e.VolleyHelper;
import com.selvezo.android.core.view.TitleView;
import com.selvezo.android.fragment.HomeFragment;
import com.selvezo.android.fragment.UserFragment;
import com.selvezo.android.gson.UpdateModel;
import com.selvezo.android.web.WebFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreensTest extends AppTest {

    /**
     * Runs main-looper tasks due within the given milliseconds; idleFor(0) runs only tasks already
     * due, which is enough to apply fragment transactions posted by a click.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Start: the app sets up the Volley queue and the image config; the splash opens MainActivity after 1.5 s. */
    @Test
    public void startInitialisesAndSplashOpensMain() throws Exception {
        // A non-null config shows that image loading was set up during application start, before
        // any test code ran.
        assertNotNull(Fresco.getConfig());
        // A one-element array lets the anonymous listener hand the reply to the condition that
        // waitFor checks.
        final UpdateModel[] reply = new UpdateModel[1];
        // The request goes through the shared Volley queue, so a reply arriving proves the queue
        // was created at start.
        VolleyHelper.getInstance().httpGet(ApiUrls.infoUpdateUrl, UpdateModel.class, null, null,
                new HttpCallbacks.Listener<UpdateModel>() {
                    @Override
                    public void onSuccess(UpdateModel response) {
                        reply[0] = response;
                    }
                }, "t", true);
        waitFor(() -> reply[0] != null);
        assertFalse(reply[0].getData().isNeedUpdate());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 1400 ms is just short of the 1.5 s splash delay, so nothing may have started yet. The
        // next 100 ms crosses it, so MainActivity must then be launched.
        idleFor(1400);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idleFor(100);
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** Main tabs keep one fragment each; back twice within 1.5 s exits, the first press only toasts. */
    @Test
    public void tabsKeepFragmentsAndBackTwiceExits() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment home = main.getSupportFragmentManager().getFragments().get(0);
        // Clicks user, get_coin, home and user in turn. Revisiting user must reuse its fragment
        // instead of adding another, leaving three fragments in the order they were first added:
        // home, user, web.
        for (int id : new int[] {R.id.user, R.id.get_coin, R.id.home, R.id.user}) {
            main.findViewById(id).performClick();
            idleFor(0);
        }
        List<Fragment> tabs = main.getSupportFragmentManager().getFragments();
        assertEquals(3, tabs.size());
        // The same home instance at index 0 shows that tabs are hidden and shown, never replaced.
        assertSame(home, tabs.get(0));
        assertTrue(tabs.get(0).isHidden() && tabs.get(2).isHidden());
        assertTrue(tabs.get(1) instanceof UserFragment && !tabs.get(1).isHidden());
        assertTrue(tabs.get(2) instanceof WebFragment);

        // No looper time passes between the two presses, so the second one is within 1.5 s of the
        // first and finishes the activity.
        main.onBackPressed();
        assertEquals(main.getString(R.string.exit_message), lastToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** A forced update shows a dialog that cannot be closed; confirm opens the update URL and ends the page. */
    @Test
    public void forcedUpdateDialogOpensUpdateUrl() throws Exception {
        // The backend's version pair is set before MainActivity starts, so its update check sees
        // the forced case.
        backend.setVersions(116, 116);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog cannot be cancelled and its close icon is gone, so confirm is the only way
        // out.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_close_iv).getVisibility());
        dialog.findViewById(R.id.confirm_tv).performClick();
        // Confirm starts an ACTION_VIEW intent for the download path under apiBase and finishes
        // MainActivity.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(ApiUrls.apiBase + "/download", open.getDataString());
        assertTrue(main.isFinishing());
    }

    /** Home: app name title, search button opens SearchActivity, three tabs over the pager, a tap shows its page. */
    @Test
    public void homeTitleSearchAndTabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment homeFragment = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
        View home = homeFragment.getView();
        TitleView title = (TitleView) home.findViewById(R.id.titlebar_layout);
        assertEquals(main.getString(R.string.app_name), title.getTitle().getText().toString());
        ((ViewGroup) home.findViewById(R.id.view_titlebar_right_layout)).getChildAt(0).performClick();
        assertEquals(SearchActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The indicator's first child holds one TextView per tab, in pager order.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.home_fragment_indicator)).getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        assertEquals(main.getString(R.string.hot), ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals(main.getString(R.string.focus), ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals(main.getString(R.string.coin_list), ((TextView) tabs.getChildAt(2)).getText().toString());
        tabs.getChildAt(2).performClick();
        idleFor(0);
        assertEquals(2, ((ViewPager) home.findViewById(R.id.home_fragment_container)).getCurrentItem());
        Fragment shown = null;
        // The child manager holds every cached page, so the shown one is picked by its
        // user-visible hint; if several were hinted, the last one would win.
        for (Fragment page : homeFragment.getChildFragmentManager().getFragments()) {
            if (page.getUserVisibleHint()) {
                shown = page;
            }
        }
        assertTrue(shown instanceof WebFragment);
        // The selected tab's text takes main_color.
        assertEquals(main.getResources().getColor(R.color.main_color),
                ((TextView) tabs.getChildAt(2)).getCurrentTextColor());
    }
}
