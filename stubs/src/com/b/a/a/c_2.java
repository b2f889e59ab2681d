// Stands in for the JS bridge WebView: keeps handlers by name, passes messages between page and app.
package com.b.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonPrimitive;

import java.util.HashMap;
import java.util.Map;

/**
 * Page side of the bridge:
 * page -> app: JsBridge.send(handlerName, dataJsonText, callbackId); the handler's answer comes back as
 *   window.onBridgeAnswer(callbackId, answerText).
 * app -> page: window.onBridgeCall(handlerName, dataJsonText, callbackId); the page answers with
 *   JsBridge.answer(callbackId, answerText).
 */
public class c_2 extends WebView {

    public static final String INTERFACE_NAME = "JsBridge";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, a_2> handlers = new HashMap<>();
    private final Map<String, e> callbacks = new HashMap<>();
    private int nextCallbackId = 0;

    public c_2(Context context) {
        super(context);
        init();
    }

    public c_2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public c_2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new PageInterface(), INTERFACE_NAME);
    }

    public void a(String name, a_2 handler) {
        handlers.put(name, handler);
    }

    // Calls a handler in the page; its answer reaches callback.
    public void a(String handlerName, JSONObject data, e callback) {
        String callbackId = "";
        if (callback != null) {
            callbackId = "app_" + (++nextCallbackId);
            callbacks.put(callbackId, callback);
        }
        runJs("window.onBridgeCall && window.onBridgeCall(" + quote(handlerName) + ","
                + quote(data == null ? null : data.toJSONString()) + "," + quote(callbackId) + ")");
    }

    // A message from the page, on the main thread: hands it to its handler.
    public void handlePageMessage(String handlerName, String data, final String callbackId) {
        a_2 handler = handlers.get(handlerName);
        if (handler == null) {
            return;
        }
        JSONObject json = null;
        if (data != null && !data.isEmpty()) {
            try {
                json = JSON.parseObject(data);
            } catch (JSONException ex) {
                json = null;
            }
        }
        handler.a(json, new e() {
            @Override
            public void a(String answer) {
                if (callbackId != null && !callbackId.isEmpty()) {
                    runJs("window.onBridgeAnswer && window.onBridgeAnswer(" + quote(callbackId) + ","
                            + quote(answer) + ")");
                }
            }
        });
    }

    // The page's answer to a call from a(name, data, callback), on the main thread.
    public void handlePageAnswer(String callbackId, String data) {
        e callback = callbacks.remove(callbackId);
        if (callback != null) {
            callback.a(data);
        }
    }

    private void runJs(final String script) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(script, null);
                }
            });
        }
    }

    // a JS string literal, or null
    private static String quote(String text) {
        return text == null ? "null" : new JsonPrimitive(text).toString();
    }

    // Added to the page as JsBridge; its calls arrive on a background thread.
    public class PageInterface {

        @JavascriptInterface
        public void send(final String handlerName, final String data, final String callbackId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handlePageMessage(handlerName, data, callbackId);
                }
            });
        }

        @JavascriptInterface
        public void answer(final String callbackId, final String data) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handlePageAnswer(callbackId, data);
                }
            });
        }
    }
}
