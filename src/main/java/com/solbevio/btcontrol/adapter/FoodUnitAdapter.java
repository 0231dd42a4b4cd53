/*
 * Supplies one tag view per BiteUnit to a flow layout, each a TextView that shows the unit's text.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.model.sport.BiteUnit;
import com.solbevio.code.view.flowLayout.FlowLayout;
import com.solbevio.code.view.flowLayout.TagAdapter;
import com.solbevio.code.view.flowLayout.TagFlowLayout;

import java.util.List;

public class FoodUnitAdapter extends TagAdapter<BiteUnit> {


    private Context context;
    private TagFlowLayout tagLayout;

    public FoodUnitAdapter(Context context, TagFlowLayout taglist, List<BiteUnit> items) {
        super(items);
        this.tagLayout = taglist;
        this.context = context;

    }


    @Override
    public View getView(FlowLayout parent, int position, BiteUnit biteUnit) {
        // attachToRoot is false, so the view only takes layout params from tagLayout and the
        // caller adds it; a new view is inflated on every call.
        TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.bite_taglayout_item, tagLayout, false);
        tv.setText(biteUnit.getUnit());
        return tv;
    }
}
