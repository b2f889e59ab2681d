package com.selvezo.android.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selvezo.android.core.BaseApplication;
import com.selvezo.android.core.R;
import com.selvezo.android.core.entity.ErrorEntity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AppUtils {

    public static void showToast(Context context, String message) {
        BaseApplication app = BaseApplication.getInstance();
        if (app != null) {
            app.showToast(message, Toast.LENGTH_SHORT);
        } else {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(Context context, View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void setStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.main_color));
        }
    }

    public static String getCacheDirPath(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }

    /** The app's external files folder, else its internal files folder. */
    public static String getStoragePath(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    public static Uri getPictureUri(Context context, Intent data) {
        return data.getData();
    }

    public static String getChannel(Context context) {
        return ChannelReader.getChannel(context, "default");
    }

    /** A random UUID, made once and then kept in the preferences. */
    public static String getUuid(Context context) {
        String uuid = UserPreferences.getUuid(context);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            UserPreferences.saveUuid(context, uuid);
        }
        return uuid;
    }

    public static String getUserAgent(Context context) {
        String userAgent = UserPreferences.getUserAgent(context);
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = System.getProperty("http.agent");
        }
        return userAgent == null ? "" : userAgent;
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The headers every request and web page gets: the same set JsBridgeHelper builds. */
    public static Map<String, String> getRequestHeaders(Context context) {
        Map<String, String> headers = new HashMap<>();
        String authorization = UserPreferences.getAccessToken(context);
        if (!TextUtils.isEmpty(authorization)) {
            headers.put("authorization", authorization);
        }
        headers.put("uuid", getUuid(context));
        headers.put("user-agent", getUserAgent(context));
        headers.put("platform", "Android");
        headers.put("version", getVersionCode(context) + "");
        return headers;
    }

    /** The errmsg of the error reply's JSON body, else the error's message; null when neither. */
    public static ErrorEntity parseError(VolleyError error) {
        if (error == null) {
            return null;
        }
        if (error.networkResponse != null && error.networkResponse.data != null) {
            try {
                JsonElement body = JsonParser.parseString(new String(error.networkResponse.data, "UTF-8"));
                if (body.isJsonObject()) {
                    JsonElement errmsg = ((JsonObject) body).get("errmsg");
                    if (errmsg != null && errmsg.isJsonPrimitive() && !TextUtils.isEmpty(errmsg.getAsString())) {
                        return new ErrorEntity(errmsg.getAsString());
                    }
                }
            } catch (Exception e) {
                // not JSON: fall back to the error's message
            }
        }
        if (!TextUtils.isEmpty(error.getMessage())) {
            return new ErrorEntity(error.getMessage());
        }
        return null;
    }

    /** The signing secret the app stores (UserPreferences "HTTP_SIGN"). */
    public static String getSignSecret() {
        return UserPreferences.getHttpSign(BaseApplication.getInstance());
    }

    /** The sign prefix: the stored device uuid. */
    public static String getSignPrefix(Context context) {
        return UserPreferences.getUuid(context);
    }
}
