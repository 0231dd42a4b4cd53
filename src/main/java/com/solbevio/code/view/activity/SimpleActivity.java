/*
 * Minimal FragmentActivity base that gives short toasts and a finish method that layouts can call.
 */
package com.solbevio.code.view.activity;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.solbevio.code.view.ToastUtil;

/** Plain screen base: toasts and a finish handler for back buttons wired in layouts. */
public class SimpleActivity extends FragmentActivity {

    public void showToast(int resId) {
        ToastUtil.show(this, resId, Toast.LENGTH_SHORT);
    }

    public void showToast(String text) {
        ToastUtil.show(this, text, Toast.LENGTH_SHORT);
    }

    /**
     * Takes a View so layouts can name it in android:onClick; the view itself is ignored.
     */
    public void onFinish(View view) {
        finish();
    }
}
