/*
 * Shared base for presenters that holds the Context, the HttpsHelper singleton and a loading
 * dialog. It also provides BaseCallback, which forwards server results to an optional caller
 * callback and always hides the dialog afterwards. The dialog is only shown or hidden while the
 * Context is an Activity that is neither finishing nor destroyed.
 */
package com.solbevio.code.code.presenter;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.solbevio.code.code.api.ApiHttpClient;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.util.NetworkUtil;
import com.solbevio.code.view.ToastUtil;
import com.solbevio.code.view.dialog.LoadingDialog;

public class BasePresenter {
    public Context context;
    protected HttpsHelper httpsHelper;
    protected LoadingDialog loadingDialog;
    /**
     * Stored and returned as set; nothing here reads it.
     */
    private int mode;

    public BasePresenter(Context context) {
        this.context = context;
        httpsHelper = HttpsHelper.getInstance(context);
        loadingDialog = LoadingDialog.create(context);
    }

    public static void showToastRes(Context context, int resId) {
        ToastUtil.show(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String toast) {
        ToastUtil.show(context, toast, Toast.LENGTH_SHORT);
    }

    /**
     * Returns true for a null or non-Activity Context, so presenters built with any other kind of
     * Context never show or hide the dialog.
     */
    private boolean isActivityGone() {
        boolean isGone = true;
        if (context != null && context instanceof Activity) {
            isGone = ((Activity) context).isFinishing()
                    || ((Activity) context).isDestroyed();
        }
        return isGone;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public boolean isNetworkAvailable() {
        return NetworkUtil.isNetworkAvailable(context);
    }

    public HttpsHelper getHttpsHelper() {
        return httpsHelper;
    }

    public HttpsHelper getHelper() {
        return httpsHelper;
    }

    public void showLoading() {
        if (loadingDialog != null && !isActivityGone()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && !isActivityGone()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Subclasses override onResult to update local state and then call super, which forwards to
     * the wrapped callback and hides the dialog; the no-argument form only hides it.
     */
    public class BaseCallback implements ApiHttpClient.Callback {
        private ApiHttpClient.Callback callback;

        public BaseCallback() {

        }

        public BaseCallback(ApiHttpClient.Callback callback) {
            this.callback = callback;
        }

        @Override
        public void onResult(Object obj) {
            if (callback != null) {
                callback.onResult(obj);
            }
            hideLoading();
        }

        @Override
        public void onProgress(String message, int progress) {
            // Every failure message is shown as a toast before it is forwarded, so callers need
            // not show it again.
            showToast(context, message);
            if (callback != null) {
                callback.onProgress(message, progress);
            }
            hideLoading();
        }
    }
}
