/*
 * Password-reset screen. The user first requests a verification code for a phone number, then
 * submits that number with a new password, its confirmation and the code. Both steps go through
 * AccountPresenter, and the activity finishes once the reset reports a result.
 */
package com.solbevio.btcontrol.account;

import android.os.Bundle;
import android.view.View;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.api.ApiHttpClient;
import com.solbevio.code.code.business.VerificationCountdown;
import com.solbevio.code.code.presenter.AccountPresenter;
import com.solbevio.code.view.activity.CommonActivity;
import com.solbevio.code.view.edit.EditText;
import com.solbevio.code.view.text.CustomTextView;

/**
 * 忘记密码
 *
 */
public class ForgetPwdActivity extends CommonActivity implements
		View.OnClickListener {
	private ForgetPwdViews views;
	/**
	 * Alias of this, set in onCreate before initViews uses it as the click listener.
	 */
	private ForgetPwdActivity activity;
	private AccountPresenter helper;

	private class ForgetPwdViews {
		EditText phoneNumber;
		EditText newPassword;
		EditText sureNewPassword;
		EditText verification;
		CustomTextView getVerification;
		CustomTextView submit;
	}

	private void initViews() {
		views = new ForgetPwdViews();
		views.phoneNumber = (EditText) findViewById(R.id.forget_phone_number);
		views.newPassword = (EditText) findViewById(R.id.forget_new_password);
		views.sureNewPassword = (EditText) findViewById(R.id.forget_sure_new_password);
		views.verification = (EditText) findViewById(R.id.forget_verification);
		views.getVerification = (CustomTextView) findViewById(R.id.forget_get_verification);
		views.submit = (CustomTextView) findViewById(R.id.forget_pwd_Submit);
		// activity must already be assigned at this point, which is why onCreate sets it before
		// calling initViews.
		views.getVerification.setOnClickListener(activity);
		views.submit.setOnClickListener(activity);
		helper = new AccountPresenter(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentSubView(R.layout.activity_forget_pwd, R.string.forgetPassword);
		activity = this;
		initViews();
 	}

	@Override
	public void onOtherClick(View v) {
		// Type 1 is passed here, while the registration and bind-phone screens pass 0. The
		// VerificationCountdown is given the get-code button view.
		if (v == views.getVerification) {
			helper.requestVerifyCode(views.phoneNumber.getText().toString(), 1, new VerificationCountdown(this, views.getVerification));
		} else if (v == views.submit) {
			// The four field values are sent exactly as typed, with no checks made here. On a
			// result the screen closes; progress messages are ignored.
			helper.resetPasswordWithCode(views.phoneNumber.getText().toString(),
					views.newPassword.getText().toString(), views.sureNewPassword.getText().toString(), views.verification.getText().toString(), new ApiHttpClient.Callback() {
						@Override
						public void onResult(Object result) {
							finish();
						}

						@Override
						public void onProgress(String info, int progress) {

						}
					});
		}
	}
}
