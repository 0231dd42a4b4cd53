/*
 * Feedback form with a contact field and a content field. On start, the contact field is filled
 * with the logged-in account's phone number, and the presenter used for sending is created. Send
 * passes the text to AccountPresenter. A non-null result is read as the new feedback id: the
 * feedback is stamped with the current time, stored through FeedbackDao and the screen closes.
 * Cancel closes the screen at once with the same fade-out animation.
 */
package com.solbevio.btcontrol.feedback;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.api.Callback;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.database.FeedbackDao;
import com.solbevio.code.code.presenter.AccountPresenter;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.model.AccountEntity;
import com.solbevio.code.model.FeedbackEntity;
import com.solbevio.code.view.text.CustomTextView;

/**
 * 意见反馈页面
 *
 */
public class FeedBackActivity extends Activity implements View.OnClickListener {

	/**
	 * Holder for the form's views, filled once in initViews.
	 */
	private FeedBackViews views;

	/**
	 * Created in fillContact, so submitFeedback relies on onCreate having run fillContact first.
	 */
	private AccountPresenter presenter;

	private void initViews() {
		views = new FeedBackViews();
		views.titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
		// Top padding equal to the status bar height keeps the title row below the status bar.
		views.titleLayout.setPadding(0, ScreenUtils.getStatusBarHeight(this),
				0, 0);
		views.cancelView = (CustomTextView) findViewById(R.id.feedback_cancel);
		views.sendView = (CustomTextView) findViewById(R.id.feedback_send);
		views.contactsInput = (EditText) findViewById(R.id.feedback_contacts);
		views.contentInput = (EditText) findViewById(R.id.feedback_content);
		views.cancelView.setOnClickListener(this);
		views.sendView.setOnClickListener(this);
	}

	private void fillContact() {
		presenter = new AccountPresenter(this);
		AccountEntity entity = AccountManager.getInstance(this)
				.getAccountEntity();

		// A null phone or the value "0" leaves the contact field empty; any other value is shown
		// as-is.
		views.contactsInput.setText((entity.getPhone() != null && !entity
				.getPhone().equals("0")) ? entity.getPhone() : "");
		// Focus moves to the content field whenever the phone is non-null, including the "0" case
		// that left the contact field blank.
		if (entity.getPhone() != null) {
			views.contentInput.requestFocus();
		}
	}

	private void submitFeedback() {
		final String contact = views.contactsInput.getText().toString();
		final String content = views.contentInput.getText().toString();
		final FeedbackEntity feedback = new FeedbackEntity();
		feedback.setContent(content);
		feedback.setAccount_id(AccountManager.getInstance(this).getAccountEntity().getId());
		// An empty contact is sent as null; the content is sent exactly as typed.
		presenter.submitFeedback(contact.isEmpty() ? null : contact, content,
				null, new Callback() {

					@Override
					public void onProgress(String progress, int status) {
					}

					@Override
					public void onResult(Object o) {
						// A null result leaves the form open so the user can try again.
						if (o != null) {
							feedback.setTs(System.currentTimeMillis());
							// The result is parsed as a long via its string form, e.g. "42" gives
							// id 42; non-numeric text makes Long.valueOf throw
							// NumberFormatException.
							feedback.setId(Long.valueOf(o.toString()));
							FeedbackDao.getInstance(FeedBackActivity.this)
									.save(feedback);
							closeWithAnimation();
						}
					}
				});
	}

	private void closeWithAnimation() {
		finish();
		// The exit animation is set right after finish() so it applies to this activity's closing
		// transition.
		overridePendingTransition(0, R.anim.alpha_out);
	}

	@Override
	public void onClick(View v) {
		if (v == views.cancelView) {
			closeWithAnimation();
		} else if (v == views.sendView) {
			submitFeedback();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_back);
		initViews();
		fillContact();
	}

	class FeedBackViews {
		RelativeLayout titleLayout;
		CustomTextView cancelView;
		CustomTextView sendView;
		EditText contactsInput;
		EditText contentInput;
	}
}
