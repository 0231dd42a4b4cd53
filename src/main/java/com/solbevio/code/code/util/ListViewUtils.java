/*
 * Sizes a ListView to show every row at once: each adapter row is measured unconstrained, the
 * heights are summed and the total goes into the view's layout params.
 */
package com.solbevio.code.code.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewUtils {
    public static void setListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, so 3 rows of 40 px with 2 px dividers give 120 + 4, and
        // the extra 5 below makes 129.
        params.height = height + (listView.getDividerHeight() * (adapter.getCount() - 1));
        params.height += 5;
        listView.setLayoutParams(params);
    }
}
