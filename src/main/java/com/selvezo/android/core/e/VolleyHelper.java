package com.selvezo.android.core.e;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.ToNumberPolicy;
import com.selvezo.android.core.util.AppUtils;
import com.selvezo.android.core.util.RequestSigner;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * One Volley request queue for the app. Replies are parsed into the caller's class with Gson;
 * a reply with errno != 0 is still a reply, the callers read errno.
 */
public class VolleyHelper {

    private static final VolleyHelper instance = new VolleyHelper();
    // untyped numbers (a comment reply's data) stay whole numbers where they were
    private static final Gson gson = new GsonBuilder()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    private Context context;
    private RequestQueue queue;

    public static VolleyHelper getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        queue = Volley.newRequestQueue(this.context);
    }

    public void stop() {
        if (queue != null) {
            queue.stop();
        }
    }

    public void cancelAll(Object tag) {
        if (queue != null) {
            queue.cancelAll(tag);
        }
    }

    public <E> void httpGet(String url, Class<E> clazz, Map<String, String> params, Map<String, String> headers,
                            HttpCallbacks.Listener<E> listener, String tag, boolean successOnly) {
        send(Request.Method.GET, url, clazz, params, headers, listener, tag, successOnly);
    }

    public <E> void httpPost(String url, Class<E> clazz, Map<String, String> params, Map<String, String> headers,
                             HttpCallbacks.Listener<E> listener, String tag, boolean successOnly) {
        send(Request.Method.POST, url, clazz, params, headers, listener, tag, successOnly);
    }

    private <E> void send(int method, String url, Class<E> clazz, Map<String, String> params,
                          Map<String, String> headers, HttpCallbacks.Listener<E> listener, String tag, boolean successOnly) {
        Map<String, String> all = new HashMap<>();
        if (headers != null) {
            all.putAll(headers);
        }
        all.putAll(AppUtils.getRequestHeaders(context));
        Map<String, String> sign = RequestSigner.buildSignHeaders(HttpUrl.parse(url));
        if (sign != null) {
            all.putAll(sign);
        }
        GsonRequest<E> request = new GsonRequest<>(method, url, clazz, params, all, listener, successOnly);
        request.setTag(tag);
        request.setShouldCache(false);
        queue.add(request);
    }

    private static class GsonRequest<E> extends Request<E> {
        private final Class<E> clazz;
        private final Map<String, String> params;
        private final Map<String, String> headers;
        private final HttpCallbacks.Listener<E> listener;
        // true: onSuccess only; false: onResponse then onSuccess
        private final boolean successOnly;

        GsonRequest(int method, String url, Class<E> clazz, Map<String, String> params,
                    Map<String, String> headers, HttpCallbacks.Listener<E> listener, boolean successOnly) {
            super(method, url, null);
            this.clazz = clazz;
            this.params = params;
            this.headers = headers;
            this.listener = listener;
            this.successOnly = successOnly;
        }

        @Override
        public Map<String, String> getHeaders() {
            return headers;
        }

        @Override
        protected Map<String, String> getParams() {
            return params;
        }

        @Override
        protected Response<E> parseNetworkResponse(NetworkResponse response) {
            try {
                String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                E result = gson.fromJson(json, clazz);
                if (result == null) {
                    return Response.error(new ParseError(response));
                }
                return Response.success(result, null);
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            } catch (JsonParseException e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(E response) {
            if (!successOnly) {
                listener.onResponse(response);
            }
            listener.onSuccess(response);
            listener.onFinish();
        }

        @Override
        public void deliverError(VolleyError error) {
            listener.onErrorResponse(error);
            listener.onFinish();
        }
    }
}
