/*
 * Shows the FAQ web page inside a WebView that runs JavaScript and keeps DOM storage, database and
 * app cache data under the app's files directory. If loading fails, the WebView is hidden and an
 * error layout is shown in its place; tapping that layout's button restores the WebView and loads
 * the same address again. Both the title-bar back action and the system back key first walk back
 * through the page history and only leave the activity when there is nothing left to go back to.
 */
package com.solbevio.btcontrol.feedback;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.util.Logger;
import com.solbevio.code.view.activity.CommonActivity;

//常见问题
public class FAQActivity extends CommonActivity {

    /**
     * Log tag taken from the class's simple name.
     */
    public final static String TAG = FAQActivity.class.getSimpleName();

    private WebView webView;
    LinearLayout errorLayout;
    TextView errorButton;

    private void initViews() {
        webView = (WebView) findViewById(R.id.webView);
        errorLayout = (LinearLayout) findViewById(R.id.errorLayout);
        errorButton = (TextView) findViewById(R.id.errorBto);
        // The activity itself receives the retry tap, which reaches onOtherClick.
        errorButton.setOnClickListener(this);

        //设置WebView属性，能够执行Javascript脚本
        configureWebSettings();//配置网页加载
        webView.loadUrl("http://www.scale-vendor.example/faq/question.html");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Logger.log(TAG, "onPageFinished");
                // Replace the page with the error layout rather than leaving a broken page
                // visible.
                webView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    private void configureWebSettings() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Cache path is "<filesDir>/webcache", so cached web data is kept in the app's private
        // storage.
        String cacheDirPath = FAQActivity.this.getFilesDir().getAbsolutePath()+"/webcache";
        Log.i(TAG, "cacheDirPath="+cacheDirPath);
        webView.getSettings().setAppCachePath(cacheDirPath);
        webView.getSettings().setAppCacheEnabled(true);
    }


    /**
     * Title-bar back: step back one page in the WebView history when possible, otherwise fall
     * through to the base class.
     */
    @Override
    public void onBackClick() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackClick();
        }
    }

    /**
     * Hardware back key, with the same history-first rule as onBackClick.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentSubView(R.layout.activity_faq,
                getResources().getColor(R.color.main_tab_bg),
                getString(R.string.feedbackCommon));
        // initViews looks views up by id, so it must run after setContentSubView has installed the
        // layout.
        initViews();
    }


    @Override
    protected void onOtherClick(View v) {
        // Undo the error state before reloading so the result of the new load is visible; a second
        // failure shows the error layout again.
        if (v == errorButton) {
            webView.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            webView.loadUrl("http://www.scale-vendor.example/faq/question.html");
        }
    }
}
