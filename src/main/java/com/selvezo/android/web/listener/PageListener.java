/*
 * Gets WebViewManager's page-finished and load-error events, each after the WebViewClient's own
 * handling has run.
 */
package com.selvezo.android.web.listener;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

public interface PageListener {
    void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error);

    void onPageFinished(WebView view, String url);
}
