/*
 * Tests the user tab in MainActivity: the header row, the coin rows and the screens their taps
 * open, for a logged-in user, a logged-out one and one with a pending transfer. openUserTab builds
 * the activity and switches to the tab. row forces a layout of the tab's RecyclerView on each call
 * and returns the bound view for an adapter position, or null while the list or that row is
 * missing; the waitFor polls rely on that null. tap clicks a view inside a row, waits for a
 * started intent and checks its target class.
 */
package com.selvezo.android;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selvezo.android.activity.MainActivity;
import com.selvezo.android.core.config.ApiUrls;
import com.selvezo.android.core.entity.UserEntity;
import com.selvezo.android.user.SmsVerifyActivity;
import com.selvezo.android.user.UserInfoEditActivity;
import com.selvezo.android.user.WithdrawActivity;
import com.selvezo.android.web.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class UserPageTest extends AppTest {
    private MainActivity activity;
    /**
     * Written from inside the waitFor lambda, since a lambda cannot assign a local variable, and
     * returned by tap.
     */
    private Intent started;

    private void openUserTab() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.user).performClick();
    }

    private View row(int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.user_fragment_crv);
        // The fragment's view may not exist yet right after the tab click. Returning null makes
        // callers keep polling.
        if (list == null) {
            return null;
        }
        // A 5000 px height lets rows up to index 3 all be bound. findViewHolderForAdapterPosition
        // only finds holders of rows that are laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private String text(int position, int id) {
        View row = row(position);
        // Yields null when the row is missing, so polls built on equals simply return false and
        // retry.
        return row == null ? null : ((TextView) row.findViewById(id)).getText().toString();
    }

    private Intent tap(int position, int id, Class<?> expected) throws Exception {
        row(position).findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns, so it is captured into started
        // during the poll.
        waitFor(() -> (started = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return started;
    }

    /** Header, banner, invite card and entry, edit, and the coin rows' detail, withdraw and refusal. */
    @Test
    public void loggedInUserPage() throws Exception {
        String token = login(1001);
        openUserTab();
        // The header fields and the coin list fill in separately, so the wait covers the username,
        // row 3 and the invite title together.
        waitFor(() -> "链上快讯".equals(text(0, R.id.user_account_header_username_tv)) && row(3) != null
                && "邀请好友，一起领币".equals(text(0, R.id.user_fragment_header_invite_title_tv)));
        assertEquals("关注 1", text(0, R.id.user_account_header_follows_tv));
        assertEquals("已认证", text(0, R.id.user_fragment_header_verify_status_tv));
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.user_fragment_header_ad_ll).getVisibility());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.user_fragment_header_invite_code_ll).getVisibility());
        Intent edit = tap(0, R.id.user_fragment_header_edit_tv, UserInfoEditActivity.class);
        // The edit screen receives the user as a parcelable under user_info, and its id must be
        // the logged-in 1001.
        assertEquals(1001, ((UserEntity) edit.getParcelableExtra("user_info")).getId());

        // Row 1 is the btc coin. Tapping its name opens WebActivity on the coin's page under
        // apiBase.
        assertEquals(ApiUrls.apiBase + "/coin/btc",
                tap(1, R.id.user_fragment_coin_item_name_tv, WebActivity.class).getStringExtra("url"));
        Intent withdraw = tap(1, R.id.user_fragment_coin_item_widthdraw_tv, WithdrawActivity.class);
        assertEquals("btc", withdraw.getStringExtra("coinId"));
        assertEquals("BTC", withdraw.getStringExtra("coinName"));
        assertEquals("0.5", withdraw.getStringExtra("coinBalance"));
        assertEquals("0.0005", withdraw.getStringExtra("fee"));

        // Row 3's withdraw button opens no activity. It shows a dialog whose dialog_msg_tv holds
        // the refusal text.
        row(3).findViewById(R.id.user_fragment_coin_item_widthdraw_tv).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog refusal = ShadowDialog.getLatestDialog();
        assertEquals("余额不足，暂时无法转出", ((TextView) refusal.findViewById(R.id.dialog_msg_tv)).getText().toString());

        // Records an invite for this user by posting code=SV1002 directly with the session token,
        // outside the app. The tab must therefore reload to show the change.
        HttpURLConnection invite = (HttpURLConnection) new URL(ApiUrls.apiBase + "/app/user/invite").openConnection();
        invite.setRequestProperty("authorization", token);
        invite.setDoOutput(true);
        try (OutputStream out = invite.getOutputStream()) {
            out.write("code=SV1002".getBytes("UTF-8"));
        }
        assertEquals(200, invite.getResponseCode());
        // Switching to home and back reloads the tab. The invite code entry is expected to be GONE
        // once an invite is recorded.
        activity.findViewById(R.id.home).performClick();
        activity.findViewById(R.id.user).performClick();
        waitFor(() -> row(0).findViewById(R.id.user_fragment_header_invite_code_ll).getVisibility() == View.GONE);
    }

    /** Logged out: the header asks to log in, hides the account parts, and its taps open the SMS login. */
    @Test
    public void loggedOutHeaderOpensLogin() throws Exception {
        // With no login beforehand, the header shows please_login and hides the follow, edit and
        // verify parts.
        openUserTab();
        waitFor(() -> "邀请好友，一起领币".equals(text(0, R.id.user_fragment_header_invite_title_tv)));
        assertEquals(app().getString(R.string.please_login), text(0, R.id.user_account_header_username_tv));
        assertEquals(View.GONE, row(0).findViewById(R.id.user_account_header_follow_ll).getVisibility());
        assertEquals(View.GONE, row(0).findViewById(R.id.user_fragment_header_edit_tv).getVisibility());
        assertEquals(View.GONE, row(0).findViewById(R.id.user_fragment_header_user_verify_ll).getVisibility());
        // When logged out, both the username and the invite code entry open SmsVerifyActivity.
        tap(0, R.id.user_account_header_username_tv, SmsVerifyActivity.class);
        tap(0, R.id.user_fragment_header_invite_code_ll, SmsVerifyActivity.class);
    }

    /** A coin with a pending transfer shows wait_transfer and opens the withdraw page in record mode. */
    @Test
    public void pendingTransferOpensRecord() throws Exception {
        // User 1002's coin at row 2 has a pending transfer, so its withdraw button reads
        // wait_transfer.
        login(1002);
        openUserTab();
        waitFor(() -> row(2) != null);
        assertEquals(app().getString(R.string.wait_transfer), text(2, R.id.user_fragment_coin_item_widthdraw_tv));
        Intent record = tap(2, R.id.user_fragment_coin_item_widthdraw_tv, WithdrawActivity.class);
        // The default of 0 makes the check fail if the status extra is missing. The pending intent
        // must carry 1.
        assertEquals(1, record.getIntExtra("status", 0));
        assertEquals("usdt", record.getStringExtra("coinId"));
        assertEquals("0x8a3f0c51d2e94b7a6c0e1f2d3b4a596877e1c0d2", record.getStringExtra("eth"));
        assertEquals("20", record.getStringExtra("withdrawCount"));
        assertEquals("1", record.getStringExtra("fee"));
    }
}
