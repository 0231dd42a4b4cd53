/*
 * Makes the text view a list screen shows in place of an empty list.
 */
package com.solbevio.btcontrol.helper;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/** Builds the placeholder a list screen shows when it has nothing to list: one centred hint. */
public class EmptyViewFactory {

    public static TextView createEmptyView(Context context, String hint) {
        TextView view = new TextView(context);
        // Filling the parent in both directions lets the centred gravity place the hint in the
        // middle of the whole area.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setGravity(Gravity.CENTER);
        view.setText(hint);
        return view;
    }
}
