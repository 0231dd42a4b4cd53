package com.solbevio.btcontrol;

import android.support.v4.app.Fragment;

import com.solbevio.btcontrol.homePage.list.EmptyViewHolder;
import com.solbevio.code.model.TypeProperty;

/**
 * A page of the home type pager (weight, blood glucose, blood pressure, food and exercise). Each
 * page names its title and background colour; the list under the pager shows its empty holder.
 */
public abstract class BaseTypefragemnt extends Fragment {
    protected TypeProperty typeProperty;

    public abstract TypeProperty getTypeProperty();

    public EmptyViewHolder getEmptyViewHolder() {
        return EmptyViewHolder.getInstance(getContext());
    }
}
