/*
 * Dialog offering every way into an account: password login, registration, or QQ, Weixin and Sina
 * sign-in. Login and registration open LoginOrRegisterActivity on the matching tab. Third-party
 * sign-in goes through AccountPresenter with this dialog as Callback, and on a result the
 * account's role picks either the main screen or the role-adding flow. Instances come only from
 * create, which builds a fresh dialog on each call and keeps the latest one in a static field.
 */
package com.solbevio.btcontrol.account;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.RoleAddLauncher;
import com.solbevio.btcontrol.homePage.NewMainActivity;
import com.solbevio.code.code.api.ApiHttpClient;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.presenter.AccountPresenter;
import com.solbevio.code.code.util.ActivityStack;
import com.solbevio.code.view.ToastUtil;
import com.solbevio.code.view.dialog.BaseDialog;

/**
 * 登录注册的方式
 *
 */
public class LoginOrRegisterDialog extends BaseDialog implements
		View.OnClickListener, ApiHttpClient.Callback {
	/**
	 * Most recent dialog built by create; it is replaced on each call.
	 */
	private static LoginOrRegisterDialog instance;
	/**
	 * Host activity used to start screens and show toasts.
	 */
	private Activity activity;
	private LoginOrRegisterDialogViews views;
	private AccountPresenter helper;

	class LoginOrRegisterDialogViews {
		ImageView cancelButton;
        TextView loginButton;
        TextView registerButton; 
        ImageView qqButton;
        ImageView wechatButton;
        ImageView sinaButton;
	}

	/**
	 * Private, so construction goes through create. Inflates the layout, wires all six controls to
	 * this dialog's click handler and makes a presenter tied to the activity.
	 */
	private LoginOrRegisterDialog(Activity activity) {
		super(activity);
		this.activity = activity;
		View contentView = LayoutInflater.from(activity).inflate(R.layout.login_or_register_dialog, null);
		setContent(contentView);
		views = new LoginOrRegisterDialogViews();
		views.cancelButton = (ImageView)contentView.findViewById(R.id.item_r_l_cancle);
        views.loginButton = (TextView)contentView.findViewById(R.id.item_r_l_login);
        views.registerButton = (TextView)contentView.findViewById(R.id.item_r_l_register);
        views.qqButton = (ImageView)contentView.findViewById(R.id.item_r_l_qq);
        views.wechatButton = (ImageView)contentView.findViewById(R.id.item_r_l_wechat);
        views.sinaButton = (ImageView)contentView.findViewById(R.id.item_r_l_sina);
        views.cancelButton.setOnClickListener(this);
        views.loginButton.setOnClickListener(this);
        views.registerButton.setOnClickListener(this);
        views.qqButton.setOnClickListener(this);
        views.wechatButton.setOnClickListener(this);
        views.sinaButton.setOnClickListener(this);
		helper = new AccountPresenter(activity);
	}

	public static LoginOrRegisterDialog create(Activity activity) {
		instance = null;
		instance = new LoginOrRegisterDialog(activity);
		return instance;
	}

	/**
	 * type follows LoginOrRegisterActivity's convention: 0 opens registration and 1 opens login.
	 * The host activity is pushed onto ActivityStack, so a finishAll after a later login closes
	 * it.
	 */
	private void startLoginOrRegister(int type) {
		Intent intent = new Intent(activity, LoginOrRegisterActivity.class);
		intent.putExtra("type", type);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
		ActivityStack.getInstance().push(activity);
	}

	/**
	 * Unlike LoginFragment and LogonActivity, this path neither resets alarms nor finishes stacked
	 * activities before opening the main screen.
	 */
	@Override
	public void onResult(Object result) {
		if (AccountManager.getInstance(activity).hasRole()) {
			Intent intent = new Intent();
			intent.setClass(activity, NewMainActivity.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		} else {
			RoleAddLauncher.startRoleAdd(activity);
		}
	}

	/**
	 * Progress messages from the presenter are only shown as a toast; the dialog stays open.
	 */
	@Override
	public void onProgress(String info, int progress) {
		ToastUtil.show(activity, info, Toast.LENGTH_SHORT);
	}

	/**
	 * The platform keys qq, sina_blog and weixin are the same ones AccountActivity passes when
	 * binding.
	 */
	@Override
	public void onClick(View v) {
        if(v == views.cancelButton) {
            dismiss();
        } else if(v == views.loginButton) {
            startLoginOrRegister(1);
        } else if(v == views.registerButton) {
            startLoginOrRegister(0);
        } else if(v == views.qqButton) {
            helper.loginThirdParty("qq", this);
        } else if(v == views.sinaButton) {
            helper.loginThirdParty("sina_blog", this);
        } else if(v == views.wechatButton) {
            helper.loginThirdParty("weixin", this);
        }
	}
}
