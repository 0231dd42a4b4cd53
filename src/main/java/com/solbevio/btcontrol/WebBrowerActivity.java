/*
 * Shows a web page inside the app, taking a string array extra whose element 0 is the address and
 * element 1 is passed to setContentSubView. onCreate builds three views: the page WebView, a
 * second WebView that plays a loading GIF from assets, and a failure image. The WebViewClient
 * swaps their visibility as pages start, finish or fail. A click routed to onOtherClick reloads
 * the stored url, and back navigation walks the page history before leaving.
 */
package com.solbevio.btcontrol;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.util.Logger;
import com.solbevio.code.code.util.NetworkUtil;
import com.solbevio.code.view.activity.CommonActivity;

public class WebBrowerActivity extends CommonActivity {

    private WebViews views;
    private String  url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing is built when the extra is absent, so views stays null; onBackClick and
        // onOtherClick check for that case.
        String[] strings = getIntent().getStringArrayExtra("webUrl");
        if (strings != null) {
            // The array needs at least two elements, since both index 0 and index 1 are read.
            setContentSubView(R.layout.activity_web_brower, strings[1]);
            url = strings[0];
            initWebView();
        }
    }

    private void initWebView() {
        views = new WebViews();
        views.webView = (WebView) findViewById(R.id.webView);
        // The spinner is itself a WebView so it can play the GIF, and its background is made fully
        // transparent so only the image shows over the page.
        views.progressBar = (WebView) findViewById(R.id.web_progressbar);
        views.progressBar.setBackgroundColor(0);
        views.progressBar.getBackground().setAlpha(0);
        views.failedView = (ImageView) findViewById(R.id.web_failed);
        views.failedView.setOnClickListener(this);
        // Settings are applied before the first load, so JavaScript, storage and cache mode
        // already hold for it.
        configureWebSettings();
        loadUrl(url);
        views.webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (views != null) {
                    views.progressBar.setVisibility(View.GONE);
                }
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (views != null) {
                    showLoading();
                }
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (views != null) {
                    views.webView.setVisibility(View.GONE);
                    views.progressBar.setVisibility(View.GONE);
                    views.failedView.setVisibility(View.VISIBLE);
                    views.failedView.setImageResource(R.mipmap.web_refresh);
                }
            }


            // Every link opens in this same WebView; returning true tells the WebView the load was
            // handled here.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }


            // Any certificate error cancels the load instead of proceeding.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
    }


    /**
     * Reverses what onReceivedError set: the spinner and page become visible again and the failure
     * image is hidden.
     */
    private void showLoading() {
        views.progressBar.setVisibility(View.VISIBLE);
        views.progressBar.loadDataWithBaseURL(null,
                "<HTML><body style='background-color: transparent'><div style='background-color: transparent' align=center>" +
                        "<IMG style='background-color: transparent' src='file:///android_asset/load.gif'/></div></body></html>", "text/html", "UTF-8", null);
        views.webView.setVisibility(View.VISIBLE);
        views.failedView.setVisibility(View.GONE);
    }


    private void configureWebSettings() {
        views.webView.getSettings().setJavaScriptEnabled(true);
        views.webView.getSettings().setDefaultTextEncodingName("utf-8");
        // Without a network, cached pages are used whenever present, even if stale, before the
        // network is tried.
        if (!NetworkUtil.isNetworkAvailable(this)) {// 无网络时的处理
            views.webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        views.webView.getSettings().setDomStorageEnabled(true);
        // 开启 database storage API 功能
        views.webView.getSettings().setDatabaseEnabled(true);
        String cacheDirPath = getFilesDir().getAbsolutePath() + "/webcache";
        Logger.log("WebBrowerActivity", "cacheDirPath=" + cacheDirPath);
        //设置 Application Caches 缓存路径
        views.webView.getSettings().setAppCachePath(cacheDirPath);
        //开启 Application Caches 功能
        views.webView.getSettings().setAppCacheEnabled(true);
        views.webView.getSettings().setBlockNetworkImage(false);
        // Mixed-content mode exists only from Lollipop on; compatibility mode lets some insecure
        // subresources load inside a secure page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            views.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }


    /**
     * Steps back through the page history first, and defers to the base class only when there is
     * no history or no WebView was built.
     */
    @Override
    public void onBackClick() {
        if (views != null && views.webView.canGoBack()) {
            views.webView.goBack();
        } else {
            super.onBackClick();
        }
    }

    /**
     * The hardware back key follows the same path as onBackClick.
     */
    @Override
    public void onBackPressed() {
        onBackClick();
    }

    protected void loadUrl(String url) {
        Logger.log("WebBrowerActivity", "URL: " + url);
        views.webView.loadUrl(url);
    }

    /**
     * Holds the three views built in initWebView; it exists only when a url extra was supplied.
     */
    private class WebViews {

        WebView   webView;
        WebView   progressBar;
        ImageView failedView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reloads the url from the intent; in this class only the failure image registers this
     * activity as its click listener.
     */
    @Override
    protected void onOtherClick(View v) {
        if (views != null) {
            loadUrl(url);
        }
    }
}
