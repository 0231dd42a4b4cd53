/*
 * Registration tab shown by LoginOrRegisterActivity. The user requests a verification code for a
 * phone number, then registers with the phone, a password and the code. Both calls go through
 * AccountPresenter. After a registration result, the role-adding flow starts without the hasRole
 * check that login makes.
 */
package com.solbevio.btcontrol.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.RoleAddLauncher;
import com.solbevio.code.code.api.ApiHttpClient;
import com.solbevio.code.code.business.VerificationCountdown;
import com.solbevio.code.code.presenter.AccountPresenter;
import com.solbevio.code.model.AccountEntity;
import com.solbevio.code.view.activity.LazyFragment;
import com.solbevio.code.view.edit.EditText;
import com.solbevio.code.view.text.CustomTextView;

/**
 * 注册
 * 
 */
public class RegisterFragment extends LazyFragment implements
		View.OnClickListener {
	private RegisterViews views;
	/**
	 * Created in onCreateView together with the views.
	 */
	private AccountPresenter helper;

	private class RegisterViews {
		EditText phoneNumber;
		EditText password;
		EditText verificationCode;
		CustomTextView getVerification;
		CustomTextView register;
	}

	@Override
	public void onClick(View v) {
		if(v == views.getVerification) {
			// Type 0 is passed here, as in RegisterOtherActivity, while the password-reset screen
			// passes 1. The countdown is given the get-code button.
			helper.requestVerifyCode(views.phoneNumber.getText().toString(), 0, new VerificationCountdown(getActivity(), views.getVerification));
		} else if(v == views.register) {
			// The entity carries the phone, password and code with type phone; unlike login, no
			// wdata is set.
			AccountEntity account = new AccountEntity();
			account.setPhone(views.phoneNumber.getText().toString());
			account.setPassword(views.password.getText().toString());
			account.setVerify_code(views.verificationCode.getText().toString());
			account.setType("phone");
			helper.registerWithCode(account, new ApiHttpClient.Callback() {
				@Override
				public void onResult(Object result) {
					// Every registration result goes to role adding.
					RoleAddLauncher.startRoleAdd(getActivity());
				}

				@Override
				public void onProgress(String info, int progress) {

				}
			});
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_register, container, false);
		views = new RegisterViews();
		views.phoneNumber = (EditText) rootView.findViewById(R.id.register_phone_number);
		views.password = (EditText) rootView.findViewById(R.id.register_password);
		views.verificationCode = (EditText) rootView.findViewById(R.id.register_verification_code);
		views.getVerification = (CustomTextView) rootView.findViewById(R.id.register_get_verification);
		views.register = (CustomTextView) rootView.findViewById(R.id.register);
		views.getVerification.setOnClickListener(this);
		views.register.setOnClickListener(this);
		helper = new AccountPresenter(getActivity());
		return rootView;
	}
}
