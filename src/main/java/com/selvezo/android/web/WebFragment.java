package com.selvezo.android.web;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.selvezo.android.R;
import com.selvezo.android.core.util.AppUtils;
import com.selvezo.android.core.util.UserPreferences;
import com.selvezo.android.core.view.TitleView;
import com.selvezo.android.web.listener.FullScreenListener;
import com.selvezo.android.web.listener.PageListener;
import com.selvezo.android.web.listener.TitleListener;
import com.selvezo.android.web.listener.UrlInterceptor;

import java.util.Map;

public class WebFragment extends Fragment {

    private String url;
    private TitleView titleView;
    private SwipeRefreshLayout refreshLayout;
    WebViewManager webViewManager;
    private Handler handler = new Handler();
    /**
     * Login state as first seen; onResume compares against it to reload once after a login, and it
     * is never set back to false.
     */
    private boolean loggedIn = false;
    AuthorizationBridge authorizationBridge;

    public static WebFragment newInstance(String url, boolean isShowTitle, String title, boolean canRefresh) {
        WebFragment fragment = new WebFragment();
        Bundle b = new Bundle();
        b.putString("url", url);
        b.putBoolean("is_show_title", isShowTitle);
        b.putBoolean("can_refresh", canRefresh);
        b.putString("title", title);
        fragment.setArguments(b);
        return fragment;
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    public void loadPage() {
        // Does nothing before onCreateView has created the manager.
        if (webViewManager != null) {
            // the token and device headers go to the app's own pages only
            Map<String, String> headers = WebViewManager.isOwnPage(url) ? AppUtils.getRequestHeaders(getActivity()) : null;
            webViewManager.loadUrl(url, headers);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inf, ViewGroup parent, Bundle savedInstanceState) {

        final View view = inf.inflate(R.layout.fragment_web, null);
        titleView = (TitleView) view.findViewById(R.id.titlebar_layout);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.webview_srl);
        refreshLayout.setColorSchemeResources(R.color.main_color); //刷新时显示的圆圈颜色
        // Only the starting state; the scroll listener below resets it on every scroll.
        refreshLayout.setEnabled(getArguments().getBoolean("can_refresh", false));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPage();
            }
        });
        if (getArguments().getBoolean("is_show_title")) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setTitle(getArguments().getString("title"));
        } else {
            titleView.setVisibility(View.GONE);
        }
        FrameLayout asWebViewContainer = (FrameLayout) view.findViewById(R.id.webview_layout);

        webViewManager = WebViewManager.create(this, asWebViewContainer, new UrlInterceptor() {
            @Override
            public boolean shouldOverrideUrl(WebView view, String urlString) {
                boolean handled = false;
                Uri uri = Uri.parse(urlString);
                // Only the bdd scheme with host url is handled here; any other URL returns false
                // and is left to the manager.
                boolean isBddScheme = TextUtils.equals(uri.getScheme(), "bdd");

                if (isBddScheme && uri.getHost() != null) {
                    String host = uri.getHost();
                    switch (host) {

                        case "url":
                            // bdd://url/<encoded url> opens the decoded url in a new WebActivity
                            // (a page of another site gets no token there)
                            String url = Uri.decode(uri.getLastPathSegment());
                            Intent intent = WebActivity.newIntent(getActivity(), url, null);
                            startActivity(intent);
                            handled = true;
                            break;

                        default:
                            break;
                    }

                }

                return handled;
            }
        }, new TitleListener() {
            @Override
            public void onTitleReceived(String title) {

            }
        }, new FullScreenListener() {
            @Override
            public void onFullScreenChanged(boolean isFullscreen) {

            }
        }, new PageListener() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

            }

            @Override
            public void onPageFinished(WebView view, String urlLocal) {
                // Stops the spinner started by a swipe once a page finishes, whatever page it was.
                refreshLayout.setRefreshing(false);
            }
        });
        authorizationBridge = new AuthorizationBridge(getActivity(), webViewManager);
        // Page scripts reach the bridge as window.Android, so the name must match what those
        // scripts call.
        webViewManager.getWebView().addJavascriptInterface(authorizationBridge, "Android");
        webViewManager.getWebView().setOnScrollListener(new CustomWebView.OnScrollListener() {
            @Override
            public void onScrolled(int yPos) {
                // pull-to-refresh only while the page is scrolled to the top
                if (yPos == 0) {
                    refreshLayout.setEnabled(true);
                } else {
                    refreshLayout.setEnabled(false);
                }
            }
        });
        // Read before the first load, so onResume does not reload again straight away when the
        // user is already logged in.
        loggedIn = UserPreferences.isLoggedIn(getActivity());
        // With an empty url argument nothing is loaded, and url stays null until openUrl sets it.
        if (readUrlArgument()) {
            loadPage();
        }
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results the manager does not consume go to the default fragment handling.
        if (!webViewManager.onActivityResult(requestCode, resultCode, intent)) {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    public boolean readUrlArgument() {
        boolean isValid = false;
        Bundle args = getArguments();
        if (!TextUtils.isEmpty(args.getString("url"))) {
            url = args.getString("url");
            isValid = true;
        }
        return isValid;
    }

    /**
     * @return {@code true}表示当前Fragment(或Activity)的WebView已经响应了该返回事件,
     * {@code false}表示当前Fragment(或Activity)的WebView未响应该返回事件,需要Activity响应
     */
    public boolean handleBackPressed() {
        boolean handled = true;
        // Steps back in web history first; only when there is none is the manager asked whether it
        // consumes the press.
        if (webViewManager != null && webViewManager.canGoBack()) {
            webViewManager.goBack();
        } else if (!webViewManager.onBackPressed()) {
            handled = false;
        }
        return handled;
    }

    public void openUrl(String url) {
        // Replaces the stored url, so later swipe refreshes and login reloads use the new one.
        this.url = url;
        loadPage();
    }

    public void sendComment(String json) {
        if (webViewManager != null) {
            // Passes the JSON text on through the manager's bridge; before onCreateView it is
            // dropped.
            webViewManager.getJsBridge().sendComment(json);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads once after a login that happened while the fragment was away, for example in the
        // SmsVerifyActivity opened by showLogin, so the page is requested again with the headers
        // loadPage adds.
        if (!loggedIn && UserPreferences.isLoggedIn(getActivity())) {
            loggedIn = true;
            loadPage();
        }
        if (webViewManager != null) {
            webViewManager.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        webViewManager.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webViewManager.destroy();
        handler.removeCallbacksAndMessages(null);
    }


}
