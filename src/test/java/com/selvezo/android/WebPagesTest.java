package com.selvezo.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.b.a.a.c_2;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selvezo.android.activity.MainActivity;
import com.selvezo.android.core.util.AppUtils;
import com.selvezo.android.user.SmsVerifyActivity;
import com.selvezo.android.web.AuthorizationBridge;
import com.selvezo.android.web.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebPagesTest extends AppTest {

    /**
     * PAGE lives on the mobile host property, so it counts as the app's own site. OUTSIDE is on a
     * different host.
     */
    private static final String PAGE = System.getProperty("selvezo.mobileHost") + "/coins";
    private static final String OUTSIDE = "https://news.example.org/a";

    /** The page loads with the request headers; bdd://url/ opens a new WebActivity; other links stay; another site's page gets no headers. */
    @Test
    public void loadsWithHeadersAndOpensBddLinks() {
        String token = login(1003);
        ActivityController<WebActivity> controller = open();
        Activity activity = controller.get();
        WebView web = NewsDetailTest.webView(activity.getWindow().getDecorView());
        ShadowWebView shadow = shadowOf(web);
        // The initial load carries three extra headers: the stored token, the device uuid and the
        // platform name.
        assertEquals(PAGE, shadow.getLastLoadedUrl());
        Map<String, String> headers = shadow.getLastAdditionalHttpHeaders();
        assertEquals(token, headers.get("authorization"));
        assertEquals(AppUtils.getUuid(app()), headers.get("uuid"));
        assertEquals("Android", headers.get("platform"));
        // The title bar shows the title T passed to newIntent.
        assertEquals("T", ((TextView) activity.findViewById(R.id.view_titlebar_title)).getText().toString());

        String target = System.getProperty("selvezo.mobileHost") + "/coin/btc?a=1&b=2";
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "bdd://url/" + Uri.encode(target)));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(target, intent.getStringExtra("url"));
        // A plain link on the own site returns false, so the WebView loads it itself and no
        // activity starts.
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(web, target));
        assertNull(shadowOf(activity).getNextStartedActivity());

        WebView other = NewsDetailTest.webView(Robolectric.buildActivity(WebActivity.class,
                WebActivity.newIntent(app(), OUTSIDE, null)).setup().get().getWindow().getDecorView());
        assertEquals(OUTSIDE, shadowOf(other).getLastLoadedUrl());
        assertNull(shadowOf(other).getLastAdditionalHttpHeaders());
    }

    /** Page bridge: showLogin, showShare news, getAuthorization answers; Android.getAuthorization logged out has no token; another site's page gets nothing. */
    @Test
    public void bridgeHandlers() throws Exception {
        final Activity activity = open().get();
        // The cast reaches handlePageMessage, which the steps below call directly.
        c_2 web = (c_2) NewsDetailTest.webView(activity.getWindow().getDecorView());
        ShadowWebView shadow = shadowOf(web);
        ((AuthorizationBridge) shadow.getJavascriptInterface("Android")).getAuthorization();
        shadowOf(Looper.getMainLooper()).idle();
        String url = shadow.getLastLoadedUrl();
        assertTrue(url, url.startsWith("javascript: set_Authorization("));
        // The JSON argument is the text between the first '(' and the last ')' of the javascript:
        // URL.
        JsonObject json = JsonParser.parseString(url.substring(url.indexOf('(') + 1, url.lastIndexOf(')')))
                .getAsJsonObject();
        // Logged out, the reply has no authorization key but still carries the uuid.
        assertFalse(json.has("authorization"));
        assertEquals(AppUtils.getUuid(app()), json.get("uuid").getAsString());
        web.loadUrl(PAGE); // Robolectric's getUrl() is the last loadUrl, the javascript: one too

        // showLogin starts SmsVerifyActivity. Its second and third arguments are left empty here.
        web.handlePageMessage("showLogin", "", "");
        assertEquals(SmsVerifyActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        String token = login(1003);
        // cb7 is the callback id. The evaluated script contains "cb7", followed by a JSON string
        // literal, so the literal starts 6 characters after that marker and ends before the last
        // ')'. Gson unquotes the literal, and the result is parsed again as JSON.
        web.handlePageMessage("getAuthorization", "", "cb7");
        String js = shadow.getLastEvaluatedJavascript();
        String literal = js.substring(js.indexOf("\"cb7\",") + 6, js.lastIndexOf(')'));
        json = JsonParser.parseString(new Gson().fromJson(literal, String.class)).getAsJsonObject();
        assertEquals(token, json.get("authorization").getAsString());
        assertEquals("Android", json.get("platform").getAsString());
        assertEquals(AppUtils.getUuid(app()), json.get("uuid").getAsString());

        // On a foreign page the cb8 answer is an empty string literal. The Android bridge loads
        // nothing either, so the last loaded URL stays OUTSIDE.
        web.loadUrl(OUTSIDE);
        web.handlePageMessage("getAuthorization", "", "cb8");
        js = shadow.getLastEvaluatedJavascript();
        assertEquals("\"\"", js.substring(js.indexOf("\"cb8\",") + 6, js.lastIndexOf(')')));
        ((AuthorizationBridge) shadow.getJavascriptInterface("Android")).getAuthorization();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(OUTSIDE, shadow.getLastLoadedUrl());

        // A news share with content and time must end in a chooser intent. peekNextStartedActivity
        // leaves the intent in place while the poll runs.
        web.handlePageMessage("showShare", "{\"type\":\"news\",\"params\":{\"content\":\"x\",\"time\":1700000000}}", "");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Intent next = shadowOf(activity).peekNextStartedActivity();
                return next != null && Intent.ACTION_CHOOSER.equals(next.getAction());
            }
        });
    }

    /** Back walks the page history, then finishes; login reloads once on resume; pull to refresh reloads at the top only. */
    @Test
    public void backReloadAndRefresh() throws Exception {
        ActivityController<WebActivity> controller = open();
        Activity activity = controller.get();
        WebView web = NewsDetailTest.webView(activity.getWindow().getDecorView());
        ShadowWebView shadow = shadowOf(web);
        // Two history entries let the page go back. Back then calls goBack once instead of
        // finishing the activity.
        shadow.pushEntryToHistory(PAGE);
        shadow.pushEntryToHistory(PAGE + "/next");
        activity.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // Before login the page was loaded without an authorization header.
        assertFalse(shadow.getLastAdditionalHttpHeaders().containsKey("authorization"));
        String token = login(1003);
        // After login, a pause and resume reloads the page with the new token.
        controller.pause().resume();
        assertEquals(token, shadow.getLastAdditionalHttpHeaders().get("authorization"));
        // After about:blank is loaded, a second pause and resume does not reload, so the login
        // reload happens only once.
        web.loadUrl("about:blank");
        controller.pause().resume();
        assertEquals("about:blank", shadow.getLastLoadedUrl());

        SwipeRefreshLayout refresh = (SwipeRefreshLayout) activity.findViewById(R.id.webview_srl);
        // Refresh is disabled while the page is scrolled down and enabled again at the top.
        web.scrollTo(0, 50);
        assertFalse(refresh.isEnabled());
        web.scrollTo(0, 0);
        assertTrue(refresh.isEnabled());
        pull(refresh);
        // The refresh reloads PAGE, not the about:blank that was loaded last.
        assertEquals(PAGE, shadow.getLastLoadedUrl());

        // With no earlier page left in the shadow history, back now finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** The page's file input gets the picked file in WebActivity, and null on a cancel on MainActivity's coins tab. */
    @Test
    public void pickedFileReachesPage() {
        Activity activity = open().get();
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // An OK result with data delivers an array holding exactly the picked Uri.
        assertArrayEquals(new Uri[] {picked}, pick(activity, NewsDetailTest.webView(activity.getWindow().getDecorView()),
                Activity.RESULT_OK, new Intent().setData(picked)));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.get_coin).performClick();
        // The tab switch commits a fragment transaction. Idling runs it, so the last fragment in
        // the manager is the coins tab holding the web view.
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> tabs = main.getSupportFragmentManager().getFragments();
        WebView coins = NewsDetailTest.webView(tabs.get(tabs.size() - 1).getView());
        // A cancelled pick delivers null to the page's callback, replacing the Uri.EMPTY
        // placeholder.
        assertNull(pick(main, coins, Activity.RESULT_CANCELED, null));
    }

    /** Opens the page's file chooser, answers the picker with this result, returns what the page got. */
    private static Uri[] pick(Activity activity, WebView web, int resultCode, Intent data) {
        // Starts as Uri.EMPTY so that a callback given null can be told apart from a callback that
        // never ran.
        final Uri[][] got = {{Uri.EMPTY}};
        // onShowFileChooser must return true, meaning it keeps the callback. The params supply an
        // image GET_CONTENT intent.
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, value -> got[0] = value,
                new WebChromeClient.FileChooserParams() {
                    public Intent createIntent() {
                        return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
                    }
                    public int getMode() {
                        return MODE_OPEN;
                    }
                    public String[] getAcceptTypes() {
                        return new String[] {"image/*"};
                    }
                    public boolean isCaptureEnabled() {
                        return false;
                    }
                    public CharSequence getTitle() {
                        return null;
                    }
                    public String getFilenameHint() {
                        return null;
                    }
                }));
        // Takes the intent started for a result and feeds the chosen result back, which reaches
        // the activity's onActivityResult.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, resultCode, data);
        return got[0];
    }

    private static ActivityController<WebActivity> open() {
        return Robolectric.buildActivity(WebActivity.class, WebActivity.newIntent(app(), PAGE, "T")).setup();
    }

    /**
     * SwipeRefreshLayout has no public way to fire its listener, so this reads the private
     * mListener by reflection and calls onRefresh. It depends on that field name.
     */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
