/*
 * Puts a WebView in the list header and a TextView in the footer, and forwards the page's finished
 * and error events to a WebViewClientListener. Paging state lives in two flags. onScroll starts a
 * load when the end of the list is visible and sets loading. The caller clears loading with
 * setLoading(false) when rows arrive, or ends paging for good with setLoadOver.
 */
package com.solbevio.code.view.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solbevio.code.R;

/**
 * A web page with a list under it: the page is the list's header, so both scroll as one. A footer
 * shows the paging state; whenever it comes into view the OnLoadListener is asked for more rows,
 * unless a load is running or setLoadOver() said there are no more.
 */
public class WebListlView extends ListView implements AbsListView.OnScrollListener {

    public interface WebViewClientListener {
        void onPageFinished(WebView webView, String url);

        void onReceivedError(WebView webView, int errorCode, String description, String failingUrl);
    }

    public interface OnLoadListener {
        void onLoad();
    }

    private final WebView webView;
    private final TextView footer;
    private OnLoadListener loadListener;
    private WebViewClientListener clientListener;
    private boolean loading;
    private boolean loadOver;

    public WebListlView(Context context) {
        this(context, null);
    }

    public WebListlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        // The client is set before any loadUrl, so the first page's events are forwarded too.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (clientListener != null) clientListener.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (clientListener != null) clientListener.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        addHeaderView(webView, null, false);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        // 16 dp, in pixels.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        footer.setPadding(pad, pad, pad, pad);
        addFooterView(footer, null, false);
        // The page shows before any rows come: an empty list still shows header and footer.
        setAdapter(new ArrayAdapter<String>(context, 0));
        setOnScrollListener(this);
    }

    public void setWebViewClientListener(WebViewClientListener listener) {
        this.clientListener = listener;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.loadListener = listener;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        // Clearing loading also empties the footer, so a finished page shows a blank footer until
        // the next load.
        footer.setText(loading ? getResources().getString(R.string.list_loading) : "");
    }

    /** No more rows: the footer says so and no further load is asked for. */
    public void setLoadOver() {
        loadOver = true;
        // Clears loading too; nothing in this class sets loadOver back to false, so paging stays
        // over for this view's lifetime.
        loading = false;
        footer.setText(R.string.list_load_over);
    }

    /** Scrolls past the page to the first row of the list. */
    public void scrollToComments() {
        // Positions count the header, so the header count is the first row's position; with no
        // rows this lands on the footer.
        setSelection(getHeaderViewsCount());
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Setting loading before onLoad makes repeated scroll callbacks ask only once while the
        // footer stays visible. Example: 1 header, 20 rows and 1 footer give 22 items, and showing
        // positions 15 to 21 gives 15 + 7 = 22, which asks for a load. An empty list with page and
        // footer on screen already passes, so the first load needs no scrolling.
        if (loadListener != null && !loading && !loadOver && visibleItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            setLoading(true);
            loadListener.onLoad();
        }
    }
}
