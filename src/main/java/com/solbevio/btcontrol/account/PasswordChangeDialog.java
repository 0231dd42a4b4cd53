/*
 * Dialog for changing the current account's password. When the confirm button is tapped, the old
 * password, the new password and its confirmation are passed to AccountPresenter, and the dialog
 * closes once a result comes back. The cancel icon closes it at once.
 */
package com.solbevio.btcontrol.account;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.api.ApiHttpClient;
import com.solbevio.code.code.presenter.AccountPresenter;
import com.solbevio.code.view.dialog.BaseDialog;
import com.solbevio.code.view.edit.EditText;
import com.solbevio.code.view.text.CustomTextView;

/**
 * 修改密码对话框
 *
 */
public class PasswordChangeDialog extends BaseDialog implements View.OnClickListener {
	private PasswordChangeViews views;
	private AccountPresenter helper;

	/**
	 * Inflates the layout, binds the views and creates a presenter for the given context. The
	 * caller must still call show, as AccountActivity does.
	 */
	public PasswordChangeDialog(Context context) {
		super(context);
		View contentView = LayoutInflater.from(context).inflate(R.layout.item_pwd_change_view, null);
		setContent(contentView);
		bindViews(contentView);
		helper = new AccountPresenter(context);
	}

	private class PasswordChangeViews {
		ImageView cancelButton;
        CustomTextView sureButton;
        EditText oldPassword;
        EditText newPassword;
		EditText sureNewPassword;
	}

	private void bindViews(View v) {
		views = new PasswordChangeViews();
		views.cancelButton = (ImageView) v.findViewById(R.id.change_pwd_cancel);
		views.sureButton = (CustomTextView) v.findViewById(R.id.change_pwd_sure);
		views.oldPassword = (EditText) v.findViewById(R.id.change_pwd_old);
		views.newPassword = (EditText) v.findViewById(R.id.change_pwd_new);
		views.sureNewPassword = (EditText) v.findViewById(R.id.change_pwd_new_sure);
		// Centres the typed text in each of the three password fields.
		views.oldPassword.setGravity(Gravity.CENTER);
		views.newPassword.setGravity(Gravity.CENTER);
		views.sureNewPassword.setGravity(Gravity.CENTER);
		views.cancelButton.setOnClickListener(this);
		views.sureButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// No checks are made on the fields here. Progress messages are ignored, so the dialog
		// closes only on a result.
		if (v == views.sureButton) {
			helper.changePassword(views.oldPassword.getText().toString(), views.newPassword.getText().toString(), views.sureNewPassword.getText().toString(), new ApiHttpClient.Callback() {
				@Override
				public void onResult(Object result) {
					dismiss();
				}

				@Override
				public void onProgress(String info, int progress) {

				}
			});
		} else {
			// Only the cancel icon and the confirm button use this listener, so this branch
			// handles cancel.
			dismiss();
		}
	}
}
