/*
 * Runs WithdrawActivity under Robolectric and checks what the user sees and what the backend ends
 * up holding. Each screen is launched through WithdrawActivity.start or startRecord from a
 * throwaway host activity, so the test gets exactly the intent extras those methods build. Tests
 * type into the EditTexts, click confirm, and then read the fee TextView, toasts and the latest
 * dialog. Server state is read back over HTTP from /app/coin/mine with the token that login
 * returned. Tests that need the server to accept a request call login before clicking.
 */
package com.selvezo.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selvezo.android.user.SmsVerifyActivity;
import com.selvezo.android.user.WithdrawActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WithdrawTest extends AppTest {

    /**
     * setup() takes the activity through create, start, resume and visible, so its views and
     * listeners exist before a test reads or clicks them.
     */
    private static Activity open(Intent intent) {
        return Robolectric.buildActivity(WithdrawActivity.class, intent).setup().get();
    }

    private static Activity open(String coinName, String coinId, String balance, String fee) {
        // The host is only a context to start from; getNextStartedActivity then takes the intent
        // that start recorded, and that intent is null if start launched nothing.
        Activity host = Robolectric.buildActivity(Activity.class).create().get();
        WithdrawActivity.start(host, coinName, coinId, balance, fee);
        return open(shadowOf(host).getNextStartedActivity());
    }

    private static String text(Activity activity, int id) {
        // EditText extends TextView, so this also reads input fields; an id of another view type
        // throws ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Tests assert right after typing without idling the looper, so the fee line must update
     * during setText itself.
     */
    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /** The user's coin as the stand-in keeps it, read from /app/coin/mine. */
    private static JsonObject coin(String token, String id) throws Exception {
        URL url = new URL(System.getProperty("selvezo.apiHost") + "/app/coin/mine");
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // The token goes out as the raw authorization header. A missing or unknown token gets an
        // error reply with no data, and the getAsJsonObject chain then fails.
        connection.setRequestProperty("authorization", token);
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
            for (JsonElement c : JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("data")
                    .getAsJsonArray("coins")) {
                if (id.equals(c.getAsJsonObject().get("coin_id").getAsString())) {
                    return c.getAsJsonObject();
                }
            }
        }
        // Null when no coin has this coin_id, so a caller that chains .get(...) will throw
        // NullPointerException.
        return null;
    }

    /** Fee line on open, submit records the typed amount as pending, the success dialog's close ends the page. */
    @Test
    public void withdrawSubmitsAndSuccessDialogClosesPage() throws Exception {
        String token = login(1001);
        Activity activity = open("BTC", "btc", "0.5", "0.0005");
        // Nothing has been typed yet, so the expected net comes from the balance: 0.5 − 0.0005 =
        // 0.4995.
        assertEquals("手续费：0.0005BTC，实际到账：0.4995BTC", text(activity, R.id.withdraw_fee_tv));
        // The nine decimals check that nothing is rounded: the net is 0.123456789 − 0.0005 =
        // 0.122956789, and the balance left is 0.5 − 0.123456789 = 0.376543211.
        type(activity, R.id.withdraw_count_et, "0.123456789");
        type(activity, R.id.withdraw_eth_address_et, "0xabc123");
        activity.findViewById(R.id.withdraw_confirm_tv).performClick();
        // The submit waits for an HTTP reply, so the dialog appears later and has to be polled
        // for.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app().getString(R.string.widthdraw_success), text(dialog, R.id.dialog_title_tv));
        assertEquals("转出申请已提交，实际到账 0.122956789 BTC，预计 24 小时内处理完成", text(dialog, R.id.dialog_msg_tv));
        JsonObject btc = coin(token, "btc");
        // allow_withdraw 1 marks the coin as having a pending withdrawal; the next three asserts
        // check the recorded address, amount and remaining balance.
        assertEquals(1, btc.get("allow_withdraw").getAsInt());
        assertEquals("0xabc123", btc.get("to_address").getAsString());
        assertEquals("0.123456789", btc.get("real_amount").getAsString());
        assertEquals("0.376543211", btc.get("available").getAsString());
        assertFalse(activity.isFinishing());
        dialog.findViewById(R.id.dialog_close_iv).performClick();
        // Idling runs the work the close click posted before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /** The fee line keeps exact digits, hides when cleared, warns past the balance, blanks at a net of zero or less. */
    @Test
    public void feeLineFollowsTypedAmount() {
        login(1001);
        Activity activity = open("ETH", "eth", "3.2", "0.01");
        TextView fee = (TextView) activity.findViewById(R.id.withdraw_fee_tv);
        assertEquals("可用余额：3.2", text(activity, R.id.withdraw_eth_balance_tv));
        type(activity, R.id.withdraw_count_et, "1.5");
        // 1.5 − 0.01 = 1.49.
        assertEquals("手续费：0.01ETH，实际到账：1.49ETH", fee.getText().toString());
        // An amount equal to the balance is still accepted and gives 3.2 − 0.01 = 3.19.
        type(activity, R.id.withdraw_count_et, "3.2");
        assertEquals("手续费：0.01ETH，实际到账：3.19ETH", fee.getText().toString());
        type(activity, R.id.withdraw_count_et, "3.21");
        assertEquals(app().getString(R.string.withdraw_count_not_large_than_balance), fee.getText().toString());
        // Going over the balance by only 0.0000001 must still trigger the warning, so the
        // comparison has to keep every digit.
        type(activity, R.id.withdraw_count_et, "3.2000001");
        assertEquals(app().getString(R.string.withdraw_count_not_large_than_balance), fee.getText().toString());
        // A net of 0.01 − 0.01 = 0 empties the text but leaves the view visible.
        type(activity, R.id.withdraw_count_et, "0.01");
        assertEquals("", fee.getText().toString());
        assertEquals(View.VISIBLE, fee.getVisibility());
        type(activity, R.id.withdraw_count_et, "");
        // Only an empty field hides the line, and it uses INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, fee.getVisibility());
    }

    /** Confirm checks the balance, then the address, before anything is sent; the stand-in's coin stays open. */
    @Test
    public void confirmChecksBalanceThenAddress() throws Exception {
        String token = login(1001);
        Activity activity = open("ETH", "eth", "3.2", "0.01");
        type(activity, R.id.withdraw_eth_address_et, "0xabc");
        type(activity, R.id.withdraw_count_et, "3.3");
        activity.findViewById(R.id.withdraw_confirm_tv).performClick();
        assertEquals(app().getString(R.string.withdraw_count_not_large_than_balance), lastToast());
        // Clearing recorded toasts proves the next assert sees a toast from the second click and
        // not the first one again.
        ShadowToast.reset();
        type(activity, R.id.withdraw_count_et, "3.2000001");
        activity.findViewById(R.id.withdraw_confirm_tv).performClick();
        assertEquals(app().getString(R.string.withdraw_count_not_large_than_balance), lastToast());
        type(activity, R.id.withdraw_eth_address_et, "");
        type(activity, R.id.withdraw_count_et, "1");
        activity.findViewById(R.id.withdraw_confirm_tv).performClick();
        assertEquals(app().getString(R.string.eth_address_not_be_null), lastToast());
        // Any posted work is flushed before checking that no dialog appeared. allow_withdraw still
        // being 0 then shows that no apply request reached the server.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, coin(token, "eth").get("allow_withdraw").getAsInt());
    }

    /** Errno 20000 opens SMS login with the message; another errno only shows the message; no dialog either way. */
    @Test
    public void errorRepliesShowMessage() throws Exception {
        // No login before this click, so the server answers with its not-logged-in reply. The
        // amount field is still empty here.
        Activity activity = open("ETH", "eth", "3.2", "0.01");
        type(activity, R.id.withdraw_eth_address_et, "0xabc");
        activity.findViewById(R.id.withdraw_confirm_tv).performClick();
        waitFor(() -> lastToast() != null);
        assertEquals("请先登录", lastToast());
        Intent next = shadowOf(activity).getNextStartedActivity();
        // That reply must both toast its message and open SmsVerifyActivity.
        assertEquals(SmsVerifyActivity.class.getName(), next.getComponent().getClassName());

        login(1001);
        // 0.01 equals the fee: the page only blanks the fee line and still sends, and the server's
        // refusal message is awaited as the toast.
        type(activity, R.id.withdraw_count_et, "0.01");
        activity.findViewById(R.id.withdraw_confirm_tv).performClick();
        waitFor(() -> "转出数量必须大于手续费".equals(lastToast()));
        // The SmsVerifyActivity intent was already taken out, so null here means this reply
        // launched nothing new.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
    }

    /** Record mode is read-only: locked fields, the labelled address, the waiting button that sends nothing. */
    @Test
    public void recordModeIsReadOnly() {
        // A different user from the other tests.
        login(1002);
        Activity host = Robolectric.buildActivity(Activity.class).create().get();
        // The arguments after the host are coin name, coin id, address, amount and fee, and they
        // reappear in the asserts below.
        WithdrawActivity.startRecord(host, "USDT", "usdt", "0x8a3f", "19", "1");
        Activity activity = open(shadowOf(host).getNextStartedActivity());
        EditText address = (EditText) activity.findViewById(R.id.withdraw_eth_address_et);
        EditText count = (EditText) activity.findViewById(R.id.withdraw_count_et);
        // In record mode the address is shown with a label prefix.
        assertEquals("地址:0x8a3f", address.getText().toString());
        assertFalse(address.isFocusable() || address.isFocusableInTouchMode());
        assertFalse(count.isFocusable() || count.isFocusableInTouchMode());
        assertEquals("19", count.getText().toString());
        // 19 − 1 = 18.
        assertEquals("手续费：1USDT，实际到账：18USDT", text(activity, R.id.withdraw_fee_tv));
        assertEquals(app().getString(R.string.wait_transfer), text(activity, R.id.withdraw_confirm_tv));
        assertEquals(app().getString(R.string.withdraw_count_msg), text(activity, R.id.withdraw_count_tv));
        assertEquals(View.GONE, activity.findViewById(R.id.withdraw_eth_balance_tv).getVisibility());
        // With no click listener, the waiting button cannot send anything.
        assertFalse(activity.findViewById(R.id.withdraw_confirm_tv).hasOnClickListeners());
    }
}
