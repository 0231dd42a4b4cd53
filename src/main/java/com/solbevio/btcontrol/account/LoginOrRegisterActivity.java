/*
 * Two-tab host that swaps LoginFragment and RegisterFragment into a single container. The starting
 * tab comes from the intent's type extra, and taps on the tab headers switch between them later.
 * Page and session timing is reported to Umeng analytics on resume and pause.
 */
package com.solbevio.btcontrol.account;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.util.ActivityStack;
import com.solbevio.code.view.text.CustomTextView;
import com.umeng.analytics.MobclickAgent;

/**
 * 登录或者注册
 * 
 * 
 */
public class LoginOrRegisterActivity extends FragmentActivity implements
		View.OnClickListener {
	private LoginOrRegisterViews views;
	/**
	 * Both fragments are created once in onCreate and reused on every tab switch.
	 */
	private LoginFragment loginFragment;
	private RegisterFragment registerFragment;

	private class LoginOrRegisterViews {
		CustomTextView loginTab;
		CustomTextView registerTab;
		View loginIndex;
		View registerIndex;
	}

	/**
	 * Index 0 shows registration; any other value shows login. Example: type 1 checks the login
	 * tab, shows its indicator, hides the register indicator and puts loginFragment in the
	 * container.
	 */
	private void switchTab(int index) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (index == 0) {
			views.loginTab.setChecked(false);
			views.registerTab.setChecked(true);
			views.loginIndex.setVisibility(View.INVISIBLE);
			views.registerIndex.setVisibility(View.VISIBLE);
			// replace removes whichever fragment was in the container, so only one tab's content
			// is present at a time.
			transaction.replace(R.id.fragmnet_ll, registerFragment).commit();
		} else {
			views.loginTab.setChecked(true);
			views.registerTab.setChecked(false);
			views.loginIndex.setVisibility(View.VISIBLE);
			views.registerIndex.setVisibility(View.INVISIBLE);
			transaction.replace(R.id.fragmnet_ll, loginFragment).commit();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == views.loginTab) {
			switchTab(1);
		} else if (v == views.registerTab) {
			switchTab(0);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pushed so that a later finishAll from the login flow closes this screen too.
		ActivityStack.getInstance().push(this);
		setContentView(R.layout.activity_login_register);
		views = new LoginOrRegisterViews();
		views.loginTab = (CustomTextView) findViewById(R.id.lr_login);
		views.registerTab = (CustomTextView) findViewById(R.id.lr_register);
		views.loginIndex = findViewById(R.id.lr_login_index);
		views.registerIndex = findViewById(R.id.lr_register_index);
		views.loginTab.setOnClickListener(this);
		views.registerTab.setOnClickListener(this);
		loginFragment = new LoginFragment();
		registerFragment = new RegisterFragment();
		// Defaults to 1, the login tab, when the extra is absent.
		int type = getIntent().getIntExtra("type", 1);
		switchTab(type);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the onPageStart and onResume calls in onResume, so each visit is reported as
		// one page span.
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}
}
