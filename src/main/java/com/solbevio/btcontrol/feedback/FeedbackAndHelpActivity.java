/*
 * Menu screen for feedback and help, built from a SettingAdapter list: row 0 opens the feedback
 * form, row 1 is a divider, row 2 opens the user's questions and row 3 opens the FAQ page. When no
 * account is logged in, rows 0 and 2 open a login-or-register dialog instead. Each time the screen
 * resumes, the adapter's red point is refreshed from AccountPresenter.hasUnreadReply, so the dot
 * reflects replies read on the questions screen.
 */
package com.solbevio.btcontrol.feedback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solbevio.btcontrol.account.LoginOrRegisterDialog;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.presenter.AccountPresenter;
import com.solbevio.code.view.activity.CommonActivity;

//意见反馈和帮助
public class FeedbackAndHelpActivity extends CommonActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Set in onCreate before initViews and setupAdapter, both of which use it.
	 */
	private Activity context;

	private AccountManager accountManager;

	private FeedbackListHolder listHolder;

	private SettingAdapter adapter;

	private void updateAdapterData() {
		adapter.setRedPointVisible(AccountPresenter.hasUnreadReply(this));
	}

	private void setupAdapter() {
		// Reuses an existing adapter so a repeated call keeps the same instance.
		if (adapter == null) {
			adapter = new SettingAdapter(context);
		}
		listHolder.listView.setAdapter(adapter);
	}

	private void initViews() {
		accountManager = AccountManager.getInstance(context);
		listHolder = new FeedbackListHolder();
		listHolder.listView = (ListView) findViewById(R.id.setting_listview);
		listHolder.listView.setOnItemClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentSubView(R.layout.fragment_setting,
				getResources().getColor(R.color.main_tab_bg),
				getString(R.string.settingFeedback));
		context = this;
		initViews();
		setupAdapter();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Feedback (0) and my questions (2) need a login.
		if (!accountManager.isLoggedIn()) {
			// 没有登录的去登录
			if (position == 0 || position == 2) {
				LoginOrRegisterDialog dialog = LoginOrRegisterDialog
						.create(context);
				dialog.show();
				return;
			}
		}

		switch (position) {
			case 0:
				Intent intent = new Intent(context, FeedBackActivity.class);
				startActivity(intent);
				// Popup enter animation for the opening form; 0 means no animation for this
				// screen.
				overridePendingTransition(R.anim.popup_enter, 0);// 切换动画
				break;
			case 2:
				Intent intent2 = new Intent(context, MyQuestionActivity.class);
				startActivity(intent2);
				break;
			case 3:
				Intent intent3 = new Intent(context, FAQActivity.class);
				startActivity(intent3);
				break;

			// Position 1 is the divider row and does nothing.
			default:
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on first show and again after returning from a child screen.
		updateAdapterData();
	}

	private class FeedbackListHolder {
		ListView listView;
	}

}
