package com.selvezo.android.web;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.a.a.d_2;
import com.a.a.e;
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
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // page script of another site gets nothing
                if (!WebViewManager.isOwnPage(viewManager.getWebView().getUrl())) {
                    return;
                }
                String result = "";
                String authorization = UserPreferences.getAccessToken(context);
                e json = new e();
                if (!TextUtils.isEmpty(authorization)) {
                    json.a("authorization", authorization);
                }
                json.a("uuid", AppUtils.getUuid(context));
                json.a("user-agent", AppUtils.getUserAgent(context));
                json.a("platform", "Android");
                json.a("version", AppUtils.getVersionCode(context) + ""); //int型与string的连接
                json.a("version-name", "1.1.5");
                try {
                    result = json.a();
                } catch (d_2 e) {
                    e.printStackTrace();
                }
                String url = "javascript: set_Authorization( " + result + ")";
                viewManager.loadUrl(url, null);
            }
        });
    }


}
