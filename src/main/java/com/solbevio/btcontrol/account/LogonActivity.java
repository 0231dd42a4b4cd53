/*
 * Entry screen offering visitor mode, registration, password login, and QQ, Sina or Weixin
 * sign-in. Register and login open LoginOrRegisterActivity on the matching tab. Visitor mode sets
 * up a visitor through AccountPresenter and goes straight to the main screen. Third-party sign-in
 * runs through AccountPresenter with this activity as Callback, and a result is routed by role in
 * the same way LoginFragment routes it.
 */
package com.solbevio.btcontrol.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.AlarmHelper;
import com.solbevio.btcontrol.helper.RoleAddLauncher;
import com.solbevio.btcontrol.homePage.NewMainActivity;
import com.solbevio.code.code.api.ApiHttpClient;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.presenter.AccountPresenter;
import com.solbevio.code.code.util.ActivityStack;
import com.solbevio.code.view.ToastUtil;
import com.solbevio.code.view.activity.SimpleActivity;
import com.solbevio.code.view.text.CustomTextView;

/**
 * 登陆首页
 */
public class LogonActivity extends SimpleActivity implements
		View.OnClickListener, ApiHttpClient.Callback {
	private LogonViews views;
	private AccountPresenter helper;

	class  LogonViews {
		CustomTextView visitor;
        CustomTextView register;
        CustomTextView login;
        ImageView qqLogin;
        ImageView sinaLogin;
        ImageView wechatLogin;
	}

	private void initViews() {
		views = new LogonViews();
		views.visitor = (CustomTextView) findViewById(R.id.logon_visitor);
		views.register = (CustomTextView) findViewById(R.id.logon_register);
		views.login = (CustomTextView) findViewById(R.id.logon_login);
		views.qqLogin = (ImageView) findViewById(R.id.qq_login);
		views.sinaLogin = (ImageView) findViewById(R.id.sina_login);
		views.wechatLogin = (ImageView) findViewById(R.id.wechat_login);
		views.visitor.setOnClickListener(this);
		views.register.setOnClickListener(this);
		views.login.setOnClickListener(this);
		views.qqLogin.setOnClickListener(this);
		views.sinaLogin.setOnClickListener(this);
		views.wechatLogin.setOnClickListener(this);
		helper = new AccountPresenter(this);
	}

	/**
	 * With a role, alarms are reset and every activity on ActivityStack is finished before the
	 * main screen starts; this includes this screen, which onCreate pushed. Without a role, the
	 * role-adding flow opens and this screen stays.
	 */
	@Override
	public void onResult(Object result) {
		if (AccountManager.getInstance(this).hasRole()) {
			AlarmHelper.resetAlarms(this);
			Intent intent = new Intent();
			intent.setClass(this, NewMainActivity.class);
			ActivityStack.getInstance().finishAll();
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
		} else {
			RoleAddLauncher.startRoleAdd(this);
		}
	}

	/**
	 * helper is null only before initViews has run, hence the guard.
	 */
	@Override
	public void onProgress(String info, int progress) {
		if(helper != null) {
			helper.hideLoading();
		}
		ToastUtil.show(this, info, Toast.LENGTH_SHORT);
	}

	/**
	 * Each branch either fills intent or starts a presenter call, and the shared tail below starts
	 * any intent with the slide animation. Example: tapping login sets type 1, so
	 * LoginOrRegisterActivity opens on the login tab.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		if (v == views.visitor) {
			AccountPresenter.initVisitor(this);
			intent = new Intent(this, NewMainActivity.class);
			// finish closes this screen as the main screen is started, so it is not left
			// underneath.
			finish();
		} else if (v == views.register) {
			intent = new Intent(this, LoginOrRegisterActivity.class);
			intent.putExtra("type", 0);
		} else if (v == views.login) {
			intent = new Intent(this, LoginOrRegisterActivity.class);
			intent.putExtra("type", 1);
		} else if (v == views.qqLogin) {
			helper.loginThirdParty("qq", this);
		} else if (v == views.sinaLogin) {
			helper.loginThirdParty("sina_blog", this);
		} else if (v == views.wechatLogin) {
			helper.loginThirdParty("weixin", this);
		}
		if(intent != null) {
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logon);
		// Pushed so that finishAll after sign-in removes this screen.
		ActivityStack.getInstance().push(this);
		initViews();
 	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears any loading indicator still showing when the screen returns to the foreground.
		helper.hideLoading();
	}
}
