/*
 * Shows the current role's weight history as a list whose first row is a summary card and whose
 * other rows are single measurements grouped under sticky date headers, and turns readings from a
 * Bluetooth scale into saved records. Data arrives three ways: the WeightView methods fill or
 * change the shared weights list, local broadcasts start reloads, and the BluetoothManager
 * listener pushes live, stable and history readings. The list is kept newest first, and adapter
 * position equals list index plus one because row 0 is the header card. A stable reading gets a
 * role (directly, through DataSyncUtil matching, or by a dialog) and is then stored, uploaded and
 * put at the top. The manager is obtained in onActivityCreated before onResume starts scanning,
 * onPause stops it, and the receiver is registered in onCreateView and unregistered in onDestroy.
 */
package com.solbevio.btcontrol.homePage.home.weight;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout;

import com.solbevio.btcontrol.account.role.STWeightGoalActivity;
import com.solbevio.btcontrol.account.role.STWeightInitActivity;
import com.solbevio.btcontrol.account.role.WeightGoalActivity;
import com.solbevio.btcontrol.account.role.WeightInitActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.bluettooth.BluetoothManager;
import com.solbevio.btcontrol.bluettooth.BoundDeviceActivity;
import com.solbevio.btcontrol.bluettooth.WeightMatchingActivity;
import com.solbevio.btcontrol.bluettooth.report.ReportDetailActivity;
import com.solbevio.btcontrol.bluettooth.report.nnew.ReportPlusActivity;
import com.solbevio.btcontrol.dialog.AbnormalDataDialog;
import com.solbevio.btcontrol.dialog.RoleMatchDialog;
import com.solbevio.btcontrol.helper.RoleAddLauncher;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.btcontrol.homePage.BroadcastSender;
import com.solbevio.btcontrol.homePage.DataSyncUtil;
import com.solbevio.btcontrol.homePage.datatype.DataTypeActivity;
import com.solbevio.btcontrol.homePage.home.HomeCallback;
import com.solbevio.btcontrol.homePage.home.HomeFragment;
import com.solbevio.btlib.util.ThreadUtil;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.business.ConnectionManager;
import com.solbevio.code.code.business.DelayedHandler;
import com.solbevio.code.code.business.ScaleConfig;
import com.solbevio.code.code.business.SoundPlayer;
import com.solbevio.code.code.business.TipTextProvider;
import com.solbevio.code.code.database.RoleRepository;
import com.solbevio.code.code.database.ScaleRecordRepository;
import com.solbevio.code.code.database.WeightDataStore;
import com.solbevio.code.code.util.Logger;
import com.solbevio.code.code.util.WeightFormatter;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.ScaleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.ToastUtil;
import com.solbevio.code.view.activity.LazyFragment;
import com.solbevio.code.view.text.CustomTextView;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WeightFragment extends LazyFragment implements View.OnClickListener, WeightContract.WeightView {
    private View rootView;

    private RecyclerView recyclerView;
    private View addWeightButton;

    /**
     * True from onCreateView until showWeights delivers the first list. While it is true, the
     * header's bind shows only the empty-list placeholder and hides the weight, goal and detail
     * sections, so nothing is shown from a list that has not loaded yet.
     */
    private boolean dataLoaded;

    /**
     * The presenter is built at field initialisation with this fragment as its view, but it gets a
     * Context only in onCreateView through attachContext. Any presenter call must therefore come
     * after view creation.
     */
    private WeightContract.WeightPresenter presenter = new WeightPresenterImpl(this);
    /**
     * Newest-first measurements shared by the adapter, the header card and the click handlers.
     * showWeights replaces this reference with the list it is given, and from then on
     * appendWeights, prependWeights and saveWeightForRole change that same list in place.
     */
    private List<WeightEntity> weights = new ArrayList<>();

    private WeightAdapter adapter;
    /**
     * The two decorations and the scroll listener are kept so that rebuildAdapter can remove the
     * previous ones before it adds new ones. Otherwise each rebuild would stack another offset and
     * another sticky-header layer on the RecyclerView.
     */
    private RecyclerView.ItemDecoration topDecoration;
    private RecyclerView.ItemDecoration stickyDecoration;
    private RecyclerView.OnScrollListener scrollListener;

    /**
     * Cached copies of the display unit and the role's goal. refreshUnitAndGoal compares fresh
     * values against them and rebinds only what changed.
     */
    private String weightUnit;
    private float weightGoal;


    /**
     * Created once, the first time the adapter asks for a view of type 0, and then returned for
     * every later header request. It outlives adapter rebuilds, which lets listener callbacks and
     * onActivityResult update the card directly.
     */
    private HeadViewHolder headHolder;

    /**
     * Last reading reported by the scale, stable or not. The header's bind falls back to it when
     * the list holds no weights.
     */
    private WeightEntity latestEntity;

    private BluetoothManager bluetoothManager;
    private SoundPlayer soundPlayer;
    private RoleMatchDialog roleDialog;
    //蓝牙状态文字说明
    private int bluetoothState;
    /**
     * Raw state text from onBindState. getBluetoothStatusText shows it only when the
     * higher-priority checks pass and it is neither empty nor the waiting string.
     */
    private String bluetoothStateText;

    /**
     * Reading that is waiting for a role choice. Both dialogs set it, and the result for request
     * 12 (role added) saves it for the newly created role.
     */
    private WeightEntity pendingEntity;
    /**
     * Size of the most recent non-empty history batch, counted before filtering by role.
     * getBluetoothStatusText reports it through the weighBleTip0 text while it is above zero.
     */
    private int pendingCount;

    /**
     * Reacts to the five actions registered in onCreateView. Some reload only this list, and
     * others ask the parent HomeFragment to reload everything when the role on screen no longer
     * matches the account's current role.
     */
    private BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("ACTION_WEIGHTS_SYNC")) {
                reloadWeights();
            } else if ("ACTION_DELETE_WEIGHT".equals(action)) {
                // A delete whose intent carries fromWeightModel=true causes no reload here. Any
                // other delete, or one with the extra missing, reloads the whole list.
                if (!intent.getBooleanExtra("fromWeightModel", false)) {
                    reloadWeights();
                }
            } else if (action
                    .equals("ACTION_HAND_ADD_WEIGHT")) {
                // Compares the account's current role with the role the presenter is showing. For
                // example, if the presenter shows role 3 and the current role is 5, the whole home
                // screen is reloaded. If both are 5, only the latest entry is refreshed.
                RoleInfo roleInfo = AccountManager.getInstance(getActivity()).getCurrentRole();
                RoleInfo shownRole = presenter.getRoleInfo();
                boolean weightVisable = false;
                if (shownRole == null || roleInfo.getId() != shownRole.getId()) {
                    weightVisable = true;
                }
                if (weightVisable) {
                    if (getParentFragment() instanceof HomeFragment) {
                        ((HomeFragment) getParentFragment()).reloadAll();
                    }
                } else {
                    presenter.refreshLatest();
                }
            } else if ("ACTION_TEMP_WEIGHT_DATA_MATCH_ROLE".equals(action)) {
                // Same role check as the manual-add case, but a matching role reloads this list
                // instead of refreshing only the latest entry.
                RoleInfo roleInfo = AccountManager.getInstance(getActivity()).getCurrentRole();
                RoleInfo shownRole = presenter.getRoleInfo();
                boolean weightVisable = false;
                if (shownRole == null || roleInfo.getId() != shownRole.getId()) {
                    weightVisable = true;
                }
                if (weightVisable) {
                    if (getParentFragment() instanceof HomeFragment) {
                        ((HomeFragment) getParentFragment()).reloadAll();
                    }
                } else {
                    reloadWeights();
                }
            } else if ("ACTION_ROLE_CHANGED".equals(action)) {
                if (getParentFragment() instanceof HomeFragment) {
                    ((HomeFragment) getParentFragment()).reloadAll();
                }
            }
        }

    };
    /**
     * Guards onWeightData so that only one role-match dialog opens at a time. It is set when a
     * match request is taken, and cleared by bind states 0, 1 or 2 or by any unstable reading.
     */
    private boolean syncing = false;
    /**
     * Handler given to the role-match dialog from showMatchDialog. When its message is handled,
     * the closest role (if any) is sent to the Bluetooth manager and the dialog closes. Returning
     * true marks the message as handled. Nothing happens if no dialog exists.
     */
    private DelayedHandler messageHandler = new DelayedHandler(new Handler(
            new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    if (roleDialog != null) {
                        // 超时后按最接近的角色处理并关闭角色选择框
                        if(roleDialog.findClosestRole() != null){
                            bluetoothManager.selectRole(roleDialog.findClosestRole().getId());
                        }
                        roleDialog.dismiss();
                    }
                    return true;
                }
            }));
    /**
     * Scale callbacks. Anything that touches views is posted with runOnUiThread, and each callback
     * that uses the activity first returns if the fragment is detached.
     */
    private BluetoothManager.BluetoothScaleListener scaleListener = new BluetoothManager.BluetoothScaleListener() {

        @Override
        public void onScaleFound(ScaleInfo scale, String macAddress, int rssi) {

        }

        @Override
        public void onBindState(int state, final String stateText, final int rssi) {
            if (getActivity() == null) return;
            bluetoothState = state;
            bluetoothStateText = stateText;
            // Bind states 0, 1 and 2 reopen the gate for the next match dialog. The header state
            // is then refreshed on the UI thread with the reported signal value.
            if (state == 0
                    || state == 1
                    || state == 2) syncing = false;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshHeaderState(rssi);
                }
            });
        }

        @Override
        public void onHistoryData(List<PutBase> items) {
            // A null or empty batch only refreshes the status bar; onResume and setUserVisibleHint
            // pass null for that reason. A non-empty batch is filtered to the current role's items
            // and merged into the list, which is then re-sorted and rebuilt.
            if (items != null && !items.isEmpty()) {
                pendingCount = items.size();
                int roleid = AccountManager.getInstance(getContext()).getCurrentRole().getId();
                List<PutBase> filted = new ArrayList<>();
                for (PutBase item : items) {
                    if (item.getRole_id() == roleid)
                        filted.add(item);
                }
                List<WeightEntity> lis = weights;
                if (lis.isEmpty()) {
                    for (PutBase item : filted) {
                        if (item instanceof WeightEntity)
                            lis.add((WeightEntity) item);
                    }
                } else {
                    // The list is newest first, so its final element is the oldest entry. Only
                    // batch weights measured after that entry's measure time are added. When the
                    // list is empty, every weight of the current role in the batch is taken.
                    WeightEntity last = lis.get(lis.size() - 1);
                    for (PutBase item : filted) {
                        if (item instanceof WeightEntity && item.getMeasure_time().compareTo(last.getMeasure_time()) > 0)
                            lis.add((WeightEntity) item);
                    }
                }
                sortByTimeDesc(lis);
                rebuildAdapter();
            }
            if (headHolder != null)
                headHolder.updateBluetoothBar();
        }

        @Override
        public void onDataReceived(final boolean stable, final WeightEntity entity) {
            // Unstable readings clear the syncing gate. Guests have the fat value zeroed before
            // display. Every reading updates the header, and only a stable one goes on to role
            // choice and saving.
            if (getActivity() == null) return;
            if (!stable) syncing = false;
            if (!AccountManager.getInstance(getContext()).isLogin()) {
                entity.setAxunge(0);// 未登录清空脂肪数据
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getContext() == null) return;
                    updateWeightDisplay(true, stable, entity);
                    if (stable) {
                        chooseRoleAndSave(entity);
                    }
                }
            });
        }

        @Override
        public void onWeightData(final WeightEntity entity, final ArrayList<Integer> roleids) {
            if (getActivity() == null) return;
            // Drops match requests while a previous one is being handled. The gate is set before
            // the dialog is posted, so a second callback that arrives before the dialog appears is
            // also dropped.
            if (syncing) return;
            syncing = true;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showMatchDialog(entity, roleids);
                }
            });
        }
    };

    /**
     * Looks up each id for the logged-in account, in the order given, and adds whatever the
     * repository returns, one entry per id. A null or empty id list gives an empty list, which
     * showMatchDialog logs instead of showing a dialog.
     */
    private List<RoleInfo> getMatchedRoles(ArrayList<Integer> roleids) {
        List<RoleInfo> roles = new ArrayList<RoleInfo>();
        if (roleids != null && !roleids.isEmpty()) {
            for (Integer rid : roleids) {
                RoleInfo info = RoleRepository.getInstance(getActivity()).getRole(AccountManager.getInstance(getActivity()).getAccount().getId(), rid);
                roles.add(info);
            }
        }
        return roles;
    }

    /**
     * Guests, and logged-in users with no bound scale, save straight to the current role.
     * Otherwise DataSyncUtil decides: one matched role leads to saving, and a list of candidates
     * leads to the role dialog.
     */
    private void chooseRoleAndSave(final WeightEntity entity) {
        if (!AccountManager.getInstance(getContext()).isLogin() || !ConnectionManager.getInstance(getContext()).isScaleBound()) {
            RoleInfo currentRole = AccountManager.getInstance(getContext()).getCurrentRole();
            saveWeightForRole(entity, currentRole);
        } else {
            DataSyncUtil.SyncUploader.matchRole(getActivity(), entity, new DataSyncUtil.RoleCallback() {
                @Override
                public void onRoleMatched(WeightEntity weight, RoleInfo role) {
                    saveWeightForRole(weight, role);
                }

                @Override
                public void onRolesListed(final WeightEntity weight, ArrayList<RoleInfo> roles) {
                    showRoleDialog(roles, weight);
                }
            });
        }
    }

    /**
     * Two branches. Guests get account and role ids stamped and BMI zeroed, and the weight is
     * stored locally only. Logged-in users get role-derived values applied, the record stored,
     * uploaded and broadcast, and possibly a switch of the current role. The store write runs on a
     * worker thread and skips the save if the fragment has detached by then.
     */
    private void saveWeightForRole(final WeightEntity entity, RoleInfo role) {
        if (!AccountManager.getInstance(getActivity()).isLogin()) {
            entity.setAccount_id(AccountManager.getInstance(getActivity()).getAccount().getId());
            entity.setRole_id(role.getId());
            entity.setBmi(0);
            ThreadUtil.executeThread(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null)
                        WeightDataStore.getInstance(getActivity()).save((PutBase) entity);
                }
            });
            playSoundAndWait(false);
            weights.add(0, entity);
            // List index 0 is adapter position 1, so the new row is announced there. Position 0 is
            // then rebound so the card shows the new latest weight.
            adapter.notifyItemInserted(1);
            adapter.notifyItemChanged(0);
        } else {
            WeighDataParser.getInstance(getContext()).applyRole(entity, role);
            // 初始体重未设置时，打开初始体重设置界面
            if (Float.compare(role.getWeight_init(), 0) == 0) {
                int scaleModel = ScaleConfig.getInstance(getActivity()).getScaleType();
                Intent intent = new Intent();
                if (scaleModel == 1403) {
                    intent.setClass(getContext(), STWeightInitActivity.class);
                } else {
                    intent.setClass(getContext(), WeightInitActivity.class);
                }
                intent.putExtra("type", "RoleSelecteActivity");
                intent.putExtra(RoleInfo.ROLE_KEY, role);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }
            ThreadUtil.executeThread(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null)
                        WeightDataStore.getInstance(getActivity()).save((PutBase) entity);
                }
            });
            DataSyncUtil.SyncUploader.uploadRecord(getActivity(), entity);
            BroadcastSender.sendDataChanged(getActivity());
            // If the reading belongs to a different role, the sound plays with a 600 ms pause,
            // that role becomes current, and the whole home screen reloads instead of inserting
            // locally. For the shown role, the entry is prepended in place.
            if (AccountManager.getInstance(getContext()).getCurrentRole().getId() != role.getId()) {
                playSoundAndWait(true);
                AccountManager.getInstance(getContext()).setCurrentRole(role);
                refreshHomeFragment();
            } else {
                playSoundAndWait(false);
                weights.add(0, entity);
                adapter.notifyItemInserted(1);
                adapter.notifyItemChanged(0);
            }
        }
    }

    private void showMatchDialog(final WeightEntity entity, final ArrayList<Integer> roleids
    ) {
        // A null id list does nothing at all. Otherwise any open dialog is closed and dropped
        // first, so at most one dialog is referenced at a time.
        if (roleids != null) {
            pendingEntity = entity;
            if (roleDialog != null) {
                if (roleDialog.isShowing()) roleDialog.dismiss();
                roleDialog = null;
            }
            List<RoleInfo> roles = getMatchedRoles(roleids);
            if (roles.isEmpty()) {
                Logger.log("WeightFragment", "Match not to role");
            } else {
                // This dialog gets the timeout handler and false as its last argument. Choosing a
                // role only tells the Bluetooth manager which role to use; saving is not done
                // here.
                roleDialog = new RoleMatchDialog(getContext(),
                        pendingEntity, roles, messageHandler, false);
                roleDialog.setOnRoleClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        bluetoothManager.selectRole(roleDialog.getRoleAt(position).getId());
                        roleDialog.dismiss();

                    }
                });
                roleDialog.show();
            }
        }
    }

    /**
     * Dialog for candidates from DataSyncUtil matching, built without the timeout handler and with
     * true as its last argument. Any previous dialog is closed first, as in showMatchDialog.
     */
    private void showRoleDialog(final ArrayList<RoleInfo> role, final WeightEntity weight) {
        pendingEntity = weight;
        if (roleDialog != null) {
            if (roleDialog.isShowing()) roleDialog.dismiss();
            roleDialog = null;
        }
        roleDialog = new RoleMatchDialog(getContext(), pendingEntity, role, true);

        roleDialog.setOnRoleClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (getActivity() != null) {
                    RoleInfo info = roleDialog.getRoleAt(position);
                    // A null role at the clicked position is the add-role entry. addWeight
                    // launches role creation with request 12, and onActivityResult later saves
                    // pendingEntity for the new role. A real role is saved at once and the
                    // Bluetooth manager refreshed.
                    if (info == null) {//添加角色
                        addWeight();
                    } else {//选择角色
                        saveWeightForRole(pendingEntity, info);
                        bluetoothManager.refresh();
                    }
                    roleDialog.dismiss();
                }
            }
        });
        roleDialog.show();
    }

    public void addWeight() {
        // An account may hold at most 8 roles. With 7 the role-add screen opens for request 12,
        // and with 8 or more a toast is shown instead.
        if (RoleRepository.getInstance(getActivity()).countRoles(AccountManager.getInstance(getActivity()).getAccount().getId()) >= 8) {
            ToastUtil.show(getContext(), getString(R.string.myselfNoAdd), 0);
        } else {
            RoleAddLauncher.launch(this, 12);
        }
    }

    /**
     * Records the reading as latestEntity. When the list is empty the card is rebound so it can
     * fall back to that reading. The display text is split into two text views just after the
     * first colon or dot, for example "65.3" becomes "65." and "3", "65" becomes "65." and "0",
     * and "10:5" becomes "10:" and "5".
     */
    private void updateWeightDisplay(boolean fromCash, boolean synced, WeightEntity weight) {
        this.latestEntity = weight;
        if (weights == null || weights.isEmpty())
            adapter.notifyItemChanged(0);
        if (!isAdded() || headHolder == null) return;
        String weightText = weight.getDisplayWeight(getContext(), weightUnit);
        if (weightText.contains(":")) {
            int pos = weightText.indexOf(":");
            if (pos != -1) {
                String weightText1 = weightText.substring(0, pos + 1);
                String weightText2 = weightText.substring(pos + 1);
                headHolder.weightText1.setText(weightText1);
                headHolder.weightText2.setText(weightText2);
            } else {
                String weightText1 = weightText + ":";
                String weightText2 = "0";
                headHolder.weightText1.setText(weightText1);
                headHolder.weightText2.setText(weightText2);
            }
        } else {
            int pos = weightText.indexOf(".");
            if (pos != -1) {
                String weightText1 = weightText.substring(0, pos + 1);
                String weightText2 = weightText.substring(pos + 1);
                headHolder.weightText1.setText(weightText1);
                headHolder.weightText2.setText(weightText2);
            } else {
                String weightText1 = weightText + ".";
                String weightText2 = "0";
                headHolder.weightText1.setText(weightText1);
                headHolder.weightText2.setText(weightText2);
            }
        }
    }

    @Override
    public void removeWeightAt(int listIndex) {
        if (listIndex == 0)
            adapter.notifyItemChanged(0);
        int pos = adapter.toListIndex(listIndex);
        adapter.notifyItemRemoved(pos);
    }

    private void refreshHeaderState(int rssi) {
        // Returns until onBindState has supplied some text, or when detached. An rssi of -1 hides
        // the parent's signal indicator, and any other value shows it. The value passed as color
        // is a View visibility constant.
        if (bluetoothStateText == null) return;
        if (getContext() == null) return;
        if (headHolder != null) {
            headHolder.updateBluetoothBar();
        }
        int color = 0;
        if (rssi == -1) {
            color = View.INVISIBLE;
        } else {
            color = View.VISIBLE;
        }
        if (getParentFragment() instanceof HomeFragment) {
            ((HomeFragment) getParentFragment()).updateBluetoothState(rssi, color);
        }
    }

    /**
     * Confirming deletes the given weight through the same path as a swipe delete. Its list index
     * is converted to a row and back again inside onItemDelete, so index 4 goes to row 5 and
     * returns as index 4.
     */
    private void showActionDialog(final WeightEntity weight) {
        final AbnormalDataDialog dialog = new AbnormalDataDialog(this.getContext());
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int listIndex = weights.indexOf(weight);
                int position = adapter.toListIndex(listIndex);
                itemClickListener.onItemDelete(view, position);
            }
        });
        dialog.show();
    }

    /**
     * Plays the notification sound. With true, it also blocks the calling thread for 600 ms, which
     * is the case used just before switching roles and reloading the home screen.
     */
    private void playSoundAndWait(boolean stable) {
        if (stable) {
            soundPlayer.play();
            try {
                Thread.sleep(600);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            soundPlayer.play();
        }
    }

    private void bindViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.homepage_list);
        addWeightButton = rootView.findViewById(R.id.add_weight);
        addWeightButton.setOnClickListener(this);
    }

    private void sortByTimeDesc(List<WeightEntity> weights) {
        Collections.sort(weights, new Comparator<WeightEntity>() {
            @Override
            public int compare(WeightEntity o1, WeightEntity o2) {
                // Arguments are swapped in the comparison, so later measure times sort first and
                // index 0 holds the newest entry.
                return o2.getMeasure_time().compareTo(o1.getMeasure_time());
            }
        });
    }

    /**
     * Logged-in accounts whose data has not been synced first run the initial sync task and load
     * when it reports a result; progress callbacks show an error toast. Guests and synced accounts
     * load at once. The adapter, animator and layout manager are reset right away and do not wait
     * for the load.
     */
    private void reloadWeights() {
        if (AccountManager.getInstance(getActivity()).isLogin()) {
            if (AccountManager.getInstance(getActivity()).isDataSynced()) {
                presenter.loadData();
            } else {
                new DataSyncUtil.InitDataTask(getActivity()).start(new HomeCallback() {
                    @Override
                    public void onResult(Object data) {
                        presenter.loadData();
                    }

                    @Override
                    public void onProgress(String msg, int code) {
                        showToast(R.string.homeInitDataError);
                    }
                });
            }
        } else {
            //未登陆
            presenter.loadData();
        }
        rebuildAdapter();
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));
    }

    /**
     * The sticky-header decoration is tied to one adapter instance, so it must be recreated with
     * each new adapter. The old decorations and listener are removed first so they do not pile up.
     * The header card survives because headHolder is reused.
     */
    private void rebuildAdapter() {
        if (topDecoration != null) {
            recyclerView.removeItemDecoration(topDecoration);
        }
        if (stickyDecoration != null) {
            recyclerView.removeItemDecoration(stickyDecoration);
        }
        if (scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        adapter = new WeightAdapter();
        recyclerView.setAdapter(adapter);

        topDecoration = new ItemOffsetDecoration();
        stickyDecoration = new StickyRecyclerHeadersDecoration(adapter);
        scrollListener = new WeightScrollListener();
        recyclerView.addItemDecoration(topDecoration);
        recyclerView.addItemDecoration(stickyDecoration);
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_weight_new, container, false);
        // Marks the list as not yet loaded, so the header shows only its placeholder until
        // showWeights arrives.
        dataLoaded = true;
        presenter.attachContext(getActivity());
        bindViews();
        loadUnitAndGoal();

        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getContext());
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_WEIGHTS_SYNC");
        filter.addAction("ACTION_HAND_ADD_WEIGHT");
        filter.addAction("ACTION_TEMP_WEIGHT_DATA_MATCH_ROLE");
        filter.addAction("ACTION_DELETE_WEIGHT");
        filter.addAction("ACTION_ROLE_CHANGED");
        // Registered here and unregistered in onDestroy, so broadcasts are handled even while the
        // fragment is hidden or paused.
        manager.registerReceiver(syncReceiver, filter);
        return rootView;
    }

    /**
     * Attach, set the listener, prepare, then enable auto scan and start. onPause undoes this by
     * detaching and stopping.
     */
    private void startBluetoothScan() {
        bluetoothManager.attach(getActivity());
        bluetoothManager.setScaleListener(scaleListener);
        bluetoothManager.prepare();
        bluetoothManager.setNotifyEnabled(false);
        bluetoothManager.setAutoScan(true);
        bluetoothManager.start();
    }

    /**
     * Summary card at row 0: status bar, latest weight split into two parts, BMI standard, change
     * since the previous measurement, goal progress and six body-composition indicators.
     */
    private class HeadViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private View blueLayout, bluetoothTextLayout, noDataLayout, weightLayout, weightValue, goalLayout, iconGo;
        private TextView bluetoothStateText, unit1, unit2, standardText, standardHint, goalWeight;
        private CustomTextView weightText1, weightText2, amountThan;
        private ProgressBar goalProgress;

        private View fatDetailLayout, fatInvalidLayout, detail, historyHint;
        private View fatPercentageView, visceralFatView, muscleView, boneMassView;
        private View waterView, basicMetabolicView;
        private TextView dateText;

        private View listEmptyView;
        private View bluetoothDivider, setGoalButton;

        HeadViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.fragment_weight_new_head, parent, false));
            blueLayout = itemView.findViewById(R.id.blue_layout);
            bluetoothTextLayout = blueLayout.findViewById(R.id.bluetooth_state_text_layout);
            bluetoothStateText = (TextView) bluetoothTextLayout.findViewById(R.id.bluetooth_state_text);
            iconGo = bluetoothTextLayout.findViewById(R.id.icon_go);
            bluetoothDivider = blueLayout.findViewById(R.id.bluetooth_state_text_layout_divider);

            noDataLayout = blueLayout.findViewById(R.id.no_data_text_layout);
            weightLayout = blueLayout.findViewById(R.id.weight_layout);
            weightValue = blueLayout.findViewById(R.id.weight_value);
            weightText1 = (CustomTextView) weightValue.findViewById(R.id.weight_text1);
            weightText2 = (CustomTextView) weightValue.findViewById(R.id.weight_text2);
            unit1 = (TextView) weightLayout.findViewById(R.id.unit1);
            unit2 = (TextView) weightLayout.findViewById(R.id.unit2);
            standardText = (TextView) weightLayout.findViewById(R.id.pingjia);
            standardHint = (TextView) weightLayout.findViewById(R.id.pingjia_hint);
            amountThan = (CustomTextView) weightLayout.findViewById(R.id.amount_than);

            goalLayout = blueLayout.findViewById(R.id.goal_layout);
            goalProgress = (ProgressBar) blueLayout.findViewById(R.id.progressBar1);
            goalWeight = (TextView) blueLayout.findViewById(R.id.goal_weight);
            setGoalButton = blueLayout.findViewById(R.id.set_weight_goal);

            fatDetailLayout = itemView.findViewById(R.id.fat_detail_layout);
            dateText = (TextView) fatDetailLayout.findViewById(R.id.date_text);
            fatInvalidLayout = fatDetailLayout.findViewById(R.id.fat_invalid_layout);
            fatPercentageView = fatDetailLayout.findViewById(R.id.fat_percentage);
            visceralFatView = fatDetailLayout.findViewById(R.id.visceral_fat);
            muscleView = fatDetailLayout.findViewById(R.id.muscle);
            boneMassView = fatDetailLayout.findViewById(R.id.bone_mass);
            waterView = fatDetailLayout.findViewById(R.id.water);
            basicMetabolicView = fatDetailLayout.findViewById(R.id.basic_metabolic);
            detail = fatDetailLayout.findViewById(R.id.detail);
            historyHint = itemView.findViewById(R.id.hint_history);

            listEmptyView = itemView.findViewById(R.id.list_empty_view);
            // Posted so it runs after layout, once the decor view has a width. The placeholder
            // becomes screen width minus 12 dp on each side and four fifths as tall. For example,
            // at 1080 px and density 3 it is 1008 px wide and 806 px high.
            listEmptyView.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (isAdded()) {
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listEmptyView.getLayoutParams();
                                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
                                int width = getActivity().getWindow().getDecorView().getWidth();
                                params.width = width - padding * 2;
                                params.height = params.width * 4 / 5;
                                listEmptyView.setLayoutParams(params);
                            }
                        }
                    }
            );

            // The two arrays run in parallel, so entry i of the icon array is drawn in indicator
            // view i. Each view is tagged with its IndicatorHolder, which bindDetails fills and
            // onClick reads.
            View[] indicators = new View[]{
                    fatPercentageView,
                    visceralFatView,
                    muscleView,
                    boneMassView,
                    waterView,
                    basicMetabolicView
            };
            int[] iconRes = new int[]{
                    R.mipmap.icon_fat_rate,
                    R.mipmap.icon_visceral_fat,
                    R.mipmap.icon_muscle,
                    R.mipmap.icon_bone_mass,
                    R.mipmap.icon_water,
                    R.mipmap.icon_daixielv
            };
            for (int i = 0; i < indicators.length; i++) {
                IndicatorHolder holder = new IndicatorHolder();
                holder.icon = (ImageView) indicators[i].findViewById(R.id.icon);
                holder.hintText = (TextView) indicators[i].findViewById(R.id.hint_text);
                holder.valueText = (TextView) indicators[i].findViewById(R.id.pingjia_text);
                holder.icon.setImageResource(iconRes[i]);
                indicators[i].setTag(holder);
            }
            detail.setOnClickListener(this);
            setGoalButton.setOnClickListener(this);
        }

        /**
         * Reads the goal from the current role, not from the cached weightGoal. Progress is
         * weight/goal at or below the goal, and (goal − excess)/goal above it. For a goal of 60, a
         * weight of 54 gives 90 and a weight of 66 (excess 6) also gives 90.
         */
        private void bindGoal(WeightEntity lastWeight) {
            if (lastWeight == null) return;
            RoleInfo roleInfo = AccountManager.getInstance(itemView.getContext()).getCurrentRole();
            float goal = roleInfo.getWeight_goal();
            float weight = lastWeight.getWeight();
            if (goal > 0) {
                goalLayout.setVisibility(View.VISIBLE);
                setGoalButton.setVisibility(View.GONE);

                // The goal is formatted with the latest entry's scale property, and the cached
                // unit is appended.
                String targetWeight = WeightFormatter.formatWeight(itemView.getContext(), goal, "", lastWeight.getScaleproperty());
                goalWeight.setText(targetWeight + weightUnit);

                float diff = weight - goal;
                float finished = (diff > 0 ? goal - diff : weight) / goal;  // 体重已完成进度
                goalProgress.setProgress((int) (finished * 100));

            } else {
                goalLayout.setVisibility(View.GONE);
                setGoalButton.setVisibility(View.VISIBLE);
            }
        }

        private void updateBluetoothBar() {

            // Blank status hides the bar and its divider. The three actionable messages show an
            // arrow and open a screen when tapped. They are recognised by comparing the text with
            // the resource strings, so getBluetoothStatusText must return those exact strings.
            final String bleInfo = getBluetoothStatusText();
            if (bleInfo == null || bleInfo.trim().length() == 0) {
                bluetoothTextLayout.setVisibility(View.GONE);
                bluetoothDivider.setVisibility(View.GONE);
            } else {
                bluetoothTextLayout.setVisibility(View.VISIBLE);
                bluetoothDivider.setVisibility(View.VISIBLE);

                bluetoothStateText.setText(bleInfo);
                if (getContext().getString(R.string.reportBoundTip).equals(bleInfo)) {
                    iconGo.setVisibility(View.VISIBLE);
                } else if (getContext().getString(R.string.locationServiceNotOpen).equals(bleInfo)) {
                    iconGo.setVisibility(View.VISIBLE);
                } else if (getContext().getString(R.string.matchDataTip).equals(bleInfo)) {
                    iconGo.setVisibility(View.VISIBLE);
                } else {
                    iconGo.setVisibility(View.GONE);
                }
                bluetoothTextLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (getContext().getString(R.string.reportBoundTip).equals(bleInfo)) {
                            startActivity(new Intent(getActivity(), BoundDeviceActivity.class));
                        } else if (getContext().getString(R.string.locationServiceNotOpen).equals(bleInfo)) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // Request 88 matches REQUEST_SETTING_BLUETOOTH, so the status bar is
                            // rebuilt on return whatever the result.
                            startActivityForResult(intent, 88);// 返回后刷新蓝牙状态栏
                        } else if (getContext().getString(R.string.matchDataTip).equals(bleInfo)) {
                            startActivity(new Intent(getActivity(), WeightMatchingActivity.class));
                        }
                    }
                });
            }
        }

        /**
         * Shows the detail section only when the fat value or getR1() is non-zero, the same test
         * the offset decoration and date header use. Each indicator gets the entity and a type
         * code that becomes the position extra for ReportDetailActivity: 2 fat, 4 visceral fat, 3
         * muscle, 7 bone, 5 water, 6 metabolism.
         */
        private void bindDetails(WeightEntity entity) {
            if (entity == null) return;
            RoleInfo role = AccountManager.getInstance(itemView.getContext()).getCurrentRole();
            boolean showable = entity.getAxunge() != 0 || entity.getR1() != 0;
            if (showable) {
                fatDetailLayout.setVisibility(View.VISIBLE);
                historyHint.setVisibility(View.VISIBLE);
                String time = entity.getWeight_time();
                dateText.setText(time.replaceAll("-", "/"));
                IndicatorHolder indFat = (IndicatorHolder) fatPercentageView.getTag();
                indFat.entity = entity;
                indFat.indicatorType = 2;
                IndicatorHolder indViscera = (IndicatorHolder) visceralFatView.getTag();
                indViscera.entity = entity;
                indViscera.indicatorType = 4;
                IndicatorHolder indMuscle = (IndicatorHolder) muscleView.getTag();
                indMuscle.entity = entity;
                indMuscle.indicatorType = 3;
                IndicatorHolder indBone = (IndicatorHolder) boneMassView.getTag();
                indBone.entity = entity;
                indBone.indicatorType = 7;
                IndicatorHolder indWater = (IndicatorHolder) waterView.getTag();
                indWater.entity = entity;
                indWater.indicatorType = 5;
                IndicatorHolder indMetab = (IndicatorHolder) basicMetabolicView.getTag();
                indMetab.entity = entity;
                indMetab.indicatorType = 6;
                fatPercentageView.setOnClickListener(this);
                visceralFatView.setOnClickListener(this);
                muscleView.setOnClickListener(this);
                boneMassView.setOnClickListener(this);
                waterView.setOnClickListener(this);
                basicMetabolicView.setOnClickListener(this);
                float axunge = entity.getAxunge();
                // A negative fat value marks the whole measurement as invalid. The date is hidden,
                // the invalid banner opens the abnormal-data dialog, and all six indicators show
                // their invalid text with "- -" and no background.
                if (axunge < 0) {
                    //数据错误
                    dateText.setVisibility(View.GONE);
                    fatInvalidLayout.setVisibility(View.VISIBLE);
                    fatInvalidLayout.setOnClickListener(this);
                    indFat.hintText.setText(getResources().getString(
                            R.string.homeReportFat_percentageInvalid));
                    indFat.valueText.setTextColor(0xffa0a0a0);
                    indFat.valueText.setBackground(null);
                    indFat.valueText.setText("- -");

                    indViscera.hintText.setText(getResources().getString(
                            R.string.homeReportVisceral_fatInvalid));
                    indViscera.valueText.setTextColor(0xffa0a0a0);
                    indViscera.valueText.setBackground(null);
                    indViscera.valueText.setText("- -");

                    indMuscle
                            .hintText
                            .setText(getResources().getString(
                                    R.string.homeReportMuscleInvalid));
                    indMuscle.valueText.setTextColor(0xffa0a0a0);
                    indMuscle.valueText.setBackground(null);
                    indMuscle.valueText.setText("- -");

                    indBone.hintText.setText(getResources().getString(
                            R.string.homeReportBone_massInvalid));
                    indBone.valueText.setTextColor(0xffa0a0a0);
                    indBone.valueText.setBackground(null);
                    indBone.valueText.setText("- -");

                    indWater.hintText.setText(getResources().getString(
                            R.string.homeReportWaterInvalid));
                    indWater.valueText.setTextColor(0xffa0a0a0);
                    indWater.valueText.setBackground(null);
                    indWater.valueText.setText("- -");

                    indMetab.hintText
                            .setText(getResources().getString(
                                    R.string.homeReportBasic_metabolicInvalid));
                    indMetab.valueText.setTextColor(0xffa0a0a0);
                    indMetab.valueText.setBackground(null);
                    indMetab.valueText.setText("- -");

                } else {
                    dateText.setVisibility(View.VISIBLE);
                    fatInvalidLayout.setVisibility(View.GONE);

                    float viscera = entity.getViscera();
                    float muscle = entity.getMuscle();
                    float bone = entity.getBone();
                    float water = entity.getWater();
                    float metabolism = entity.getMetabolism();


                    // Up to two fraction digits and no grouping, so 23.456 is shown as 23.46 and
                    // 1234.5 as 1234.5 in the default locale.
                    NumberFormat nf = NumberFormat.getNumberInstance();
                    nf.setMaximumFractionDigits(2);
                    nf.setGroupingUsed(false);

                    indFat.hintText
                            .setText(getResources().getString(
                                    R.string.homeReportFat_percentage,
                                    nf.format(axunge)));
                    // Level values start at 1, and index = level − 1 selects both the colour and
                    // the label from the matching StandardSet, so level 2 uses entry 1.
                    int level = WeighDataParser.getFatLevel(role, entity);

                    int index = level - 1;
                    GradientDrawable bg = (GradientDrawable) indFat.valueText.getBackground();
                    // A background cleared by the invalid branch is restored from the shared shape
                    // resource and mutated, so that setColor on it does not spread to other views
                    // using that drawable.
                    if (bg == null) {
                        indFat.valueText.setBackgroundResource(R.drawable.shape_rectangle_green_bg);
                        bg = (GradientDrawable) indFat.valueText.getBackground().mutate();
                    }
                    bg.setColor(getResources().getColor(WeighDataParser.StandardSet.AXUNGE.getColor()[index]));
                    indFat.valueText.setText(WeighDataParser.StandardSet.AXUNGE.getStandards()[index]);
                    indFat.valueText.setTextColor(0xFFFFFFFF);

                    // Visceral fat and water are judged one by one. A value of zero or below shows
                    // the invalid text for that indicator only.
                    if (entity.getViscera() <= 0) {
                        indViscera.hintText.setText(getResources().getString(
                                R.string.homeReportVisceral_fatInvalid));
                        indViscera.valueText.setTextColor(0xffa0a0a0);
                        indViscera.valueText.setBackground(null);
                        indViscera.valueText.setText("- -");
                    } else {
                        indViscera.hintText.setText(getResources().getString(
                                R.string.homeReportVisceral_fat,
                                nf.format(viscera)));
                        level = WeighDataParser.getVisceraLevel(entity);
                        index = level - 1;
                        bg = (GradientDrawable) indViscera.valueText.getBackground();
                        if (bg == null) {
                            indViscera.valueText.setBackgroundResource(R.drawable.shape_rectangle_green_bg);
                            bg = (GradientDrawable) indViscera.valueText.getBackground().mutate();
                        }
                        bg.setColor(getResources().getColor(WeighDataParser.StandardSet.VISCERA.getColor()[index]));
                        indViscera.valueText.setText(WeighDataParser.StandardSet.VISCERA.getStandards()[index]);
                        indViscera.valueText.setTextColor(0xFFFFFFFF);
                    }

                    indMuscle.hintText.setText(getResources().getString(
                            R.string.homeReportMuscle, nf.format(muscle)));
                    level = WeighDataParser.getMuscleLevel(role, entity);
                    index = level - 1;
                    bg = (GradientDrawable) indMuscle.valueText.getBackground();
                    if (bg == null) {
                        indMuscle.valueText.setBackgroundResource(R.drawable.shape_rectangle_green_bg);
                        bg = (GradientDrawable) indMuscle.valueText.getBackground().mutate();
                    }
                    bg.setColor(getResources().getColor(WeighDataParser.StandardSet.MUSCLE.getColor()[index]));
                    indMuscle.valueText.setText(WeighDataParser.StandardSet.MUSCLE.getStandards()[index]);
                    indMuscle.valueText.setTextColor(0xFFFFFFFF);

                    indBone.hintText.setText(getResources().getString(
                            R.string.homeReportBone_mass, nf.format(bone)));
                    level = WeighDataParser.getBoneLevel(role, entity);
                    index = level - 1;
                    bg = (GradientDrawable) indBone.valueText.getBackground();
                    if (bg == null) {
                        indBone.valueText.setBackgroundResource(R.drawable.shape_rectangle_green_bg);
                        bg = (GradientDrawable) indBone.valueText.getBackground().mutate();
                    }
                    bg.setColor(getResources().getColor(WeighDataParser.StandardSet.BONE.getColor()[index]));
                    indBone.valueText.setText(WeighDataParser.StandardSet.BONE.getStandards()[index]);
                    indBone.valueText.setTextColor(0xFFFFFFFF);

                    if (entity.getWater() <= 0) {
                        indWater.hintText.setText(getResources().getString(
                                R.string.homeReportWaterInvalid));
                        indWater.valueText.setTextColor(0xffa0a0a0);
                        indWater.valueText.setBackground(null);
                        indWater.valueText.setText("- -");
                    } else {
                        indWater.hintText.setText(getResources().getString(
                                R.string.homeReportWater, nf.format(water)));
                        level = WeighDataParser.getWaterLevel(role, entity);
                        index = level - 1;
                        bg = (GradientDrawable) indWater.valueText.getBackground();
                        if (bg == null) {
                            indWater.valueText.setBackgroundResource(R.drawable.shape_rectangle_green_bg);
                            bg = (GradientDrawable) indWater.valueText.getBackground().mutate();
                        }
                        bg.setColor(getResources().getColor(WeighDataParser.StandardSet.WATER.getColor()[index]));
                        indWater.valueText.setText(WeighDataParser.StandardSet.WATER.getStandards()[index]);
                        indWater.valueText.setTextColor(0xFFFFFFFF);
                    }

                    indMetab.hintText.setText(getResources().getString(
                            R.string.homeReportBasic_metabolic,
                            nf.format(metabolism)));
                    level = WeighDataParser.getMetabolismLevel(role, entity);
                    index = level - 1;
                    bg = (GradientDrawable) indMetab.valueText.getBackground();
                    if (bg == null) {
                        indMetab.valueText.setBackgroundResource(R.drawable.shape_rectangle_green_bg);
                        bg = (GradientDrawable) indMetab.valueText.getBackground();
                    }
                    bg.setColor(getResources().getColor(WeighDataParser.StandardSet.METABOLISM.getColor()[index]));
                    indMetab.valueText.setText(WeighDataParser.StandardSet.METABOLISM.getStandards()[index]);
                    indMetab.valueText.setTextColor(0xFFFFFFFF);

                }
            } else {
                fatDetailLayout.setVisibility(View.GONE);
                historyHint.setVisibility(View.GONE);
            }
        }

        /**
         * Per-indicator state stored in the view's tag: the views to fill, the entity shown and
         * the type code sent to the detail screen, which starts at 2.
         */
        private class IndicatorHolder {
            ImageView icon;
            TextView hintText, valueText;
            int indicatorType = 2;
            WeightEntity entity;
        }

        /**
         * Rebinds the whole card. It shows the placeholder while the first load is pending,
         * otherwise the latest weight from the list or, when the list is empty, the last scale
         * reading. Guests always end with details, standard, goal and goal button hidden,
         * whichever branch ran.
         */
        public void bind() {
            unit1.setText(weightUnit);
            unit2.setText(weightUnit);

            updateBluetoothBar();

            if (dataLoaded) {
                listEmptyView.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
                weightLayout.setVisibility(View.GONE);
                goalLayout.setVisibility(View.GONE);
                setGoalButton.setVisibility(View.GONE);
                fatDetailLayout.setVisibility(View.GONE);
                historyHint.setVisibility(View.GONE);
            } else {
                // The parent HomeFragment receives the weight being shown, null included, so its
                // own display stays in step with the card.
                WeightEntity weight = getLatestWeight();
                if (weight == null) weight = latestEntity;
                if (getParentFragment() instanceof HomeFragment) {
                    ((HomeFragment) getParentFragment()).showWeight(weight);
                }
                if (weight != null) {
                    listEmptyView.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.GONE);
                    weightLayout.setVisibility(View.VISIBLE);
                    String weightText = weight.getDisplayWeight(itemView.getContext(), weightUnit);
                    if (weightText.contains(":")) {
                        int pos = weightText.indexOf(":");
                        if (pos != -1) {
                            String part1 = weightText.substring(0, pos + 1);
                            String part2 = weightText.substring(pos + 1);
                            weightText1.setText(part1);
                            weightText2.setText(part2);
                        } else {
                            String part1 = weightText + ":";
                            String part2 = "0";
                            weightText1.setText(part1);
                            weightText2.setText(part2);
                        }
                    } else {
                        int pos = weightText.indexOf(".");
                        if (pos != -1) {
                            String part1 = weightText.substring(0, pos + 1);
                            String part2 = weightText.substring(pos + 1);
                            weightText1.setText(part1);
                            weightText2.setText(part2);
                        } else {
                            String part1 = weightText + ".";
                            String part2 = "0";
                            weightText1.setText(part1);
                            weightText2.setText(part2);
                        }
                    }

                    // BMI levels also start at 1. The label colour is reset to the main colour on
                    // every bind.
                    int level = WeighDataParser.getBmiLevel(weight);
                    standardText.setText(WeighDataParser.StandardSet.BMI.getStandards()[level - 1]);
                    standardText.setTextColor(getResources().getColor(R.color.mainColor));

                    // The change is measured against the list's second entry, the measurement
                    // before the newest. For example, 65.0 after 66.2 shows the less-than text
                    // with 1.2 formatted using scale property 5. Equal values show the less-than
                    // text with "0", and no previous entry shows the more-than text with "- -".
                    float weightgoal = weight.getWeight();
                    WeightEntity lastweight = null;
                    if (weights != null && (weights.size() > 1)) {
                        lastweight = weights.get(1);

                    }
                    if (lastweight != null) {
                        float lastgoal = lastweight.getWeight();
                        if (weightgoal > lastgoal) {
                            standardHint
                                    .setText(R.string.weight_more_than_last);
                            String buChaDrawableID = WeightFormatter.formatWeight(
                                    itemView.getContext(), weightgoal - lastgoal,
                                    "", (byte) 5);
                            amountThan.setText(buChaDrawableID);
                        } else if (weightgoal < lastgoal) {
                            standardHint
                                    .setText(R.string.weight_less_than_last);
                            String buChaDrawableID = WeightFormatter.formatWeight(
                                    itemView.getContext(), lastgoal - weightgoal,
                                    "", (byte) 5);
                            amountThan.setText(buChaDrawableID);
                        } else {
                            standardHint
                                    .setText(R.string.weight_less_than_last);
                            String buChaDrawableID = "0";
                            amountThan.setText(buChaDrawableID
                            );
                        }

                    } else {
                        standardHint.setText(R.string.weight_more_than_last);
                        String buChaDrawableID = "- -  ";
                        amountThan.setText(buChaDrawableID
                        );
                    }

                    bindGoal(weight);
                    bindDetails(weight);
                } else {
                    listEmptyView.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.VISIBLE);
                    weightLayout.setVisibility(View.GONE);
                    goalLayout.setVisibility(View.GONE);
                    setGoalButton.setVisibility(View.GONE);
                    fatDetailLayout.setVisibility(View.GONE);
                    historyHint.setVisibility(View.GONE);
                }
            }

            if (!AccountManager.getInstance(getActivity()).isLogin()) {
                fatDetailLayout.setVisibility(View.GONE);
                historyHint.setVisibility(View.GONE);
                standardText.setVisibility(View.INVISIBLE);
                goalLayout.setVisibility(View.GONE);
                setGoalButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View view) {
            // Guests get a toast. Logged-in users open the full report for the newest entry, with
            // the next older entry as lastWeight when one exists.
            if (detail == view) {
                if (!AccountManager.getInstance(getContext()).isLogin()) {
                    showToast(getContext().getString(R.string.reportVisitorNo));
                } else {
                    WeightEntity weight = getLatestWeight();
                    if (weight != null) {
                        Intent intent = new Intent(getActivity(), ReportPlusActivity.class);
                        intent.putExtra("weight", weight);
                        if (weights != null && weights.size() > 1) {
                            intent.putExtra("lastWeight", weights.get(1));
                        }
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                    }
                }
            } else if (setGoalButton == view) {
                openGoalSetting();
            } else if (fatInvalidLayout == view) {
                showActionDialog(getLatestWeight());
            } else if (fatPercentageView == view
                    || visceralFatView == view || muscleView == view
                    || boneMassView == view || waterView == view
                    || basicMetabolicView == view) {
                // Opens the detail screen for the tapped indicator. Entity and type come from the
                // tag that bindDetails set, and the current role goes along.
                RoleInfo user = AccountManager
                        .getInstance(getContext())
                        .getCurrentRole();
                IndicatorHolder tag = (IndicatorHolder) view.getTag();
                Intent iReport = new Intent(getActivity(),
                        ReportDetailActivity.class);
                Bundle b = new Bundle();
                b.putParcelable("roledata", tag.entity);
                b.putParcelable("role", user);
                b.putInt("position", tag.indicatorType);
                b.putBoolean("isHomeFragment", true);
                iReport.putExtra(ReportDetailActivity.EXTRA_DETAIL, b);
                getActivity().startActivity(iReport);
            }
        }
    }


    /**
     * Positions passed here are adapter positions, and each handler converts them to list indices
     * with toDataIndex.
     */
    private interface WeightItemListener {
        void onItemClick2(View v, int position);

        void onItemDelete(View v, int position);
    }

    private WeightItemListener itemClickListener = new WeightItemListener() {
        @Override
        public void onItemClick2(final View view, int pos) {
            try {
                if (!AccountManager.getInstance(getContext()).isLogin()) {
                    showToast(getContext().getString(R.string.reportVisitorNo));
                } else {
                    final int position = adapter.toDataIndex(pos);
                    WeightEntity weight = weights.get(position);
                    Intent intent = new Intent(getActivity(), ReportPlusActivity.class);
                    intent.putExtra("weight", weight);
                    if (weights.size() > (position + 1)) {
                        intent.putExtra("lastWeight", weights.get(position + 1));
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onItemDelete(final View view, int pos) {
            // Hands the list index to the presenter. Any exception from a bad position is printed
            // and the delete is skipped.
            try {
                final int position = adapter.toDataIndex(pos);
                presenter.deleteWeight(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The inflated header layout is used directly as a TextView by onBindHeaderViewHolder.
     */
    private static class DateHeaderHolder extends RecyclerView.ViewHolder {
        DateHeaderHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.list_item_header_date, parent, false));
        }
    }

    private class WeightItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView timeText, weightText, unitText, fatText;
        private ImageView fatAbnormalIcon, deleteIcon;
        private View fatLayout;
        private BGASwipeItemLayout swipeLayout;

        WeightItemHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.swipe_list_item_weightdata, parent, false));
            timeText = (TextView) itemView.findViewById(R.id.time);
            weightText = (TextView) itemView.findViewById(R.id.weight_amount);
            unitText = (TextView) itemView.findViewById(R.id.weight_unit);
            fatLayout = itemView.findViewById(R.id.fat_percentage_layout);
            fatText = (TextView) itemView.findViewById(R.id.fat_percentage);
            fatAbnormalIcon = (ImageView) itemView.findViewById(R.id.fat_value_abnormal);
            swipeLayout = (BGASwipeItemLayout) itemView.findViewById(R.id.swipe_view);
            deleteIcon = (ImageView) itemView.findViewById(R.id.item_swipe_delete);
        }

        /**
         * The time is taken from the part after the first space, cut before its last colon, so
         * "08:15:30" shows as "08:15". Fat shows "- -" when zero or below and the raw value
         * otherwise. The abnormal icon appears only for negative values while logged in. Any
         * exception leaves the row partly bound.
         */
        void bind(WeightEntity weight) {

            try {
                String dateTime = weight.getWeight_time();
                float axunge = weight.getAxunge();

                String time = dateTime.split(" ")[1];
                int pos = time.lastIndexOf(":");
                time = time.substring(0, pos);
                timeText.setText(time);

                String weightValue = weight.getDisplayWeight(itemView.getContext(), weightUnit);
                weightText.setText(weightValue);
                unitText.setText(String.format(itemView.getContext().getString(R.string.reportWeight), weightUnit));

                String axungeValue = axunge <= 0 ? "- -" : "" + axunge;
                fatText.setText(axungeValue);
                if (axunge < 0 && AccountManager.getInstance(itemView.getContext()).isLogin()) {
                    fatAbnormalIcon.setVisibility(View.VISIBLE);
                } else {
                    fatAbnormalIcon.setVisibility(View.GONE);
                }

                fatLayout.setOnClickListener(this);

                swipeLayout.setOnClickListener(this);
                deleteIcon.setOnClickListener(this);
                swipeLayout.c();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(View view) {
            // Tapping the fat area of an abnormal entry, while logged in, opens the abnormal-data
            // dialog. Otherwise it behaves like tapping the row and opens the report.
            if (fatLayout == view) {
                WeightEntity weight = weights.get(adapter.toDataIndex(getAdapterPosition()));
                if (weight.getAxunge() < 0 && AccountManager.getInstance(itemView.getContext()).isLogin()) {
                    showActionDialog(weight);
                } else {
                    itemClickListener.onItemClick2(view, getAdapterPosition());
                }
            } else if (swipeLayout == view) {
                itemClickListener.onItemClick2(view, getAdapterPosition());
            } else if (deleteIcon == view) {
                swipeLayout.c();
                itemClickListener.onItemDelete(view, getAdapterPosition());
            }
        }
    }

    private class WeightAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
        /**
         * Bound header views keyed by header id, so getHeaderId can restyle a header that is
         * already on screen when its row's style conditions change.
         */
        private final LongSparseArray<View> dateViews = new LongSparseArray<>();

        /**
         * Row 0 is the header card, so list index = position − 1 and position = index + 1.
         */
        public int toDataIndex(int listIndex) {
            return listIndex - 1;
        }

        public int toListIndex(int dataIndex) {
            return dataIndex + 1;
        }

        /**
         * The header card gets -1, a value no date id can take. Other rows take the date part of
         * weight_time with dashes removed, parsed as a number, so rows from the same day share one
         * id and one sticky header. Any parse failure gives 0.
         */
        @Override
        public long getHeaderId(int pos) {
            long header = 0;
            if (pos == 0) return -1;
            try {
                WeightEntity weight = weights.get(toDataIndex(pos));
                String dateTime = weight.getWeight_time().trim();
                String dateValue = dateTime.split(" ")[0];
                String dateId = dateValue.replaceAll("-", "");
                header = Long.parseLong(dateId);
                View headerView = dateViews.get(header);
                if (headerView != null)
                    updateHeaderStyle(((TextView) headerView), pos);
            } catch (Exception e) {
                e.printStackTrace();
                header = 0;
            }
            return header;
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            return new DateHeaderHolder(LayoutInflater.from(getActivity()), parent);
        }

        /**
         * Shows the row's date with dashes turned into slashes, remembers the view under its
         * header id, and applies the style for the row.
         */
        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

            TextView textView = (TextView) holder.itemView;
            try {
                WeightEntity weight = weights.get(toDataIndex(position));
                String dateTime = weight.getWeight_time();
                String dateValue = dateTime.split(" ")[0];
                String shortDate = dateValue.replaceAll("-", "/");
                textView.setText(shortDate);
                long headerId = getHeaderId(position);
                dateViews.put(headerId, holder.itemView);
                updateHeaderStyle(textView, position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The Boolean tag records which style the view has, so colours are set only when the style
         * must change. Row 1's header is fully transparent with white text when the newest entry
         * has neither fat nor getR1() data. Every other case uses the second style and tag TRUE.
         */
        private void updateHeaderStyle(TextView textView, int pos) {
            boolean isSelect = false;
            if (textView.getTag() instanceof Boolean) {
                isSelect = ((Boolean) textView.getTag());
            }
            if (pos == 1) {
                WeightEntity mostRecent = getLatestWeight();
                if (mostRecent != null && mostRecent.getAxunge() == 0f && mostRecent.getR1() == 0f) {
                    if (textView.getTag() == null || isSelect) {
                        textView.setBackgroundColor(0x00000000);
                        textView.setTextColor(getResources().getColor(R.color.white));
                        textView.setTag(Boolean.FALSE);
                    }
                } else {
                    if (textView.getTag() == null || !isSelect) {
                        textView.setBackgroundColor(0xfff0f0f5);
                        textView.setTextColor(0xffa0a0a0);
                        textView.setTag(Boolean.TRUE);
                    }
                }
            } else {
                if (textView.getTag() == null || !isSelect) {
                    textView.setBackgroundColor(0xfff0f0f5);
                    textView.setTextColor(0xffa0a0a0);
                    textView.setTag(Boolean.TRUE);
                }
            }
        }

        @Override
        public int getItemCount() {
            // Always at least 1, because the header card is present even with no data.
            return weights == null ? 1 : weights.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 0 : 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof HeadViewHolder) {
                ((HeadViewHolder) holder).bind();
            } else if (holder instanceof WeightItemHolder) {
                WeightEntity weight = weights.get(toDataIndex(position));
                ((WeightItemHolder) holder).bind(weight);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case 0:
                    // Every request for view type 0 returns the same header holder, creating it
                    // only once.
                    if (headHolder == null)
                        headHolder = new HeadViewHolder(LayoutInflater.from(getActivity()), parent);
                    holder = headHolder;
                    break;
                case 1:
                    holder = new WeightItemHolder(LayoutInflater.from(getActivity()), parent);
                    break;
            }
            return holder;
        }
    }

    /**
     * Row 1 is pulled up by 40 dp when the newest entry has no body-composition data, the same
     * case in which bindDetails hides the detail section. Other rows get a 5 dp gap. At density 2
     * these are −80 px and 10 px.
     */
    private class ItemOffsetDecoration extends RecyclerView.ItemDecoration {
        private int spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        private int headerOffset = -(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            int pos = parent.getChildAdapterPosition(view);
            if (pos == 0) {
                outRect.set(0, 0, 0, 0);
            } else if (pos == 1) {
                WeightEntity weight = getLatestWeight();
                if (weight != null && weight.getAxunge() == 0 && weight.getR1() == 0)
                    outRect.set(0, headerOffset, 0, 0);
                else
                    outRect.set(0, spacing, 0, 0);
            } else {
                outRect.set(0, spacing, 0, 0);
            }
        }
    }

    /**
     * Index 0 is the newest entry because the list is kept newest first. It returns null when the
     * list is null or empty.
     */
    private WeightEntity getLatestWeight() {
        if (weights != null && weights.size() > 0)
            return weights.get(0);
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The manager is obtained here, after onCreateView and before onResume uses it.
        // setUserVisibleHint checks for null because it can run earlier.
        bluetoothManager = BluetoothManager.getInstance(getContext());
        soundPlayer = new SoundPlayer(getContext(), "Tethys.ogg");

    }

    /**
     * Request 88 is also passed as a literal from the status bar's location-settings click.
     * Request 12 is used for role creation in addWeight.
     */
    private static final int REQUEST_SETTING_BLUETOOTH = 88;
    private static final int REQUEST_SET_GOAL = 89;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from location settings refreshes the bar whatever the result. A confirmed goal
        // change rebinds the goal. A newly created role with data saves the waiting reading for
        // that role. Any other combination goes to the superclass.
        if (requestCode == REQUEST_SETTING_BLUETOOTH) {
            if (headHolder != null)
                headHolder.updateBluetoothBar();
        } else if (requestCode == REQUEST_SET_GOAL && resultCode == Activity.RESULT_OK) {
            if (headHolder != null)
                headHolder.bindGoal(getLatestWeight());
        } else if (resultCode == Activity.RESULT_OK && requestCode == 12) {
            if (data != null) {
                RoleInfo roleInfo = data.getParcelableExtra(RoleInfo.ROLE_KEY);
                saveWeightForRole(pendingEntity, roleInfo);
                bluetoothManager.refresh();
            }
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        if (addWeightButton == view) {
            openDataTypePage();
        }
    }

    private void openDataTypePage() {
        startActivity(new Intent(getActivity(), DataTypeActivity.class));
    }

    private void openGoalSetting() {
        int scaleModel = ScaleConfig.getInstance(getActivity()).getScaleType();
        Intent intent = new Intent();
        if (scaleModel == 1403) {
            intent.setClass(getActivity(), STWeightGoalActivity.class);
        } else {
            intent.setClass(getActivity(), WeightGoalActivity.class);
        }
        intent.putExtra(RoleInfo.ROLE_KEY, AccountManager.getInstance(getContext()).getCurrentRole());
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivityForResult(intent, REQUEST_SET_GOAL);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (soundPlayer != null) {
            soundPlayer.stop();
            soundPlayer = null;
        }
        LocalBroadcastManager.getInstance(getContext())
                .unregisterReceiver(syncReceiver);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again reloads an empty list and picks up unit or goal changes made
        // elsewhere.
        if (!hidden) {
            refreshOnShow();
        }
        Log.e("WeightFragment", "onHiddenChanged hidden=" + hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes startBluetoothScan: detach, turn off notifications and auto scan, then stop.
        bluetoothManager.detach(getActivity());
        bluetoothManager.setNotifyEnabled(false);
        bluetoothManager.setAutoScan(false);
        bluetoothManager.stop();

    }

    @Override
    public void onResume() {
        // Scanning starts before super.onResume. Passing null to onHistoryData refreshes only the
        // status bar, with no list merge.
        startBluetoothScan();
        scaleListener.onHistoryData(null);

        super.onResume();
        refreshOnShow();
        Log.e("WeightFragment", "onResume updateView");
    }

    private void refreshOnShow() {
        // Reloads only when nothing is loaded, so a populated list is kept as it is when the
        // fragment reappears.
        if (weights == null || weights.isEmpty()) {
            reloadWeights();
        }
        refreshUnitAndGoal();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Starts or stops the Bluetooth manager as visibility changes, refreshing the status bar
        // first when becoming visible. Before onActivityCreated there is no manager yet and
        // nothing happens.
        if (bluetoothManager != null) {
            if (isVisibleToUser) {
                scaleListener.onHistoryData(null);
                bluetoothManager.start();
            } else {
                bluetoothManager.stop();
            }
        }

    }

    /**
     * Tracks the first and last visible rows while scrolling. When scrolling stops near the end,
     * more weights are loaded, and the parent is told whether the list has moved from the top and
     * whether input should be locked.
     */
    private class WeightScrollListener extends RecyclerView.OnScrollListener {
        private int lastVisible;
        private int firstVisible;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof LinearLayoutManager) {
                int visibles = manager.getChildCount();
                int total = manager.getItemCount();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Loads more only for lists over 20 rows, when the last visible row is within
                    // 10 of the end. With 41 rows, last visible 31 loads (31 + 10 > 40), but 30
                    // does not.
                    if (total > 20 && visibles > 0 && lastVisible + 10 > total - 1) {
                        presenter.loadMoreWeights();
                    }
                }

                // The cast assumes the parent is a HomeFragment. Input stays locked for every
                // state except idle.
                HomeFragment fragment = ((HomeFragment) getParentFragment());
                if (firstVisible > 0) {
                    fragment.setScrolledUp(true);
                } else {
                    fragment.setScrolledUp(false);
                }
                fragment.setInputLocked(newState != RecyclerView.SCROLL_STATE_IDLE);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof LinearLayoutManager) {
                lastVisible = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
                firstVisible = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();

            }
        }
    }

    @Override
    public void showWeights(List<WeightEntity> list) {
        // Ignored when the fragment is not added. Otherwise the given list becomes the shared
        // list, the placeholder state ends, and the adapter is rebuilt so the card binds real
        // data.
        if (isAdded()) {
            weights = list;
            dataLoaded = false;
            rebuildAdapter();
        }
    }

    @Override
    public void showLoading(boolean append) {
        if (append || !isAdded()) return;
    }

    public void refreshHomeFragment() {
        if (getParentFragment() instanceof HomeFragment) {
            ((HomeFragment) getParentFragment()).reloadAll();
        }
    }

    @Override
    public void appendWeights(List<WeightEntity> list) {
        // The new rows start just past the old ones (row 0 is the header card).
        if (list.size() > 0) {
            // With 20 existing entries and 10 new ones, rows 21 to 30 are announced.
            int oldSize = weights.size();
            weights.addAll(list);
            adapter.notifyItemRangeInserted(oldSize + 1, list.size());
        }
    }

    @Override
    public void prependWeights(List<WeightEntity> list) {
        // Only the first element of the given list is used. It is inserted only when the list is
        // empty or its weight_time compares after the current newest entry, so repeated delivery
        // of the same latest entry adds nothing.
        if (list == null || list.size() <= 0) return;
        WeightEntity newOne = list.get(0);
        WeightEntity mostRecent = weights.size() > 0 ? weights.get(0) : null;
        if (mostRecent == null || newOne.getWeight_time().compareTo(mostRecent.getWeight_time()) > 0) {
            weights.add(0, newOne);
            adapter.notifyItemRangeInserted(1, 1);
            adapter.notifyItemChanged(0);
        }
    }

    public RoleInfo getCurrentRole() {
        return presenter.getRoleInfo();
    }

    private void loadUnitAndGoal() {
        weightUnit = WeightFormatter.getWeightUnit(getContext());
        weightGoal = AccountManager.getInstance(getContext()).getCurrentRole().getWeight_goal();
    }

    private void refreshUnitAndGoal() {
        String unit = WeightFormatter.getWeightUnit(getContext());
        // A unit change rebinds every row, card included, and tells the parent to redraw the
        // latest weight.
        if (!unit.equals(weightUnit)) {
            weightUnit = unit;
            if (adapter != null)
                adapter.notifyItemRangeChanged(0, adapter.getItemCount());
            WeightEntity latest = getLatestWeight();
            if (getParentFragment() instanceof HomeFragment) {
                ((HomeFragment) getParentFragment()).showWeight(latest);
            }
        }
        float goal = AccountManager.getInstance(getContext()).getCurrentRole().getWeight_goal();
        // The cached goal is updated only when the card exists. If it does not, the change is
        // found again on the next check.
        if (goal != weightGoal && headHolder != null) {
            weightGoal = goal;
            headHolder.bindGoal(getLatestWeight());
        }
    }

    private String getBluetoothStatusText() {
        // Returns the first message whose condition holds, in this order: Bluetooth off, location
        // off, no bound device, unmatched records, live state text, pending history count,
        // wrong-data count above 3, type counts, then a general tip. The first three are the
        // strings the status bar makes tappable.
        if (!bluetoothManager.isBluetoothOn()) {
            return getContext().getString(R.string.reportStateClose);
        }
        if (!bluetoothManager.isLocationEnabled(getContext())) {//判断定位服务是否关闭
            return getContext().getString(R.string.locationServiceNotOpen);
        }
        if (!ConnectionManager.getInstance(getContext()).isDeviceBound()) {
            return getContext().getString(R.string.reportBoundTip);
        }
        if (ScaleRecordRepository.getInstance(getContext()).countUnmatched(AccountManager.getInstance(getContext()).getAccount().getId()) > 0) {
            return getContext().getString(R.string.matchDataTip);
        }

        // The live text wins only when it is not empty and is not the waiting string. The waiting
        // state falls through to the count-based tips.
        if (bluetoothStateText != null && bluetoothStateText.length() > 0 && !bluetoothStateText.equals(getContext().getString(R.string.reportStateWatting))) {
            return bluetoothStateText;
        }
        if (pendingCount > 0) {
            return String.format(
                    getContext().getString(
                            R.string.weighBleTip0), pendingCount);
        }
        // For example, with no live text, no pending history and a count of 5, weighBleTip3 is
        // shown with 5. A count of 3 or less moves on to the per-type counts.
        int wrongCount = ScaleConfig.getInstance(getContext()).getPendingCount();
        if (wrongCount > 3) {
            return String.format(
                    getContext().getString(
                            R.string.weighBleTip3), wrongCount);
        }

        int[] counts = WeightDataStore
                .getInstance(getContext())
                .getTypeCounts(
                        ScaleConfig.getInstance(getContext())
                                .getScaleType());
        // The first type count needs 3 or more to show its tip, and the second needs more than 3.
        // If neither applies, the tip provider supplies the text.
        if (counts[0] >= 3) {
            return String.format(
                    getContext().getString(
                            R.string.weighBleTip2), counts[0]);
        } else if (counts[1] > 3) {
            return String.format(
                    getContext().getString(
                            R.string.weighBleTip1), counts[1]);
        }
        return TipTextProvider.getTip(getContext());
    }
}
