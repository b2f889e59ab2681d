/*
 * Declares a bridge type built from an activity and a WebViewManager.
 */
package com.selvezo.android.web.bridge;

import android.app.Activity;

import com.selvezo.android.web.WebViewManager;

public class WebBridge {

    public WebBridge(Activity activity, WebViewManager viewManager) {
    }
}
