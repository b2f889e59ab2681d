/*
 * Robolectric tests drive SearchActivity through its search box. They type a keyword, start the
 * search from the keyboard action or the search button, then wait until the RecyclerView lays out
 * result rows and read each row's text views. Robolectric does not lay out a RecyclerView on its
 * own, so every poll first measures and lays it out at a fixed 480x800 size before counting
 * children. Intents started by tapping a row are read back from the activity's shadow.
 */
package com.selvezo.android;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvezo.android.activity.SearchActivity;
import com.selvezo.android.web.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends AppTest {

    /**
     * Read from a system property set outside the test. The expected detail URL is built from it,
     * so it must match the host the app itself uses.
     */
    private static final String HOST = System.getProperty("selvezo.apiHost");

    /** A keyword (Chinese, so encoded) fills result rows; a row opens its detail page titled with the cn name. */
    @Test
    public void keywordShowsRowsAndRowOpensDetail() throws Exception {
        Activity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText edit = (EditText) activity.findViewById(R.id.activity_search_et);
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.activity_search_crv);
        edit.setText("以太");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Results arrive asynchronously, so waitFor from AppTest polls until exactly one row is
        // laid out.
        waitFor(rowCount(list, 1));

        final View row = list.getChildAt(0);
        assertEquals("ETH", text(row, R.id.search_item_name_tv));
        assertEquals(app().getString(R.string.cn_name, "以太坊"), text(row, R.id.search_item_cnname_tv));
        assertEquals(app().getString(R.string.price, "¥23410.55"), text(row, R.id.search_item_price_tv));
        // The icon is filled in separately from the texts, so this waits until the ImageView holds
        // a drawable.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((ImageView) row.findViewById(R.id.search_item_icon_sdv)).getDrawable() != null;
            }
        });

        row.performClick();
        // getNextStartedActivity removes the intent recorded by the click, so it is read only once
        // here.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(HOST + "/coin/eth", intent.getStringExtra("url"));
        assertEquals("以太坊", intent.getStringExtra("title"));

        // A second search on the same activity goes through the button path. The list must end
        // with one USDT row, so the earlier result is replaced rather than appended.
        edit.setText("us");
        activity.findViewById(R.id.activity_search_tv).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The list is laid out again on each poll, because new adapter data is not bound
                // to child views until it is measured.
                layout(list);
                return list.getChildCount() == 1 && "USDT".equals(text(list.getChildAt(0), R.id.search_item_name_tv));
            }
        });
    }

    /** An empty keyword toasts search_can_not_null on both the keyboard and the button path. */
    @Test
    public void emptyKeywordToasts() {
        Activity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.activity_search_et)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(app().getString(R.string.search_can_not_null), lastToast());

        // Clears the keyboard path's toast, so the next assertion can only pass on the toast
        // raised by the button.
        ShadowToast.reset();
        activity.findViewById(R.id.activity_search_tv).performClick();
        assertEquals(app().getString(R.string.search_can_not_null), lastToast());
    }

    /**
     * Builds a poll condition for waitFor that relayouts the list and compares its bound child
     * count with the wanted count.
     */
    private static Callable<Boolean> rowCount(final RecyclerView list, final int count) {
        return new Callable<Boolean>() {
            public Boolean call() {
                layout(list);
                return list.getChildCount() == count;
            }
        };
    }

    /**
     * Exact specs give the list a nonzero size. With zero height no rows would be bound, and
     * getChildCount would stay 0.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
