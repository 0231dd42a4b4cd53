/*
 * Phone-and-password login tab shown by LoginOrRegisterActivity. Login builds an AccountEntity
 * from the two fields and hands it to AccountPresenter. On a result, the account's role decides
 * the next screen: with a role, alarms are reset, the main screen opens and every activity on
 * ActivityStack is finished. Without one, the role-adding flow starts. A separate link opens
 * ForgetPwdActivity.
 */
package com.solbevio.btcontrol.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.AlarmHelper;
import com.solbevio.btcontrol.helper.RoleAddLauncher;
import com.solbevio.btcontrol.homePage.NewMainActivity;
import com.solbevio.code.code.api.ApiHttpClient;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.presenter.AccountPresenter;
import com.solbevio.code.code.util.ActivityStack;
import com.solbevio.code.model.AccountEntity;
import com.solbevio.code.view.activity.LazyFragment;
import com.solbevio.code.view.edit.EditText;
import com.solbevio.code.view.text.CustomTextView;

/**
 * 登录界面
 *
 */
public class LoginFragment extends LazyFragment implements
		View.OnClickListener {
	private LoginViews views;
	/**
	 * Created in onCreateView, so it is null until the view exists; onPause guards against that.
	 */
	private AccountPresenter helper;

	private class LoginViews {
		EditText phoneNumber;
		EditText password;
		CustomTextView login;
		CustomTextView forgetPassword;
	}

	@Override
	public void onClick(View v) {
		// Type and wdata are fixed values sent with every password login.
		if (v == views.login) {
			AccountEntity account = new AccountEntity();
			account.setPhone(views.phoneNumber.getText().toString());
			account.setPassword(views.password.getText().toString());
			account.setType("phone");
			account.setWdata("data");
			helper.loginWithPassword(account, new ApiHttpClient.Callback() {
				@Override
				public void onResult(Object result) {
					// The role check reads AccountManager state after the login call has reported
					// its result.
					if (AccountManager.getInstance(getActivity()).hasRole()) {
						AlarmHelper.resetAlarms(getActivity());
						Intent intent = new Intent();
						intent.setClass(getActivity(), NewMainActivity.class);
						startActivity(intent);
						// Finishing everything on ActivityStack after starting the main screen
						// also closes LoginOrRegisterActivity, which pushed itself there.
						ActivityStack.getInstance().finishAll();
					} else {
						RoleAddLauncher.startRoleAdd(getActivity());
					}
				}

				@Override
				public void onProgress(String info, int progress) {

				}
			});
		} else if (v == views.forgetPassword) {
			startActivity(new Intent(getActivity(), ForgetPwdActivity.class));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_login, container, false);
		views = new LoginViews();
		views.phoneNumber = (EditText) rootView.findViewById(R.id.login_phone_number);
		views.password = (EditText) rootView.findViewById(R.id.login_password);
		views.login = (CustomTextView) rootView.findViewById(R.id.login);
		views.forgetPassword = (CustomTextView) rootView.findViewById(R.id.login_forget_password);
		views.login.setOnClickListener(this);
		views.forgetPassword.setOnClickListener(this);
		helper = new AccountPresenter(getActivity());
		return rootView;
	}

	/**
	 * Hides any loading indicator left from a pending login when the tab leaves the foreground.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if(helper != null) {
			helper.hideLoading();
		}
	}
}
