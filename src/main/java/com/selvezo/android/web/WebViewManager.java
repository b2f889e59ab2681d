/*
 * Builds a CustomWebView inside a given container and connects its WebViewClient and
 * WebChromeClient to the caller's interceptor and listeners. Navigation, titles, finished pages,
 * load errors and full-screen changes all reach the page's owner this way. The owning fragment
 * must forward back presses to onBackPressed and activity results to onActivityResult, and must
 * pass on onResume, onPause and destroy. Two pieces of state last beyond a single callback: the
 * full-screen custom view with its callback, and the WebView's pending file-chooser callback,
 * which waits for the picker's result. isOwnPage separately checks whether an address belongs to
 * the app's web or API origin.
 */
package com.selvezo.android.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.selvezo.android.R;
import com.selvezo.android.core.config.ApiUrls;
import com.selvezo.android.core.util.AppUtils;
import com.selvezo.android.core.util.BitmapSaver;
import com.selvezo.android.core.util.ShareImages;
import com.selvezo.android.web.listener.FullScreenListener;
import com.selvezo.android.web.listener.PageListener;
import com.selvezo.android.web.listener.TitleListener;
import com.selvezo.android.web.listener.UrlInterceptor;

import java.util.Map;

/** 把 CustomWebView 放进容器，接好 WebViewClient / WebChromeClient 和 JS bridge */
public class WebViewManager {

    /**
     * Request code passed to startActivityForResult for the file picker; onActivityResult only
     * handles results that carry it.
     */
    private static final int REQUEST_FILE_CHOOSER = 1201;

    private final Activity activity;
    // the fragment that holds the page: results of what it starts come back to its onActivityResult
    private final Fragment fragment;
    private final CustomWebView webView;
    private final FullScreenListener fullScreenListener;
    private final JsBridgeHelper jsBridge;

    /**
     * Pending answer for the page's file input. It is set when a picker starts and cleared once it
     * is answered with a result or with null.
     */
    private ValueCallback<Uri[]> fileCallback;
    /**
     * Non-null exactly while a full-screen custom view sits on the window's decor view;
     * onBackPressed and leaveFullScreen test it.
     */
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * The listeners and the interceptor are called without null checks, so all of them must be
     * non-null.
     */
    public static WebViewManager create(Fragment fragment, FrameLayout container, UrlInterceptor urlInterceptor,
                                        TitleListener titleListener, FullScreenListener fullScreenListener,
                                        PageListener pageListener) {
        return new WebViewManager(fragment, container, urlInterceptor, titleListener, fullScreenListener,
                pageListener);
    }

    /**
     * The fragment must be attached, because its activity builds the view and later supplies the
     * window used for full screen.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private WebViewManager(Fragment fragment, FrameLayout container, final UrlInterceptor urlInterceptor,
                           final TitleListener titleListener, FullScreenListener fullScreenListener,
                           final PageListener pageListener) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        this.fullScreenListener = fullScreenListener;
        webView = new CustomWebView(activity);
        container.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WebSettings settings = webView.getSettings();
        // JavaScript serves both the pages and the JS bridge; DOM storage lets pages use
        // localStorage.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The interceptor is asked first. When it returns true, the expression
                // short-circuits and the WebView does not load the URL; otherwise the default
                // decision applies.
                return urlInterceptor.shouldOverrideUrl(view, url) || super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pageListener.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Android reports subresource failures here as well as main-page ones, so the
                // listener can get several calls for one page.
                super.onReceivedError(view, request, error);
                pageListener.onReceivedError(view, request, error);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                titleListener.onTitleReceived(title);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // Only one custom view is shown at a time. A second request is declined at once by
                // telling its callback the view is hidden, and the first view stays in place.
                if (customView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                // The view is added to the activity's decor view rather than to the container, so
                // it covers the whole window instead of only the web area.
                customView = view;
                customViewCallback = callback;
                ((ViewGroup) WebViewManager.this.activity.getWindow().getDecorView()).addView(view,
                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                WebViewManager.this.fullScreenListener.onFullScreenChanged(true);
            }

            @Override
            public void onHideCustomView() {
                leaveFullScreen();
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams params) {
                // An earlier request that is still waiting is answered with null, which cancels
                // it, so no request is left pending when a new one replaces it.
                if (fileCallback != null) {
                    fileCallback.onReceiveValue(null);
                }
                fileCallback = filePathCallback;
                try {
                    // Started from the fragment, so the picker's result arrives at the fragment,
                    // which must hand it to onActivityResult here.
                    WebViewManager.this.fragment.startActivityForResult(params.createIntent(), REQUEST_FILE_CHOOSER);
                } catch (ActivityNotFoundException e) {
                    // No app can pick files. The callback is dropped without an answer, and
                    // returning false tells the WebView that no chooser was shown.
                    fileCallback = null;
                    return false;
                }
                return true;
            }
        });

        jsBridge = new JsBridgeHelper(activity, webView, this, null);
    }

    /** true for an address on the app's own web or API host (scheme, host and port): only those pages get the user's token */
    public static boolean isOwnPage(String url) {
        Uri uri = Uri.parse(url == null ? "" : url);
        String origin = uri.getScheme() + "://" + uri.getAuthority();
        return origin.equalsIgnoreCase(ApiUrls.mobileBase) || origin.equalsIgnoreCase(ApiUrls.apiBase);
    }

