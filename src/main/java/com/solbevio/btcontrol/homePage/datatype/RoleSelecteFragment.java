/*
 * Shows the account's roles in a grid so that a weight record built by an earlier fragment can be
 * assigned to one of them. setWeightEntity must be called before the user can pick anything.
 * Picking a role binds the record to that role, saves it, makes that role current if needed,
 * uploads it, finishes the host DataTypeActivity and broadcasts a data change. A cell with no role
 * starts role creation with request code 13. The role that comes back in onActivityResult then
 * goes through the same selection path.
 */
package com.solbevio.btcontrol.homePage.datatype;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.solbevio.btcontrol.account.role.STWeightInitActivity;
import com.solbevio.btcontrol.account.role.WeightInitActivity;
import com.solbevio.btcontrol.adapter.RoleGridAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.RoleAddLauncher;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.btcontrol.homePage.BroadcastSender;
import com.solbevio.btcontrol.homePage.list.HomeRecordManager;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.business.ScaleConfig;
import com.solbevio.code.model.DataType;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.ToastUtil;
import com.solbevio.code.view.activity.LazyFragment;

import java.util.ArrayList;

public class RoleSelecteFragment extends LazyFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private RoleGridAdapter adapter;
    private DataTypeActivity activity;
    private ArrayList<RoleInfo> roles;
    /**
     * Set by setWeightEntity before the fragment is pushed; selectRole reads and saves it.
     */
    private WeightEntity weightEntity;
    private ViewHolder views;


    private class ViewHolder {
        ImageView cancelButton;
        ImageView backButton;
        GridView roleGrid;
    }
    /**
     * Binds the record, then saves, switches the current role, uploads, finishes the activity and
     * broadcasts, in that order.
     */
    public void selectRole(RoleInfo selectedRole) {

        WeighDataParser.getInstance(getContext()).bindRole(weightEntity, selectedRole);
        //是否是体重数据
        if (weightEntity.getMtype().equals(DataType.WEIGHT.getType())) {
            WeighDataParser.getInstance(activity).bindRole(weightEntity, selectedRole);
            float initWeight = selectedRole.getWeight_init();
            // An initial weight of exactly 0 means the role has none yet. The matching init
            // activity is started with the role, but this method does not wait for it and goes on
            // to save the record.
            if (Float.compare(initWeight, 0) == 0) {
                int s = ScaleConfig.getInstance(activity).getScaleType();
                Intent it = new Intent();
                if (s == 1403) {
                    it.setClass(activity, STWeightInitActivity.class);
                } else {
                    it.setClass(activity, WeightInitActivity.class);
                }
                it.putExtra("type", "RoleSelecteActivity");
                it.putExtra(RoleInfo.ROLE_KEY, selectedRole);
                // REORDER_TO_FRONT brings an existing instance of the init activity to the front
                // instead of stacking a new one.
                it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(it);
            }

        }

        // The record is saved before the current role may change, and it is uploaded afterwards.
        HomeRecordManager.getInstance(activity).saveRecord(weightEntity);
        // The current role is changed only when the ids differ, so picking the active role leaves
        // it untouched.
        if (selectedRole.getId() != AccountManager.getInstance(activity).getCurrentRole().getId()) {
            AccountManager.getInstance(activity).setCurrentRole(selectedRole);
        }
        HomeRecordManager.getInstance(activity).uploadRecord(weightEntity);
        activity.finish();
        BroadcastSender.sendDataChanged(activity);
    }

    public void setWeightEntity(WeightEntity weightEntity) {
        this.weightEntity = weightEntity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_role_selecte, container, false);

        // The host must be a DataTypeActivity, because the back button calls popFragment on it.
        activity = (DataTypeActivity) getActivity();
        roles = AccountManager.getInstance(activity).getRoles();

        views = new ViewHolder();
        views.cancelButton = (ImageView) view.findViewById(R.id.match_role_cancel);
        views.backButton = (ImageView) view.findViewById(R.id.match_role_back);
        views.roleGrid = (GridView) view.findViewById(R.id.match_role_gridview);

        views.backButton.setOnClickListener(this);
        views.cancelButton.setOnClickListener(this);
        views.roleGrid.setOnItemClickListener(this);
        adapter = new RoleGridAdapter(activity, roles, true);
        views.roleGrid.setAdapter(adapter);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK with data for request 13, the code passed in onItemClick, selects the
        // newly created role; anything else is ignored.
        if(resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 13:
                    if(data != null) {
                        selectRole((RoleInfo) data.getParcelableExtra(RoleInfo.ROLE_KEY));
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel closes the whole flow without saving the record; back returns to the weight entry
        // fragment.
        if (v == views.cancelButton) {
            activity.finish();
        } else if (v == views.backButton) {
            activity.popFragment();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RoleInfo role = adapter.getRole(position);
        // A null role marks the add cell. With more than 8 roles a toast is shown instead; for
        // example, 9 roles give the toast and 8 launch role creation.
        if (role == null) {
            if (roles.size() > 8) {
                ToastUtil.show(activity, getString(R.string.myselfNoAdd), Toast.LENGTH_SHORT);
            } else {
                RoleAddLauncher.startRoleAddFromFragment(this, 13);
            }
        } else {
            selectRole(role);
        }

    }
}
