/*
 * Lets a caller claim a URL before WebViewManager's WebView navigates to it.
 */
package com.selvezo.android.web.listener;

import android.webkit.WebView;

public interface UrlInterceptor {
    /** @return true when the URL was handled and the WebView must not load it */
    boolean shouldOverrideUrl(WebView view, String url);
}
