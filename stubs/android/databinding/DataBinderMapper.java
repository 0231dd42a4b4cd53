/*
 * Every lookup, whatever the view, layout id, tag or BR id, answers null or 0.
 */
package android.databinding;

import android.view.View;

/**
 * Stand-in for the class the data-binding compiler generates per app. This project binds each
 * layout through its own binding class's bind(View, component), so no layout is registered here:
 * DataBindingUtil finds none (null / 0), and ViewDataBinding reads the app's minimum SDK.
 */
class DataBinderMapper {
    static final int TARGET_MIN_SDK = 19;

    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        return null;
    }

    ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    int getLayoutId(String tag) {
        return 0;
    }

    public String convertBrIdToString(int id) {
        return null;
    }
}
