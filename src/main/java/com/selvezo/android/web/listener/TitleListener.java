/*
 * Receives each page title the WebView reports, as forwarded by WebViewManager.
 */
package com.selvezo.android.web.listener;

public interface TitleListener {
    void onTitleReceived(String title);
}
