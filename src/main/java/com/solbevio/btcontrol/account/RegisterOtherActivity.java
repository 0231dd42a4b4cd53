/*
 * Screen for binding a phone number to the current account, opened from AccountActivity when no
 * phone is bound. The user requests a verification code, then submits the phone, a password and
 * the code. AccountPresenter binds them, and the activity finishes on a result, after which
 * AccountActivity's onResume refreshes its display.
 */
package com.solbevio.btcontrol.account;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.api.ApiHttpClient;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.business.VerificationCountdown;
import com.solbevio.code.code.presenter.AccountPresenter;
import com.solbevio.code.model.AccountEntity;
import com.solbevio.code.view.activity.CommonActivity;
import com.solbevio.code.view.text.CustomTextView;

/**
 * 绑定手机号
 */
public class RegisterOtherActivity extends CommonActivity {
	private RegisterOtherViews views;
	private AccountPresenter helper;

	private class RegisterOtherViews {
		/**
		 * These are plain Android EditText fields, unlike the custom EditText used by the other
		 * account screens.
		 */
		EditText phoneNumber;
		EditText password;
		EditText verificationCode;
		CustomTextView getVerification;
		CustomTextView register;
	}

	private void initViews() {
		views = new RegisterOtherViews();
		views.phoneNumber = (EditText) findViewById(R.id.register_other_phone_number);
		views.password = (EditText) findViewById(R.id.register_other_password);
		views.verificationCode = (EditText) findViewById(R.id.register_other_verification_code);
		views.getVerification = (CustomTextView) findViewById(R.id.register_other_get_verification);
		views.register = (CustomTextView) findViewById(R.id.register_other);
		// Both views use this activity as listener, and onOtherClick compares the clicked view
		// against them.
		views.getVerification.setOnClickListener(this);
		views.register.setOnClickListener(this);
		helper = new AccountPresenter(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentSubView(R.layout.activity_register_other, R.string.logonRegister);
		initViews();
 	}

	@Override
	protected void onOtherClick(View v) {
		if (v == views.getVerification) {
			// Type 0, matching RegisterFragment.
			helper.requestVerifyCode(views.phoneNumber.getText().toString(), 0, new VerificationCountdown(this, views.getVerification));
		} else if(v == views.register) {
			AccountEntity account = new AccountEntity();
			AccountManager.getInstance(this).getAccount();
			// Built like a registration entity, but sent to bindPhone rather than
			// registerWithCode.
			account.setType("phone");
			account.setPhone(views.phoneNumber.getText().toString());
			account.setPassword(views.password.getText().toString());
			account.setVerify_code(views.verificationCode.getText().toString());
			helper.bindPhone(account, new ApiHttpClient.Callback() {
				@Override
				public void onResult(Object result) {
					// Finishing returns to AccountActivity, whose onResume then shows the newly
					// bound phone.
					finish();
				}

				@Override
				public void onProgress(String info, int progress) {

				}
			});
		}
	}
}
