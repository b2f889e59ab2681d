/*
 * Builds HMAC-SHA256 signature headers for outgoing requests whose URL matches a pattern, but only
 * when a signing value is stored in user preferences. buildSignHeaders checks that value and the
 * URL. It then concatenates prefix, path, API key, timestamp and secret into one string. sign
 * computes an HMAC over that string, keyed by the API key, and the method returns api-key, time
 * and sign headers.
 */
package com.selvezo.android.core.util;

import android.text.TextUtils;
import android.util.Base64;

import okhttp3.HttpUrl;

import com.selvezo.android.core.BaseApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class RequestSigner {

    public static String sign(String path, String prefix, String secret, String key, String timestamp) {
        String encodedString = "";
        try {
            StringBuilder buffer = new StringBuilder();
            buffer.append(prefix).append(path).append(key).append(timestamp).append(secret);
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(), "HmacSHA256"));
            // Base64.DEFAULT inserts line breaks, and the loop below strips them so the signature
            // fits into one header value; on any exception the result stays empty.
            encodedString = Base64.encodeToString(mac.doFinal(buffer.toString().getBytes()), Base64.DEFAULT);
            if (!TextUtils.isEmpty(encodedString)) {
                StringBuffer buffer1 = new StringBuffer();
                for (int i = 0; i < encodedString.length(); i++) {
                    char c = encodedString.charAt(i);
                    if (c != '\n' && c != '\r') {
                        buffer1.append(encodedString.subSequence(i, i + 1));
                    }
                }
                Logger.logDebug("HttpSignUtil", buffer1.toString());
                encodedString = buffer1.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encodedString;
    }

    public static Map<String, String> buildSignHeaders(HttpUrl request) {
        // Returns null when no stored key exists, when the URL does not match, when the URL is
        // null, or when the secret is empty, so callers must handle null instead of an empty map.
        if (isKeyMissing() || !isPathMatched(request)) return null;
        Map<String, String> headers = null;
        if (request.url() == null)
            return headers;

        String path = request.url().getPath();
        String secret = AppUtils.getSignSecret();
        if (!TextUtils.isEmpty(secret)) {
            String key = AppUtils.getSignPrefix(BaseApplication.getInstance());
            // Whole seconds, for example 1234567 ms becomes 1234; the same value is both signed
            // and sent as the time header, so the two always agree.
            String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
            // Argument order matters: the sign prefix goes in as the prefix, and the fixed API key
            // serves both as the HMAC key and as part of the message.
            String sign = sign(path, key, secret, "YOUR_API_KEY", timeStamp);
            headers = new HashMap<>();
            headers.put("api-key", "YOUR_API_KEY");
            headers.put("time", timeStamp);
            headers.put("sign", sign);
        }
        return headers;
    }

    private static String cachedKey = null;

    public static boolean isKeyMissing() {
        return TextUtils.isEmpty(loadKey());
    }

    /**
     * Caches only a non-empty value, so while the preference is empty it is re-read on every call
     * and a value saved later is picked up.
     */
    private static String loadKey() {
        if (TextUtils.isEmpty(cachedKey)) {
            cachedKey = UserPreferences.getHttpSign(BaseApplication.getInstance());
        }
        return cachedKey;
    }

    public static boolean isPathMatched(HttpUrl request) {
        if (request != null) {
            String url = request.toString();
            if (!TextUtils.isEmpty(url)) {
                // matches() requires the whole URL string, including scheme and query, to fit the
                // pattern, not just a substring.
                return Pattern.compile("").matcher(url).matches();
            }
        }
        return false;
    }
}
