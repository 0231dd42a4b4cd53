/*
 * Shows one weight record, passed in the intent under "PutBase", as a grid of report items, a name
 * and date header and one of three summary fragments chosen from the record's data. The left and
 * right buttons and the swipe actions step to a newer or older record: they look in the local
 * store first, and for a newer record they fall back to a server query. Each step replaces
 * weightEntity and calls reloadReport. The rematch dialog moves the record to another role, or
 * adds a role through request code 10001, and applyRole then saves, uploads and broadcasts the
 * change. initViews must run before refreshView, because refreshView reads the views and the
 * record that initViews sets up.
 */
package com.solbevio.btcontrol.bluettooth.report;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.solbevio.btcontrol.adapter.RoleDataAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.bluettooth.report.item.ResistanceFragment;
import com.solbevio.btcontrol.bluettooth.report.item.ScaleFragment;
import com.solbevio.btcontrol.bluettooth.report.item.WeightFragment;
import com.solbevio.btcontrol.dialog.RoleMatchDialog;
import com.solbevio.btcontrol.helper.RoleAddLauncher;
import com.solbevio.btcontrol.helper.ShareClickListener;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.btcontrol.homePage.BroadcastSender;
import com.solbevio.btcontrol.homePage.list.HomeRecordManager;
import com.solbevio.code.code.api.ApiHttpClient;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.database.RoleRepository;
import com.solbevio.code.code.database.WeightDataStore;
import com.solbevio.code.code.util.DateUtil;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.model.DataType;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.ToastUtil;
import com.solbevio.code.view.dialog.ConfirmDialog;
import com.solbevio.code.view.activity.CommonActivity;
import com.solbevio.code.view.text.CustomTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReportActivity extends CommonActivity {
	public static final String TAG = ReportActivity.class.getSimpleName();
	private ReportViews viewHolder;
	/**
	 * The record on screen. Navigation and the server fallback replace it, and every rebuild reads
	 * it.
	 */
	private WeightEntity weightEntity;
	/**
	 * The role that owns the shown record. refreshView looks it up again from the record's account
	 * and role ids, and a rematch replaces it.
	 */
	private RoleInfo roleInfo;
	private WeightDataStore weightStore;
	//控制碎片的信息
	private FragmentManager fragmentManager;
	/**
	 * The fragment now shown in report_data_fragment; switchFragment hides it before showing the
	 * next one.
	 */
	private Fragment currentFragment;
	/**
	 * Fixed order: 0 WeightFragment, 1 ScaleFragment, 2 ResistanceFragment. chooseFragmentIndex
	 * and applyRole index it by these positions. It is built only when the intent carried a
	 * record.
	 */
	private ArrayList<Fragment> fragments;
	//碎片的显示的位置
	private int fragmentIndex;

	private RoleDataAdapter reportAdapter;
	private ConfirmDialog deleteDialog;
	private RoleMatchDialog roleDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report);
		initViews();
		refreshView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (deleteDialog != null) {
			deleteDialog.dismiss();
			deleteDialog = null;
		}
		if (fragments != null) {
			for (int i = 0; i < fragments.size(); i++) {
				Fragment fragment = fragments.get(i);
				if (fragment != null) {
					fragment.onDestroyView();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The share button has its own ShareClickListener, so it never reaches this method.
		// leftView steps to a newer record and rightView to an older one.
		if (v == viewHolder.backView) {
			finish();
		} else if (v == viewHolder.leftView) {
			loadLastRecord();
		} else if (v == viewHolder.rightView) {
			loadEarlierRecord();
		} else if (v == viewHolder.deleteView) {
			showDeleteDialog();
		} else if (v == viewHolder.rematchView) {
			showRoleDialog();
		}
	}

	/**
	 * selectRole treats a null role as a request to add one. With 8 or more roles on the account
	 * it shows a toast and returns, leaving the dialog open. Otherwise it starts the add screen
	 * with code 10001, which onActivityResult handles. A non-null role is applied at once.
	 */
	private void selectRole(RoleInfo role) {
		if (role == null) {
			int accountId = AccountManager.getInstance(this).getCurrentAccount().getId();
			int size = RoleRepository.getInstance(this).countRoles(accountId);
			if (size >= 8) {
				ToastUtil.show(this, getString(R.string.myselfNoAdd), 0);
				return;
			}
			RoleAddLauncher.startRoleAddForResult(this, 10001);
		} else {
			roleInfo = role;
			applyRole(role);
		}
		roleDialog.dismiss();
	}

	private void applyRole(RoleInfo role) {
		// The copy is deleted before matchRole runs on weightEntity, so the stored record is
		// removed as it was before the rematch. Only then is the updated record saved and
		// uploaded.
		HomeRecordManager.getInstance(this).deleteRecord(weightEntity.copy());
		WeighDataParser.getInstance(this).matchRole(weightEntity, role);
		AccountManager.getInstance(this).addRole(role);
		HomeRecordManager.getInstance(this).saveRecord(weightEntity);
		HomeRecordManager.getInstance(this).uploadRecord(weightEntity);
		// Cast relies on index 2 holding ResistanceFragment; that fragment reloads its own data
		// for the new role.
		ResistanceFragment resistanceFragment = (ResistanceFragment) fragments.get(2);
		resistanceFragment.loadData();
		refreshView();
		BroadcastSender.send(this, "ACTION_ROLE_CHANGED");
	}

	/**
	 * Builds a new adapter on each call, while reloadReport reuses the existing one through
	 * setItems. The header name is formatted from reportTitleRole with the role's nickname.
	 */
	private void refreshView() {
		if (weightEntity != null) {
			roleInfo = AccountManager.getInstance(this).findRole(weightEntity.getAccount_id(), weightEntity.getRole_id());
		}
		reportAdapter = new RoleDataAdapter(this, getReportData());
		viewHolder.roleGrid.setAdapter(reportAdapter);
		viewHolder.nameView.setText(String.format(getString(R.string.reportTitleRole), roleInfo.getNickname()));
		viewHolder.dateView.setText(DateUtil.format(this, weightEntity.getWeight_time()));
	}

	private void initViews() {
		weightStore = WeightDataStore.getInstance(this);

		viewHolder = new ReportViews();
		viewHolder.rematchLayout = (FrameLayout) findViewById(R.id.report_rematch_bt_ll);
		viewHolder.rematchView = (CustomTextView) findViewById(R.id.report_rematch_bt);
		viewHolder.backView = (ImageView) findViewById(R.id.report_back);
		viewHolder.shareView = (ImageView) findViewById(R.id.report_share);
		viewHolder.leftView = (ImageView) findViewById(R.id.report_left);
		viewHolder.rightView = (ImageView) findViewById(R.id.report_right);
		viewHolder.dateView = (CustomTextView) findViewById(R.id.report_date);
		viewHolder.nameView = (CustomTextView) findViewById(R.id.report_cur_name);
		viewHolder.deleteView = (ImageView) findViewById(R.id.report_delete);
		viewHolder.scrollView = (ScrollView) findViewById(R.id.report_scrollview);
		viewHolder.roleGrid = (GridView) findViewById(R.id.report_gridview);
		viewHolder.headLayout = (FrameLayout) findViewById(R.id.report_head_ll);
		// Top padding equal to the status bar height keeps the header below the status bar.
		viewHolder.headLayout.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
		viewHolder.roleGrid.setFocusable(false);

		viewHolder.rematchView.setOnClickListener(this);
		viewHolder.deleteView.setOnClickListener(this);
		viewHolder.backView.setOnClickListener(this);
		viewHolder.shareView.setOnClickListener(new ShareClickListener(this));
		viewHolder.leftView.setOnClickListener(this);
		viewHolder.rightView.setOnClickListener(this);
		// Opens the detail pager for the tapped grid item. The bundle goes under EXTRA_DETAIL with
		// the keys that ReportDetailActivity reads, and position selects the starting page.
		viewHolder.roleGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ReportActivity.this, ReportDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putParcelable("roledata", weightEntity);
				bundle.putParcelable("role", roleInfo);
				bundle.putInt("position", position);
				intent.putExtra(ReportDetailActivity.EXTRA_DETAIL, bundle);
				startActivity(intent);
			}
		});
		weightEntity = getIntent().getParcelableExtra("PutBase");
		if (weightEntity != null) {
			fragmentManager = getSupportFragmentManager();
			fragments = new ArrayList<Fragment>();
			fragments.add(new WeightFragment());
			fragments.add(new ScaleFragment());
			fragments.add(new ResistanceFragment());
			updateRematchVisibility();
			chooseFragmentIndex();
			//初始化当前的fragment和事务
			currentFragment = fragments.get(fragmentIndex);
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.replace(R.id.report_data_fragment, currentFragment);
			transaction.commit();
		}
	}

	private void updateRematchVisibility() {
		// The rematch button is hidden when R1 is 0 and shown for any other value.
		if (weightEntity.getR1() == 0) {
			viewHolder.rematchLayout.setVisibility(View.GONE);
		} else {
			viewHolder.rematchLayout.setVisibility(View.VISIBLE);
		}
	}

	private void showRoleDialog() {
		// Any earlier dialog is dropped and a new one is built each time. The first role whose id
		// matches the current role is removed from the list, so the record cannot be matched to
		// its own role.
		ArrayList<RoleInfo> roles = AccountManager.getInstance(this).getRoles();
		if (roleDialog != null) {
			if (roleDialog.isShowing()) {
				roleDialog.dismiss();
			}
			roleDialog = null;
		}

		for (int i = 0; i < roles.size(); i++) {
			if (roles.get(i).getId() == roleInfo.getId()) {
				roles.remove(i);
				break;
			}
		}

		roleDialog = new RoleMatchDialog(this, weightEntity, roles, null, true);
		roleDialog.setOnRoleClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectRole(roleDialog.getRoleAt(position));
			}
		});
		roleDialog.show();
	}

	private void showDeleteDialog() {
		// The dialog is created once and reused. Its listener is set again on each show, so
		// confirming deletes whichever record is on screen at that moment, which after navigation
		// may not be the one first opened.
		if (deleteDialog == null) {
			deleteDialog = new ConfirmDialog(this);
			deleteDialog.setMessage(R.string.reportDeleteTip);
		}
		deleteDialog.show();
		deleteDialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HomeRecordManager.getInstance(ReportActivity.this).deleteRecord(weightEntity);
				finish();
			}
		});
	}

	/**
	 * Finds the next newer record. The server query covers records of type WEIGHT from the start
	 * of the shown record's day.
	 */
	private void loadLastRecord() {
		WeightEntity entity = weightStore.findNewer(weightEntity);
		if (entity == null) {
			// not stored locally, ask the server for the records of that day
			HomeRecordManager.getInstance(this).queryByType(weightEntity.getAccount_id(), weightEntity.getRole_id(), DateUtil.startOfDay(weightEntity.getWeight_time()), DataType.WEIGHT.getType(), new ApiHttpClient.Callback() {
				@Override
				public void onProgress(String progress, int code) {

				}

				@Override
				public void onResult(Object result) {
					if (result != null) {
						@SuppressWarnings("unchecked")
						ArrayList<WeightEntity> entityArrayList = (ArrayList<WeightEntity>) result;
						// A server entry is accepted only if the first one is strictly newer. For
						// example, if the first entry has the same weight_time as the shown
						// record, compareTo gives 0 and the user gets the reportLastData toast
						// instead.
						if (entityArrayList != null && entityArrayList.size() > 0 && entityArrayList.get(0).getWeight_time().compareTo(weightEntity.getWeight_time()) > 0) {
							// The first entry of the server result becomes the shown record when it
							// is newer. The result is not merged into the local store here.
							weightEntity = entityArrayList.get(0);
							reloadReport();
						} else {
							showToast(R.string.reportLastData);
						}
					} else {
						showToast(R.string.reportLastData);
					}
				}
			});
		} else {
			weightEntity = entity;
			reloadReport();
		}
	}

	/**
	 * Older records come only from the local store, with no server fallback; when none is found
	 * the reportEarlyData toast is shown.
	 */
	private void loadEarlierRecord() {
		WeightEntity entity = weightStore.findOlder(weightEntity);
		if (entity == null) {
			showToast(R.string.reportEarlyData);
		} else {
			weightEntity = entity;
			reloadReport();
		}
	}

	private void reloadReport() {
		// Needs the adapter that refreshView created in onCreate. It updates the grid, the
		// fragment and the date, but it does not look up roleInfo or the name header again.
		if (reportAdapter != null && weightEntity != null) {
			reportAdapter.setItems(getReportData());
			switchFragment();
			viewHolder.dateView.setText(DateUtil.format(this, weightEntity.getWeight_time()));
		}
	}

	@Override
	public void onLeftAction() {
		// Skipped without a record, and also while ScreenUtils.isWithinInterval(500L) returns
		// true, so quick repeated swipes do not stack loads. A left swipe moves to a newer record,
		// the same as leftView.
		if (weightEntity != null && !ScreenUtils.isWithinInterval(500L)) {
			loadLastRecord();
		}
	}

	public WeightEntity getWeightEntity() {
		return weightEntity;
	}

	public RoleInfo getRoleInfo() {
		return roleInfo;
	}

	@Override
	public void onRightAction() {
		if (weightEntity != null && !ScreenUtils.isWithinInterval(500L)) {
			loadEarlierRecord();
		}
	}

	//-----------------------fragment（碎片显示的逻辑）-------------------
	public void chooseFragmentIndex() {
		// Resistance data selects index 2. Otherwise an axunge of 0 or less selects index 0 and a
		// positive axunge selects index 1; for example, a non-resistance record with axunge 0
		// shows WeightFragment.
		if (WeighDataParser.isResistanceData(weightEntity)) {
			fragmentIndex = 2;
		} else {
			if (weightEntity.getAxunge() <= 0) {
				fragmentIndex = 0;
			} else {
				fragmentIndex = 1;
			}
		}
	}

	public void switchFragment() {
		int axunge = (int) weightEntity.getAxunge();
		// The rematch visibility is refreshed because the new record may have a different R1.
		updateRematchVisibility();
		chooseFragmentIndex();
		Fragment fragment = fragments.get(fragmentIndex);
		if (fragment != null) {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			// On first use a fragment is added over the hidden current one. Afterwards it is only
			// shown, so it keeps its view state. Both paths allow state loss, so they do not
			// throw after onSaveInstanceState.
			if (!fragment.isAdded()) {
				transaction.hide(currentFragment).add(R.id.report_data_fragment, fragment).commitAllowingStateLoss();
			} else {
				transaction.hide(currentFragment).show(fragment).commitAllowingStateLoss();
			}
			currentFragment = fragment;
		}
	}

	public List<Map<String, Object>> getReportData() {
		// Returns null when there is no record, and the grid adapter is then given that null list.
		if (weightEntity != null) {
			return WeighDataParser.getInstance(this).parseReportItems(weightEntity, roleInfo);
		}
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Takes the last role in the account's list as the one just added, then applies it to the
		// record through applyRole.
		if (resultCode == RESULT_OK) {
			if (requestCode == 10001) {
				ArrayList<RoleInfo> roles = AccountManager.getInstance(this).getRoles();
				roleInfo = roles.get(roles.size() - 1);
				applyRole(roleInfo);
			}
		}
	}

	//--------------------------------inner class--------------------------------

	private class ReportViews {
		ImageView backView;
		ImageView shareView;
		ImageView leftView;
		ImageView rightView;
		ImageView deleteView;
		CustomTextView nameView;
		CustomTextView dateView;
		CustomTextView rematchView;
		GridView roleGrid;
		ScrollView scrollView;
		FrameLayout headLayout;
		FrameLayout rematchLayout;
	}

}
