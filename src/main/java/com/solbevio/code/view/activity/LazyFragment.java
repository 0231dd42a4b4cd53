/*
 * Defers a fragment's first load until it is really on screen. Three lifecycle callbacks all lead
 * into one check, and whichever of them arrives last, with the view created, the visible hint set
 * and the fragment not hidden, triggers the hook. The toasts skip silently once the fragment has
 * no context.
 */
package com.solbevio.code.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.solbevio.code.view.ToastUtil;

/**
 * Fragment that runs {@link #onFirstVisible()} once, the first time it is both created and shown
 * (visible hint in a pager, or not hidden in a transaction).
 */
public class LazyFragment extends Fragment {
    protected View contentView;
    private boolean loaded;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Pager hints can arrive before the view exists, so this call catches the case where the
        // hint was already set.
        loadIfVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadIfVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        loadIfVisible();
    }

    private void loadIfVisible() {
        // loaded is set before the hook runs, so a callback that re-enters from the hook cannot
        // fire it a second time.
        if (!loaded && getView() != null && getUserVisibleHint() && !isHidden()) {
            loaded = true;
            onFirstVisible();
        }
    }

    /** Called once, when the fragment is first on screen. */
    protected void onFirstVisible() {
    }

    public void showToast(int resId) {
        if (getContext() != null) ToastUtil.show(getContext(), resId, Toast.LENGTH_SHORT);
    }

    public void showToast(String text) {
        if (getContext() != null) ToastUtil.show(getContext(), text, Toast.LENGTH_SHORT);
    }
}
