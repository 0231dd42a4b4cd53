/*
 * Settings screen that shows its options in a ListView and turns each tap into another screen, a
 * cache clear or a login prompt, chosen by the row's title resource. onCreate only binds the list.
 * The adapter is built lazily in onResume and reattached on every resume, so taps rely on onResume
 * having run first. The adapter's logout button ends the session and returns to the logon screen.
 * Each resume also refreshes a red dot for unread feedback replies, unless canRefresh has been
 * cleared by an earlier tap.
 */
package com.solbevio.btcontrol.mine.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solbevio.btcontrol.account.LoginOrRegisterDialog;
import com.solbevio.btcontrol.account.LogonActivity;
import com.solbevio.btcontrol.adapter.SettingAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.dialog.CleanDialog;
import com.solbevio.btcontrol.feedback.FeedbackAndHelpActivity;
import com.solbevio.btcontrol.helper.AlarmHelper;
import com.solbevio.btcontrol.helper.BluetoothHelper;
import com.solbevio.code.code.api.ApiHttpClient;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.presenter.AccountPresenter;
import com.solbevio.code.code.util.ActivityStack;
import com.solbevio.code.code.util.CacheUtil;
import com.solbevio.code.model.FeedbackEntity;
import com.solbevio.code.view.activity.CommonActivity;

import java.util.ArrayList;

public class SettingActivity extends CommonActivity implements
		AdapterView.OnItemClickListener {
	private Activity activity;
	private SettingViews views;
	private SettingAdapter adapter;
	private AccountManager businessManager;
	/**
	 * Starts true and is set false by any tap that gets past the login gate; nothing here sets it
	 * back, so from then on checkFeedbackReply does nothing for this activity instance.
	 */
	private boolean canRefresh = true;

	private class SettingViews {
		ListView listView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentSubView(R.layout.fragment_setting, this.getResources().getColor(R.color.main_tab_bg), getString(R.string.menuSetting));
		activity = this;
		initViews();
	}

	private void initViews() {
		businessManager = AccountManager.getInstance(activity);

		views = new SettingViews();
		views.listView = (ListView) findViewById(R.id.setting_listview);
		views.listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The login gate uses raw row positions, while the branches below match title resources,
		// so moving rows in the adapter means updating both.
		if (businessManager.isLoggedIn()== false&&(position==1||position==4||position == 6)) {
			LoginOrRegisterDialog.create(activity).show();
		} else {
			canRefresh = false;
			Intent intent = null;
			// Matching on the title resource instead of the position keeps this dispatch correct
			// if rows are reordered; a title with no branch leaves intent null and the tap does
			// nothing.
			if (adapter.getTitleResId(position) == R.string.settingUnit) {
				intent = new Intent(activity, UnitSetActivity.class);
			} else if (adapter.getTitleResId(position) == R.string.settingWeightTip) {
				intent = new Intent(activity, RemindWeightActivity.class);
			} else if (adapter.getTitleResId(position) == R.string.settingAboutWe) {
				intent = new Intent(activity, AboutUsActivity.class);
			} else if (adapter.getTitleResId(position) == R.string.settingFeedback) {
				intent = new Intent(activity, FeedbackAndHelpActivity.class);
			} else if (adapter.getTitleResId(position) == R.string.settingMoveShow) {
				intent = new Intent(activity, DynamicSelectActivity.class);
			} else if (adapter.getTitleResId(position) == R.string.settingClear) {
				clearCache();
			}

			if (intent != null) {
				startActivity(intent);
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		setupAdapter();
		checkFeedbackReply();
	}

	private void setupAdapter() {
		// The adapter and its logout listener are created once; later resumes only reattach the
		// same instance to the list.
		if (adapter == null) {
			adapter = new SettingAdapter(activity);
			adapter.setLogoutListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Every stacked activity is finished first, then alarms, session and Bluetooth
					// link are dropped before the logon screen starts, so no screen from the old
					// session stays reachable.
					ActivityStack.getInstance().finishAll();
					AlarmHelper.cancelAlarms(activity);
					AccountPresenter.clearSession(SettingActivity.this);
					BluetoothHelper.getInstance(SettingActivity.this)
							.disconnect();
					Intent intent = new Intent(activity, LogonActivity.class);
					startActivity(intent);
					finish();
				}

			});
		}

		views.listView.setAdapter(adapter);
	}

	private void clearCache() {
		CleanDialog cleanDialog = new CleanDialog(activity);
		// The dialog is anchored to the list and centred, and its animation starts before the
		// clearing call, which runs on this thread.
		cleanDialog.showAtLocation(views.listView, Gravity.CENTER, 0, 0);
		cleanDialog.startCleaning();
		CacheUtil.clear(activity);
		// Redraws the rows so any value the adapter reads from the cache reflects the cleared
		// state.
		adapter.notifyDataSetChanged();
	}

	private void checkFeedbackReply() {
		if (businessManager.isLoggedIn() && canRefresh) {
			// The locally stored unread flag sets the dot at once, before the network answer
			// arrives.
			boolean flag = AccountPresenter.hasUnreadReply(this);
			adapter.setShowRedDot(flag);
			AccountPresenter presenter = new AccountPresenter(this);
			presenter.loadFeedbacks(null, new ApiHttpClient.Callback() {
				@Override
				public void onResult(Object result) {
					ArrayList<FeedbackEntity> feedbacks = (ArrayList<FeedbackEntity>) result;
					boolean flag = false;
					for (FeedbackEntity feedback : feedbacks) {
						if (feedback.getReply() == 1) {
							flag = true;
							break;
						}
					}
					
					// The network result can only turn the dot on: with feedback replies 0, 1, 0
					// the dot is set, but if every reply is 0 the dot keeps the local value.
					if (flag) {
						if(adapter != null) adapter.setShowRedDot(flag);
					}
				}

				@Override
				public void onProgress(String percent, int total) {
				}
			});
		}
	}
	
}
