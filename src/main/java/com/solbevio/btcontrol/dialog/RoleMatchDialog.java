/*
 * Shows a freshly measured weight with its unit and a three-column grid of roles to assign it to.
 * An optional DelayedHandler is started with 10000 ms whenever the dialog is shown and cancelled
 * whenever it is dismissed. findClosestRole offers an automatic choice by comparing the reading
 * with each role's latest stored weight.
 */
package com.solbevio.btcontrol.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.solbevio.btcontrol.adapter.RoleGridAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.DelayedHandler;
import com.solbevio.code.code.database.WeightDataStore;
import com.solbevio.code.code.util.WeightFormatter;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.btcontrol.dialog.BaseDialog;
import com.solbevio.code.view.text.CustomTextView;

import java.util.List;

public class RoleMatchDialog extends BaseDialog implements View.OnClickListener {

    private RoleMatchViews views;
    private WeightEntity weight;
    private DelayedHandler timer;
    private RoleGridAdapter roleAdapter;
    private List<RoleInfo> roles;

    public RoleMatchDialog(Context context, WeightEntity weight, List<RoleInfo> roles, DelayedHandler timer, boolean isLightened) {
        super(context);
        this.roles = roles;
        this.weight = weight;
        this.timer = timer;
        // Touches outside the dialog do not close it; only the cancel view or a dismiss call does.
        dialog.setCanceledOnTouchOutside(false);

        View view = LayoutInflater.from(context).inflate(R.layout.item_role_match, null);
        setContent(view);

        views = new RoleMatchViews();
        views.cancelView = (ImageView) view.findViewById(R.id.match_cancel);
        views.valueView = (CustomTextView) view.findViewById(R.id.match_value);
        views.unitView = (CustomTextView) view.findViewById(R.id.match_value_unit);
        views.roleGrid = (GridView) view.findViewById(R.id.match_role_gridview);
        views.cancelView.setOnClickListener(this);

        roleAdapter = null;
        roleAdapter = new RoleGridAdapter(context, roles, isLightened);
        views.roleGrid.setAdapter(roleAdapter);
        views.roleGrid.setNumColumns(3);
        views.roleGrid.setVerticalSpacing(10);
        views.valueView.setText(WeightFormatter.formatWeight(context,
                weight.getWeight(), weight.getScaleweight(), weight.getScaleproperty()));
        views.unitView.setText(WeightFormatter.getWeightUnit(context));
    }

    /**
     * Same dialog with no timer, so show and dismiss skip the timer calls.
     */
    public RoleMatchDialog(Context context, WeightEntity weight, List<RoleInfo> roles, boolean isLightened) {
        this(context, weight, roles, null, isLightened);
    }

    /**
     * Positions follow the grid adapter, so they match the positions given to a listener set
     * through setOnRoleClickListener.
     */
    public RoleInfo getRoleAt(int position) {
        return roleAdapter.getRole(position);
    }

    @Override
    public void dismiss() {
        if (dialog != null) {
            if (timer != null) {
                timer.cancel();
            }
            dialog.dismiss();
        }
    }

    public void setOnRoleClickListener(AdapterView.OnItemClickListener listener) {
        views.roleGrid.setOnItemClickListener(listener);
    }

    @Override
    public void show() {
        if (dialog != null) {
            if (timer != null) {
                // start(10000) is called on every show, and cancel is called on every dismiss.
                timer.start(10000L);
            }
            dialog.show();
        }
    }

    /**
     * Returns the role whose latest stored weight is closest to this reading, counting only
     * differences below 3. It returns null when no role qualifies or none has a stored weight. For
     * example, with a reading of 60, a role at 61.5 is taken (difference 1.5), then one at 59
     * replaces it (1.0). A later role also at 1.0 does not, since the test is strict.
     */
    public RoleInfo findClosestRole() {
        RoleInfo match = null;
        float dr = 3f;
        for (RoleInfo role : roles) {
            WeightEntity weight = WeightDataStore.getInstance(context).getLatest(role);
            float change = 0f;
            // The difference is assigned inside the condition, so after a match dr holds the best
            // difference found so far.
            if (weight != null && (change = Math.abs(this.weight.getWeight() - weight.getWeight())) < dr) {
                match = role;
                dr = change;
            }
        }
        return match;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    private class RoleMatchViews {
        CustomTextView valueView;
        CustomTextView unitView;
        ImageView cancelView;
        GridView roleGrid;
    }
}