    private void leaveFullScreen() {
        // With nothing shown, back presses and repeated hide calls do nothing here.
        if (customView == null) {
            return;
        }
        ((ViewGroup) activity.getWindow().getDecorView()).removeView(customView);
        // Cleared before the callback runs, so any call back into this method from that callback
        // stops at the null check above.
        customView = null;
        customViewCallback.onCustomViewHidden();
        customViewCallback = null;
        fullScreenListener.onFullScreenChanged(false);
    }

    public void loadUrl(String url, Map<String, String> headers) {
        // Null headers use the one-argument load; otherwise the headers are sent with the request
        // for this URL.
        if (headers == null) {
            webView.loadUrl(url);
        } else {
            webView.loadUrl(url, headers);
        }
    }

    public CustomWebView getWebView() {
        return webView;
    }

    public JsBridgeHelper getJsBridge() {
        return jsBridge;
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    /** @return true 表示退出了全屏 */
    public boolean onBackPressed() {
        // A back press first leaves full screen. Only when nothing is full screen does the caller
        // handle it itself, for example with canGoBack and goBack.
        if (customView != null) {
            leaveFullScreen();
            return true;
        }
        return false;
    }

    /** 把选中的文件交回页面；不是自己的请求时返回 false */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_FILE_CHOOSER) {
            return false;
        }
        if (fileCallback != null) {
            // Only RESULT_OK with data yields a Uri. A cancel, missing data or a null Uri answers
            // null, which the page sees as no file. Only getData() is read, so at most one file
            // comes back.
            Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
            fileCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
            fileCallback = null;
        }
        // Returns true even when nothing is pending, so the caller treats its own request code as
        // handled.
        return true;
    }

    public void onResume() {
        webView.onResume();
    }

    public void onPause() {
        webView.onPause();
    }

    public void destroy() {
        // The view is detached before destroy, so the destroyed view no longer sits in its
        // container.
        ViewGroup parent = (ViewGroup) webView.getParent();
        if (parent != null) {
            parent.removeView(webView);
        }
        webView.destroy();
    }

    /** 保存带邀请码的邀请海报 */
    public void saveInvitePoster(String inviteCode) {
        // Runs on the calling thread. The file name depends only on the code, so code AB12 always
        // writes invite_AB12.jpg into the storage path, and saving it again reuses that name.
        Bitmap bitmap = ShareImages.drawTextWatermark(activity, R.drawable.img_invite_poster, inviteCode);
        BitmapSaver.saveBitmap(bitmap, AppUtils.getStoragePath(activity), "invite_" + inviteCode + ".jpg", 100);
    }
}
