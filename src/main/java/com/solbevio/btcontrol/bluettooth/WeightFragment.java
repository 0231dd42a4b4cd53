/*
 * Shows one number, the current role's newest weight, and keeps it current from three sources: the
 * presenter's reload on each resume, the scale's live readings while the page is resumed, and the
 * weights-synced local broadcast while the view exists. Live readings update the number at once;
 * only a stable reading is given to a role, then stored, uploaded and announced. After a save for
 * the current role the page reloads through the presenter, whose answer arrives in prependWeights
 * and is passed on as onRefresh. onCreateView must run before onResume, because it sets up the
 * presenter's context and the scale manager.
 */
package com.solbevio.btcontrol.bluettooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.solbevio.btcontrol.BaseTypefragemnt;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.dialog.RoleMatchDialog;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.btcontrol.homePage.BroadcastSender;
import com.solbevio.btcontrol.homePage.DataSyncUtil;
import com.solbevio.btcontrol.homePage.home.weight.WeightContract;
import com.solbevio.btcontrol.homePage.home.weight.WeightPresenterImpl;
import com.solbevio.btcontrol.homePage.list.HomeRecordManager;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.business.ConnectionManager;
import com.solbevio.code.code.business.ScaleConfig;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.code.util.WeightFormatter;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.ScaleInfo;
import com.solbevio.code.model.TypeProperty;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.text.CustomTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The weight page of the old home's type pager: the current role's latest weight in the user's
 * unit, loaded through the home weight page's presenter. While resumed it listens to the scale; a
 * stable weighing goes to its role as on the home weight page (the current role for a visitor or
 * without a bound scale, else the role DataSyncUtil matches or the user picks), is stored and
 * uploaded, and the callback hears the role (onRoleMatched) and that the page changed (onRefresh).
 * Synced weights (ACTION_WEIGHTS_SYNC) reload the latest weight.
 */
public class WeightFragment extends BaseTypefragemnt implements WeightContract.WeightView {

    /** The pager's owner: the role a weighing went to, and a change of the page's weight. */
    public interface Callback {
        void onRoleMatched(RoleInfo roleInfo);

        void onRefresh();
    }

    /**
     * Set by the owner through setCallback and may stay null, so every use checks it first.
     */
    private Callback callback;
    /**
     * Built with this page as its view, so refreshLatest answers through prependWeights.
     */
    private final WeightContract.WeightPresenter presenter = new WeightPresenterImpl(this);
    private CustomTextView valueText;
    private CustomTextView unitText;
    /**
     * The shared scale manager, fetched in onCreateView and driven by onResume and onPause.
     */
    private BluetoothManager bluetoothManager;

