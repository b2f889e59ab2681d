/*
 * Tests NewsListFragment, the paged news list, by hosting it in a bare FragmentActivity and
 * driving its RecyclerView against the test backend. The last adapter position is the footer row,
 * so every count here includes it. Reaching the end loads and appends the next page, and pull to
 * refresh replaces the list with the first page. An empty list shows a tappable error view. Row
 * clicks for follow, author, detail and share each start an activity or change the row, which the
 * tests read from the host's shadow.
 */
package com.selvezo.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvezo.android.activity.NewsDetailActivity;
import com.selvezo.android.activity.OfficialAccountActivity;
import com.selvezo.android.core.config.ApiUrls;
import com.selvezo.android.core.entity.NewsEntity;
import com.selvezo.android.fragment.NewsListFragment;
import com.selvezo.android.useritems.NewsListAdapter;
import com.selvezo.android.user.SmsVerifyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewsListTest extends AppTest {

    private static void idle() {
        // 50 ms of looper time is enough to run the fragment commit that open posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Adds the list for the URL to a fragment activity; returns its list view. */
    private static RecyclerView open(String url) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewsListFragment fragment = NewsListFragment.newInstance(url);
        FragmentTransaction transaction = host.getSupportFragmentManager().beginTransaction();
        transaction.add(android.R.id.content, fragment);
        transaction.commit();
        idle();
        // getView is non-null only after idle has applied the transaction.
        return (RecyclerView) fragment.getView().findViewById(R.id.news_fragment_crv);
    }

    private static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    private static void reachEnd(RecyclerView list) {
        // Scrolling to the last position is how the list notices its end. Two seconds of looper
        // time lets the smooth scroll finish and the next load start.
        list.smoothScrollToPosition(count(list) - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The footer row's hint, bound the way the list binds it. */
    private static String footer(RecyclerView list) {
        // Creates and binds a fresh holder for the footer position instead of reading a child on
        // screen, so it works whether or not the footer is laid out.
        RecyclerView.Adapter adapter = list.getAdapter();
        int last = count(list) - 1;
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(last));
        adapter.bindViewHolder(holder, last);
        return ((TextView) holder.itemView.findViewById(R.id.xlistview_footer_hint_textview)).getText().toString();
    }

    /** First page on open, the end loads `next` and appends, footer 0 then 3, pull to refresh replaces. */
    @Test
    public void pagesAppendAndRefreshReplaces() throws Exception {
        final RecyclerView list = open(ApiUrls.hotListUrl);
        // The hot list grows from 11 to 21 to 26. The third page adds only 5 rows, and that is
        // when the footer switches from the normal hint to the notdata hint.
        waitFor(() -> count(list) == 11);
        String more = app().getString(R.string.xlistview_footer_hint_normal);
        assertEquals(more, footer(list));
        reachEnd(list);
        waitFor(() -> count(list) == 21);
        assertEquals(more, footer(list));
        reachEnd(list);
        waitFor(() -> count(list) == 26);
        assertEquals(app().getString(R.string.xlistview_footer_hint_notdata), footer(list));

        SwipeRefreshLayout refresh = (SwipeRefreshLayout) list.getParent();
        // SwipeRefreshLayout gives no public way to fire its listener, so the private mListener
        // field is read by reflection and called as a pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // Refresh brings the count back to 11 in place of 26, and the footer returns to the normal
        // hint.
        waitFor(() -> count(list) == 11);
        assertEquals(more, footer(list));
    }

    /** A view rebuilt while its first page loads (a quick tab switch) asks for the page again and shows it. */
    @Test
    public void rebuiltViewLoadsFirstPage() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewsListFragment fragment = NewsListFragment.newInstance(ApiUrls.hotListUrl);
        // commitNow applies each transaction at once. Detach and attach therefore happen before
        // the first reply arrives, rebuilding the view mid-load.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        host.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        final RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.news_fragment_crv);
        // Reaching 11 rows shows that the rebuilt view still got its first page.
        waitFor(() -> count(list) == 11);
    }

    /** An empty list shows the error view; tapping it reloads the first page. */
    @Test
    public void emptyListShowsErrorViewThatReloads() throws Exception {
        final RecyclerView list = open(ApiUrls.hotFeedUrl);
        // The empty view sits beside the list's refresh layout, two parents up.
        final View empty = ((View) list.getParent().getParent()).findViewById(R.id.view_list_empty_layout);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(app().getString(R.string.click_refresh),
                ((TextView) empty.findViewById(R.id.error_message)).getText().toString());
        // Logging in before the tap lets the reload return rows; the error view then hides.
        login(1004);
        empty.performClick();
        waitFor(() -> count(list) == 11);
        assertEquals(View.GONE, empty.getVisibility());
    }

    /** A row: follow (logged out -> login, logged in -> recorded and hidden), author page, detail, share; a row with no author opens nothing. */
    @Test
    public void rowFollowsOpensAndShares() throws Exception {
        final RecyclerView list = open(ApiUrls.hotListUrl);
        waitFor(() -> count(list) == 11);
        ShadowActivity host = shadowOf((Activity) list.getContext());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // While logged out, the follow button opens SmsVerifyActivity.
        row.findViewById(R.id.news_list_item_follow_tv).performClick();
        assertEquals(SmsVerifyActivity.class.getName(), host.getNextStartedActivity().getComponent().getClassName());

        login(1003);
        row.findViewById(R.id.news_list_item_follow_tv).performClick();
        // The holder is looked up again on each check, since rebinding may give position 0 a
        // different holder.
        waitFor(() -> list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.news_list_item_follow_tv).getVisibility() == View.GONE);
        // A second list on the feed URL now has rows, so the follow was stored by the server.
        final RecyclerView feed = open(ApiUrls.hotFeedUrl);
        waitFor(() -> count(feed) == 10);

        row = list.findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.news_list_item_avatar_sdv).performClick();
        row.findViewById(R.id.news_list_item_name_ll).performClick();
        // The avatar and the name each started one intent, in click order. Both open
        // OfficialAccountActivity with the author id 1001 in the extra id.
        for (int i = 0; i < 2; i++) {
            Intent account = host.getNextStartedActivity();
            assertEquals(OfficialAccountActivity.class.getName(), account.getComponent().getClassName());
            assertEquals("1001", account.getStringExtra("id"));
        }
        row.performClick();
        Intent detail = host.getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // A row click opens NewsDetailActivity with the entity under news_entity.
        assertEquals("1", ((NewsEntity) detail.getParcelableExtra("news_entity")).getId());

        // Storage is marked mounted so sharing can write its image file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        row.findViewById(R.id.news_list_item_share_ll).performClick();
        final Intent[] chooser = new Intent[1];
        // Sharing finishes later; the assignment inside the condition captures the chooser intent
        // as soon as it is started.
        waitFor(() -> (chooser[0] = host.getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The chooser wraps an ACTION_SEND whose stream is a file URI. A non-empty file shows the
        // image was written.
        File image = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(image.length() > 0);

        RecyclerView.ViewHolder second = list.findViewHolderForAdapterPosition(1);
        assertEquals(View.VISIBLE, second.itemView.findViewById(R.id.news_list_item_follow_tv).getVisibility());
        // An entity with only an id and content has no user; two copies fill positions 0 and 1.
        NewsEntity anonymous = new Gson().fromJson("{\"id\":\"26\",\"content\":\"x\"}", NewsEntity.class);
        ((NewsListAdapter) list.getAdapter()).setNewsList(Arrays.asList(anonymous, anonymous));
        // Rebinding the second holder with the author-less entity must hide follow and make avatar
        // and name clicks start nothing.
        list.getAdapter().bindViewHolder(second, 1);
        second.itemView.findViewById(R.id.news_list_item_avatar_sdv).performClick();
        second.itemView.findViewById(R.id.news_list_item_name_ll).performClick();
        assertNull(host.getNextStartedActivity());
        assertEquals(View.GONE, second.itemView.findViewById(R.id.news_list_item_follow_tv).getVisibility());
    }
}
