/*
 * Hosts the main screen as four tab fragments switched by a RadioGroup: a home page chosen from
 * the enabled data types, trends, discovery and the personal menu. onCreate registers the activity
 * on the ActivityStack, asks it to finish all others except this class, then builds the tabs,
 * opens any push passed in the intent and schedules the sync service. Tab changes go through
 * onCheckedChanged, which maps the checked id to an index into fragments and calls showFragment;
 * guests are kept off the trend and discovery tabs. A second back press within two seconds stops
 * the sync service and exits.
 */
package com.solbevio.btcontrol.homePage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.solbevio.btcontrol.account.LoginOrRegisterDialog;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.homePage.datatype.DataTypeActivity;
import com.solbevio.btcontrol.homePage.home.HomeFragment;
import com.solbevio.btcontrol.service.SyncServer;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.business.ScaleConfig;
import com.solbevio.code.code.util.ActivityStack;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.model.DataType;
import com.solbevio.code.model.PushInfo;
import com.solbevio.code.view.ToastUtil;
import com.solbevio.community.encyclopedia.FindFragment;
import com.solbevio.community.encyclopedia.FindWebCommentActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class NewMainActivity extends FragmentActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private RadioGroup tabGroup;
	/**
	 * Indexed in the same order as the tab ids in onCheckedChanged: 0 home, 1 trend, 2 find, 3
	 * mine.
	 */
	private List<Fragment> fragments;
	private Fragment currentFragment;
	private int currentIndex = -1;
	/**
	 * Id of the last tab actually shown; it is re-checked when a guest picks a blocked tab.
	 */
	private int checkedId = R.id.dynamic_rb;

	boolean backPressedOnce = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().push((Activity) NewMainActivity.this);
		ActivityStack.getInstance().setKeepClass(NewMainActivity.class);
		ActivityStack.getInstance().finishAllExcept();

		this.setContentView(R.layout.main);

		initTabs();
		handlePush();
		startSyncService();
	}

	private void startSyncService() {
		AccountManager manager = AccountManager.getInstance(this);
		if (manager.isLoggedIn() && manager.shouldSync()) {
			// The service starts 3000 ms after onCreate, and only for a logged-in account whose
			// shouldSync returns true.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					Intent intent = new Intent(NewMainActivity.this,
							SyncServer.class);
					startService(intent);
				}
			}, 3000);
		}
	}

	private void showFragment(int position) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Fragments are hidden and shown rather than replaced, so each keeps its view and state;
		// hidden ones get onHiddenChanged, which HomePageFragment and TrendFragment use to
		// refresh.
		if (currentFragment != null) {
			transaction.hide(currentFragment);
		}
		// A fragment is added to realtabcontent only on its first display.
		if (fragments.get(position).isAdded()) {
			transaction.show(fragments.get(position));
		} else {
			transaction.add(R.id.realtabcontent, fragments.get(position));
			transaction.show(fragments.get(position));
		}
		currentFragment = fragments.get(position);
		// commitAllowingStateLoss lets the switch go through even after the activity state has
		// been saved, at the cost of that switch being lost if the state is restored.
		transaction.commitAllowingStateLoss();
		// The discovery tab gets a white status bar; every other tab passes 0 to
		// setStatusBarColor.
		if (currentFragment instanceof FindFragment) {
			ScreenUtils.setStatusBarColor(this, Color.WHITE);
		} else {
			ScreenUtils.setStatusBarColor(this, 0);
		}
	}

	private void handlePush() {
		// A PushInfo under the "push" extra opens the comment page straight away, on top of this
		// activity.
		PushInfo pushInfo = getIntent().getParcelableExtra("push");
		if (pushInfo != null) {
			Intent intent = new Intent(NewMainActivity.this,
					FindWebCommentActivity.class);
			intent.putExtra("push", pushInfo);
			startActivity(intent);
		}
	}

	private void initTabs() {
		tabGroup = (RadioGroup) findViewById(R.id.main_tab);
		tabGroup.setOnCheckedChangeListener(this);
		fragments = new ArrayList<Fragment>();

		// An account with blood glucose or pressure among its data types gets the home that shows them.
		ScaleConfig types = ScaleConfig.getInstance(this);
		fragments.add(types.isDataTypeEnabled(DataType.BSL.getType()) || types.isDataTypeEnabled(DataType.BP.getType())
				? new HomePageFragment() : new HomeFragment());
		fragments.add(new TrendFragment());
		fragments.add(new FindFragment());
		fragments.add(new MineFragment());

		// Shows the home tab directly without going through the RadioGroup listener, so checkedId
		// keeps its initial dynamic_rb.
		showFragment(0);
	}

	private void openDataTypeActivity() {
		Intent intent = new Intent(this, DataTypeActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.alpha_in, 0);
	}

	@Override
	public void onBackPressed() {
		// The first press arms the flag and shows the keyback toast; a second press within 2000
		// ms, before the posted reset clears the flag, stops SyncServer and exits through
		// ActivityStack.
		if (backPressedOnce) {
			stopService(new Intent(NewMainActivity.this, SyncServer.class));
			ActivityStack.getInstance().exitApp((Context) this);
			super.onBackPressed();
		} else {
			backPressedOnce = true;
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					backPressedOnce = false;
				}
			}, 2000);
			ToastUtil.show(this, getString(R.string.keyback),
					Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.dynamic_rb) {
			currentIndex = 0;
		} else if (checkedId == R.id.trend_rb) {
			currentIndex = 1;
		} else if (checkedId == R.id.find_rb) {
			currentIndex = 2;
		} else if (checkedId == R.id.me_rb) {
			currentIndex = 3;
		}
		// An id matching none of the four tabs leaves currentIndex at its previous value.
		if (!AccountManager.getInstance(NewMainActivity.this).isLoggedIn()) {
			if (currentIndex == 1 || currentIndex == 2) {
				// guests must log in first; restore the previously checked tab
				LoginOrRegisterDialog.create(this).show();
				// Re-checking the earlier button fires this listener again with that allowed id,
				// which re-shows the tab that was open; this blocked call never touches
				// this.checkedId.
				RadioButton btn = (RadioButton) findViewById(this.checkedId);
				if (btn != null) {
					btn.setChecked(true);
				}
				return;
			}
		}
		// Stores the accepted tab id so that a later blocked selection can return to it.
		this.checkedId = checkedId;
		showFragment(currentIndex);
	}

	@Override
	public void onClick(View v) {
		// Guests go to DataTypeActivity through openDataTypeActivity without the data type check.
		if (!AccountManager.getInstance(NewMainActivity.this).isLoggedIn()) {
			openDataTypeActivity();
			return;
		}

		// Each branch ends by starting DataTypeActivity with the alpha_in enter animation.
		if (ScaleConfig.getInstance(NewMainActivity.this).isDataTypeEnabled(DataType.BSL.getType())
				|| ScaleConfig.getInstance(NewMainActivity.this).isDataTypeEnabled(DataType.BP.getType())
				|| ScaleConfig.getInstance(NewMainActivity.this).isDataTypeEnabled(
						DataType.EXERCISE.getType())) {
			Intent intent = new Intent(this, DataTypeActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.alpha_in, 0);
		} else {
			openDataTypeActivity();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pause and resume are forwarded to MobclickAgent for session analytics.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