    /**
     * Only onDataReceived acts; this page ignores the other scale events.
     */
    private final BluetoothManager.BluetoothScaleListener scaleListener = new BluetoothManager.BluetoothScaleListener() {
        @Override
        public void onBindState(int state, String text, int value) {
        }

        @Override
        public void onHistoryData(List<PutBase> items) {
        }

        @Override
        public void onScaleFound(ScaleInfo scale, String value, int tipRes) {
        }

        @Override
        public void onDataReceived(final boolean stable, final WeightEntity entity) {
            // Readings may arrive off the main thread, and after the fragment has left its
            // activity. The work is therefore posted to the UI thread only while an activity
            // exists, and the context is checked again once it runs there.
            if (getActivity() == null) return;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getContext() == null) return;
                    showWeight(entity);
                    // An unstable reading only moves the number; the stable reading is the
                    // weighing that gets a role and is saved.
                    if (stable) chooseRole(entity);
                }
            });
        }
    };

    /**
     * Any sync reloads the newest weight; the intent's content is not read.
     */
    private final BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            presenter.refreshLatest();
        }
    };

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public TypeProperty getTypeProperty() {
        if (typeProperty == null) {
            typeProperty = new TypeProperty(R.string.weight, R.color.mainColor);
        }
        return typeProperty;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_type_weight, container, false);
        // Top padding clears the status bar plus 30 pixels, as on the other type pages.
        view.setPadding(0, ScreenUtils.getStatusBarHeight(getActivity()) + 30, 0, 0);
        valueText = (CustomTextView) view.findViewById(R.id.type_weight_value);
        unitText = (CustomTextView) view.findViewById(R.id.type_weight_unit);
        // The presenter needs the activity before the refreshLatest call in onResume.
        presenter.attachContext(getActivity());
        bluetoothManager = BluetoothManager.getInstance(getContext());
        // Registered together with the view and unregistered in onDestroyView, so a recreated view
        // never holds two registrations.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(syncReceiver, new IntentFilter("ACTION_WEIGHTS_SYNC"));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(syncReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.refreshLatest();
        bluetoothManager.attach(getActivity());
        // The listener is set before start, so the first reading after start already reaches this
        // page.
        bluetoothManager.setScaleListener(scaleListener);
        bluetoothManager.prepare();
        bluetoothManager.setNotifyEnabled(false);
        bluetoothManager.setAutoScan(true);
        bluetoothManager.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // While the page is not visible, scanning and the link stop; onResume sets everything up
        // again.
        bluetoothManager.detach(getActivity());
        bluetoothManager.setAutoScan(false);
        bluetoothManager.stop();
    }

    /** "- -" without a weighing. */
    private void showWeight(WeightEntity weight) {
        String unit = WeightFormatter.getWeightUnit(getContext());
        // The unit label is set even without a weighing, so it always matches the user's unit.
        valueText.setText(weight == null ? "- -" : weight.getDisplayWeight(getContext(), unit));
        unitText.setText(unit);
    }

    private void chooseRole(WeightEntity entity) {
        // A visitor, or an account without a bound scale, can only give the weighing to the
        // current role, so no matching is tried.
        if (!AccountManager.getInstance(getContext()).isLogin() || !ConnectionManager.getInstance(getContext()).isScaleBound()) {
            saveForRole(entity, AccountManager.getInstance(getContext()).getCurrentRole());
        } else {
            // The matcher either settles on one role or hands back candidates for the user to
            // choose from.
            DataSyncUtil.SyncUploader.matchRole(getActivity(), entity, new DataSyncUtil.RoleCallback() {
                @Override
                public void onRoleMatched(WeightEntity weight, RoleInfo role) {
                    saveForRole(weight, role);
                }

                @Override
                public void onRolesListed(final WeightEntity weight, ArrayList<RoleInfo> roles) {
                    final RoleMatchDialog dialog = new RoleMatchDialog(getContext(), weight, roles, false);
                    dialog.setOnRoleClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The picked role's weighing is saved first, and the dialog closes
                            // after that.
                            saveForRole(weight, dialog.getRoleAt(position));
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });
        }
    }

    /**
     * Stores and uploads the weighing for the role. Another role than the current one is the
     * callback's to switch to; for the current role the page and the record list reload.
     */
    private void saveForRole(WeightEntity entity, RoleInfo role) {
        // A dialog click or a matcher answer can arrive after the fragment has left its activity;
        // in that case nothing is saved.
        if (getContext() == null) return;
        AccountManager accounts = AccountManager.getInstance(getContext());
        // For a logged-in account the record gets the role's sex, height, age and BMI, and for an
        // impedance record every index worked out again. A visitor's record only gets the ids and
        // a BMI of 0.
        if (accounts.isLogin()) {
            WeighDataParser.getInstance(getContext()).applyRole(entity, role);
        } else {
            entity.setAccount_id(accounts.getAccount().getId());
            entity.setRole_id(role.getId());
            entity.setBmi(0);
        }
        // The record is stored locally, then uploaded, and only then announced through the
        // data-changed broadcast.
        HomeRecordManager.getInstance(getContext()).saveRecord(entity);
        DataSyncUtil.SyncUploader.uploadRecord(getContext(), entity);
        BroadcastSender.sendDataChanged(getContext());
        // Compared before the callback runs, because the callback may switch the current role.
        boolean currentRole = role.getId() == accounts.getCurrentRole().getId();
        if (callback != null) callback.onRoleMatched(role);
        if (currentRole) {
            presenter.refreshLatest();
            // For the current role, the home record list reloads from the start with the scale
            // settings; for another role nothing here reloads.
            HomeRecordManager.getInstance(getContext()).resetAndLoad(role, ScaleConfig.getInstance(getContext()).getSettings());
        }
    }

    /** The newest weighing of the current role (presenter.refreshLatest). */
    @Override
    public void prependWeights(List<WeightEntity> weights) {
        if (getContext() == null) return;
        // The newest weighing comes first in the list; an empty list shows "- -".
        showWeight(weights.isEmpty() ? null : weights.get(0));
        // The owner hears of every reload, including one with nothing to show.
        if (callback != null) callback.onRefresh();
    }

    // The page shows only the newest weighing: the list calls of the contract have nothing to show.
    @Override
    public void showLoading(boolean v) {
    }

    @Override
    public void showWeights(List<WeightEntity> weights) {
    }

    @Override
    public void appendWeights(List<WeightEntity> weights) {
    }

    @Override
    public void removeWeightAt(int position) {
    }
}
