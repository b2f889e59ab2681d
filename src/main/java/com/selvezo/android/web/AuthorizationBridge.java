/*
 * Exposes one JavaScript-callable method that builds a JSON object with the stored access token
 * and app and device details, then hands it back to the page by loading a javascript: URL that
 * calls set_Authorization. WebViewManager supplies both the web view whose current URL is checked
 * and the loader that runs that script.
 */
package com.selvezo.android.web;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.selvezo.android.core.util.AppUtils;
import com.selvezo.android.core.util.UserPreferences;

public class AuthorizationBridge {


    private Activity activity;
    private WebViewManager viewManager;
    private Handler handler;
    private Context context;

    public AuthorizationBridge(Activity activity, WebViewManager viewManager) {
        this.activity = activity;
        this.viewManager = viewManager;
        this.handler = new Handler(Looper.getMainLooper());
        this.context = activity.getApplicationContext();
    }

    @JavascriptInterface
    public void getAuthorization() {
        // JavascriptInterface methods run off the main thread, so the work is posted to the main
        // looper, where the web view's URL can be read and a URL loaded.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // page script of another site gets nothing
                if (!WebViewManager.isOwnPage(viewManager.getWebView().getUrl())) {
                    return;
                }
                String result = "";
                String authorization = UserPreferences.getAccessToken(context);
                JSONObject json = new JSONObject();
                // With no stored token the authorization key is left out entirely, while the
                // remaining keys are always sent.
                if (!TextUtils.isEmpty(authorization)) {
                    json.put("authorization", authorization);
                }
                json.put("uuid", AppUtils.getUuid(context));
                json.put("user-agent", AppUtils.getUserAgent(context));
                json.put("platform", "Android");
                json.put("version", AppUtils.getVersionCode(context) + ""); //int型与string的连接
                json.put("version-name", "1.1.5");
                try {
                    result = json.toJSONString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The JSON text is spliced in as a literal object argument; if serialization
                // throws, result stays empty and the script becomes set_Authorization( ).
                String url = "javascript: set_Authorization( " + result + ")";
                viewManager.loadUrl(url, null);
            }
        });
    }


}
