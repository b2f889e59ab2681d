/*
 * Static accessors for per-user values kept in the SharedPreferences from PreferencesProvider: a
 * UUID, an access token, a login flag and a serialized user entity. It also has read-only getters
 * for the user agent and HTTP sign. Missing strings come back empty, except the user entity and
 * the sign, which come back null.
 */
package com.selvezo.android.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.selvezo.android.core.db.PreferencesProvider;

public class UserPreferences {

    public static SharedPreferences getPreferences(Context context) {
        return PreferencesProvider.getPreferences(context);
    }

    public static void saveUuid(Context context, String uuid) {
        // apply writes in the background and reports nothing. setLoggedIn and saveUserEntity use
        // commit instead, which blocks and returns whether the write succeeded.
        getPreferences(context).edit().putString("UUID", uuid).apply();
    }

    public static String getUuid(Context context) {
        return getPreferences(context).getString("UUID", "");
    }

    public static void saveAccessToken(Context context, String accessToken) {
        getPreferences(context).edit().putString("access_token", accessToken).apply();
    }

    public static String getAccessToken(Context context) {
        return getPreferences(context).getString("access_token", "");
    }

    public static boolean setLoggedIn(Context context, boolean isLogin) {
        return getPreferences(context).edit().putBoolean("is_login", isLogin).commit();
    }

    public static boolean saveUserEntity(Context context, String userEntity) {
        return getPreferences(context).edit().putString("user_entity", userEntity).commit();
    }

    public static boolean isLoggedIn(Context context) {
        return getPreferences(context).getBoolean("is_login", false);
    }

    public static String getUserEntity(Context context) {
        return getPreferences(context).getString("user_entity", null);
    }

    public static String getUserAgent(Context context) {
        return getPreferences(context).getString("USER_AGENT_64", "");
    }

    public static String getHttpSign(Context context) {
        return getPreferences(context).getString("HTTP_SIGN", null);
    }
}
