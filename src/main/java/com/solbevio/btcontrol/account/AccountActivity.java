/*
 * Account settings screen that shows which sign-in methods are bound to the current account and
 * lets the user bind a phone, change the password, or toggle QQ, Sina and Weixin bindings. Bound
 * state is read from the AccountManager singleton in refreshView. refreshView runs on every resume
 * and again whenever AccountPresenter reports a result through the Callback this activity
 * implements, so the buttons follow the presenter's answer rather than the tap itself. Views are
 * looked up once in initViews, which onCreate runs after the content view is set.
 */
package com.solbevio.btcontrol.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.api.ApiHttpClient;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.presenter.AccountPresenter;
import com.solbevio.code.model.AccountEntity;
import com.solbevio.code.view.activity.CommonActivity;
import com.solbevio.code.view.button.CheckButton;
import com.solbevio.code.view.text.CustomTextView;

/**
 * 账号设置
 *
 */
public class AccountActivity extends CommonActivity implements
		ApiHttpClient.Callback {
	private static final String logTag = AccountActivity.class.getSimpleName();
	private AccountViews views;
	/**
	 * Last account snapshot fetched in refreshView; only its phone number is read.
	 */
	private AccountEntity account;
	private AccountManager accountBusiness;
	private AccountPresenter helper;

	/**
	 * Holds the view references found in initViews so that onOtherClick can compare the clicked
	 * view by identity.
	 */
	private class AccountViews {
		LinearLayout accountLayout;
		RelativeLayout otherLayout;
		CustomTextView accountValue;
		LinearLayout passwordButton;
		CheckButton qqButton;
		CheckButton sinaButton;
		CheckButton weixinButton;
	}

	/**
	 * Reapplies the bound state of every login method. When a phone is bound, its number is shown
	 * and the bind-phone entry is hidden; otherwise the entry is shown so the user can open
	 * RegisterOtherActivity. A null phone is shown as an empty string.
	 */
	private void refreshView() {
		account = accountBusiness.getAccount();
		if(accountBusiness.isPhoneBound()) {
			views.accountLayout.setVisibility(View.VISIBLE);
			views.otherLayout.setVisibility(View.GONE);
			views.accountValue.setText(account.getPhone() == null ? "" : account.getPhone());
		} else {
			views.accountLayout.setVisibility(View.GONE);
			views.otherLayout.setVisibility(View.VISIBLE);
		}
		// Each third-party button keeps its own fixed index (0, 1, 2), passed unchanged whether
		// the method is bound or not.
		if(accountBusiness.isQqBound()) {
			views.qqButton.setThirdLoginBoundState(true,0);
		} else {
			views.qqButton.setThirdLoginBoundState(false,0);
		}
		if(accountBusiness.isSinaBound()) {
			views.sinaButton.setThirdLoginBoundState(true,1);
		} else {
			views.sinaButton.setThirdLoginBoundState(false,1);
		}
		if(accountBusiness.isWeixinBound()) {
			views.weixinButton.setThirdLoginBoundState(true,2);
		} else {
			views.weixinButton.setThirdLoginBoundState(false,2);
		}
	}

	private void initViews() {
		// Must be set before refreshView runs, which onResume does right after onCreate.
		accountBusiness = AccountManager.getInstance(this);
		views = new AccountViews();
		views.accountValue = (CustomTextView) findViewById(R.id.account_value);
		views.passwordButton = (LinearLayout) findViewById(R.id.account_pw_button);
		views.qqButton = (CheckButton) findViewById(R.id.account_qq_button);
		views.sinaButton = (CheckButton) findViewById(R.id.account_sina_button);
		views.weixinButton = (CheckButton) findViewById(R.id.account_wexin_button);
		views.accountLayout = (LinearLayout) findViewById(R.id.account);
		views.otherLayout = (RelativeLayout) findViewById(R.id.account_other);
		// All five views share this activity as listener, and onOtherClick tells them apart.
		views.otherLayout.setOnClickListener(this);
		views.passwordButton.setOnClickListener(this);
		views.qqButton.setOnClickListener(this);
		views.sinaButton.setOnClickListener(this);
		views.weixinButton.setOnClickListener(this);
		helper = new AccountPresenter(this);
	}

	/**
	 * Any result from a bind call triggers a full re-read of the bound state rather than flipping
	 * a single button.
	 */
	@Override
	public void onResult(Object result) {
		refreshView();
	}

	/**
	 * A progress message ends the loading indicator and is shown as a toast.
	 */
	@Override
	public void onProgress(String info, int progress) {
		helper.hideLoading();
		showToast(info);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must be set before initViews, or its findViewById calls would find
		// nothing.
		setContentSubView(R.layout.activity_account, R.string.myselfAccount);
		initViews();
 	}

	/**
	 * Each third-party button passes its current bound flag along with its platform key. The
	 * presenter then reports back through this activity's onResult and onProgress.
	 */
	@Override
	protected void onOtherClick(View v) {
		if (v == views.otherLayout) {
			startActivity(new Intent(this, RegisterOtherActivity.class));
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		} else if (v == views.passwordButton) {
			new PasswordChangeDialog(this).show();
		} else if (v == views.qqButton) {
			helper.bindThirdParty("qq", views.qqButton.isBound(), this);
		} else if (v == views.sinaButton) {
			helper.bindThirdParty("sina_blog", views.sinaButton.isBound(), this);
		} else if (v == views.weixinButton) {
			helper.bindThirdParty("weixin", views.weixinButton.isBound(), this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Refreshing here also picks up a phone bound in RegisterOtherActivity, which finishes and
	 * returns to this screen on success.
	 */
	@Override
	public void onResume() {
		super.onResume();
		refreshView();
	}
}
