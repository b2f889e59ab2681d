/*
 * Registers the showShare, showLogin and getAuthorization handlers on a com.b.a.a.c_2 web view,
 * and sends sendComment messages to it. The activity and web view are held weakly, and isActive
 * guards both registration and each handler call, because a page can call in after the activity
 * has started finishing. Registration happens once, in the constructor, so nothing is added if the
 * activity is already finishing then.
 */
package com.selvezo.android.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.b.a.a.c_2;
import com.selvezo.android.core.util.AppUtils;
import com.selvezo.android.core.util.Logger;
import com.selvezo.android.core.util.UserPreferences;
import com.selvezo.android.share.ShareTwoTextTask;
import com.selvezo.android.user.SmsVerifyActivity;
import com.selvezo.android.web.bridge.WebBridge;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

public class JsBridgeHelper {



    private WebViewManager viewManager;

    /**
     * Weak because the anonymous handlers capture this helper and live as long as the web view;
     * every use must go through a null check such as isActive.
     */
    private WeakReference<Activity> activityRef;
    private WeakReference<c_2> webViewRef;
    private Callback callback;
    private WebBridge bridge;

    public JsBridgeHelper(Activity activity, c_2 webView, WebViewManager viewManager, Callback callback) {
        this.activityRef = new WeakReference<>(activity);
        this.webViewRef = new WeakReference<>(webView);
        this.callback = callback;
        this.bridge = new WebBridge(activity, viewManager);
        this.viewManager = viewManager;
        // Runs only here, so a helper built while the activity is finishing registers no handlers
        // and never tries again.
        registerAll();
    }

    private void registerAll() {
        registerShowShare();
        registerShowLogin();
        registerGetAuthorization();
    }

    private void registerShowShare() {
        if (!isActive()) return;
        webViewRef.get().a("showShare", new com.b.a.a.a_2() {
            @Override
            public void a(JSONObject data, com.b.a.a.e response) {
                Logger.logDebug("WebViewJsBridgeHelper", " showShare  " + data);
                Activity activity = activityRef.get();
                if (data == null || activity == null) return;

                try {
                    // Expects data like {type, params:{content, time, inviteCode}}; a missing type
                    // or params ends in an exception that the catch below only prints.
                    JSONObject params = data.getJSONObject("params");
                    String type = data.getString("type");
                    switch (type) {
                        case "news":
                            String title = params.getString("content");
                            long publishTime = params.getLongValue("time");
                            // time arrives in seconds, hence the multiplication by 1000:
                            // 1500000000 becomes 1500000000000 ms, formatted in the device's
                            // default time zone.
                            String timeText = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(publishTime * 1000));
                            new ShareTwoTextTask(title, timeText, activityRef.get()).execute();
                            break;
                        case "invite":
                            String description = params.getString("content");
                            String inviteCode = params.getString("inviteCode");
                            // An invite also has the manager save a poster for the invite code
                            // before the share task starts; any other type does nothing.
                            viewManager.saveInvitePoster(inviteCode);
                            long inviteTime = params.getLongValue("time");
                            String inviteTimeText = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(inviteTime * 1000));
                            new ShareTwoTextTask(description, inviteTimeText, activityRef.get()).execute();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void registerShowLogin() {
        if (!isActive()) return;
        webViewRef.get().a("showLogin", new com.b.a.a.a_2() {
            @Override
            public void a(JSONObject data, com.b.a.a.e response) {
                // Checked again at call time, since the activity may have finished after
                // registration.
                if (!isActive()) {
                    return;
                }
                Intent intent = new Intent(activityRef.get(), SmsVerifyActivity.class);
                activityRef.get().startActivity(intent);
            }
        });
    }

    private void registerGetAuthorization() {
        if (!isActive()) return;
        webViewRef.get().a("getAuthorization", new com.b.a.a.a_2() {
            @Override
            public void a(JSONObject data, com.b.a.a.e response) {
                if (!isActive()) {
                    return;
                }
                Context context = activityRef.get();
                if (context == null) return;

                String result = "";
                // page script of another site is answered with an empty result
                if (!WebViewManager.isOwnPage(webViewRef.get().getUrl())) {
                    response.a(result);
                    return;
                }
                String authorization = UserPreferences.getAccessToken(activityRef.get());
                JSONObject json = new JSONObject();
                if (!TextUtils.isEmpty(authorization)) {
                    json.put("authorization", authorization);
                }
                json.put("uuid", AppUtils.getUuid(context));
                json.put("user-agent", AppUtils.getUserAgent(context));
                json.put("platform", "Android");
                // Concatenation turns the int version code into a string, so the page gets "12"
                // rather than 12.
                json.put("version", AppUtils.getVersionCode(context) + "");
                json.put("version-name", "1.1.5");
                try {
                    result = json.toJSONString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                response.a(result);
            }
        });
    }



    /**
     * True only while both referents are still reachable and the activity is not finishing.
     */
    private boolean isActive() {
        return webViewRef != null &&
                webViewRef.get() != null &&
                activityRef != null &&
                activityRef.get() != null &&
                !activityRef.get().isFinishing();
    }

    public void sendComment(String json) {
        try {
            // Malformed text throws JSONException here, which is printed, and nothing is sent; the
            // reply from the page is ignored.
            JSONObject data = JSON.parseObject(json);
            webViewRef.get().a("sendComment", data, new com.b.a.a.e() {
                @Override
                public void a(String data) {
                }

            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public interface Callback {
    }

}
