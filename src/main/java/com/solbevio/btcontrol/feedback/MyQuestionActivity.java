/*
 * Lists the current account's feedback and the replies to it. The list is shown first from the
 * feedback stored by FeedbackDao for that account. If an account is logged in, it is then replaced
 * by the list AccountPresenter loads. MyQuestionAdapter clears the new-reply flag on each feedback
 * it shows and collects those entries; onPause saves them back through FeedbackDao, so a reply
 * counts as read once the screen has shown it.
 */
package com.solbevio.btcontrol.feedback;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.EmptyViewFactory;
import com.solbevio.code.code.api.Callback;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.database.FeedbackDao;
import com.solbevio.code.code.presenter.AccountPresenter;
import com.solbevio.code.code.util.DensityUtil;
import com.solbevio.code.model.FeedbackEntity;
import com.solbevio.code.view.activity.CommonActivity;

import java.util.ArrayList;

/**
 * 我的问题页面
 *
 */
public class MyQuestionActivity extends CommonActivity {

	private ListView listView;

	private LinearLayout questionLayout;

	private MyQuestionAdapter adapter;

	/**
	 * Non-null only while the empty tip is attached to questionLayout; it acts as the marker that
	 * stops the tip from being added twice.
	 */
	private View emptyView;

	/**
	 * An empty list adds an empty view to the layout once; a non-empty list removes it again.
	 */
	private void showFeedbacks(ArrayList<FeedbackEntity> list) {
		adapter.setFeedbacks(list);
		if (list.isEmpty()) {
			if (emptyView == null) {
				emptyView = EmptyViewFactory.createEmptyView(this,
						getString(R.string.feedbacjEmptyTip));
				questionLayout.addView(emptyView);
			}
		} else if (emptyView != null) {
			questionLayout.removeView(emptyView);
			emptyView = null;
		}
	}

	private void requestFeedbacks() {
		if (AccountManager.getInstance(this).isLoggedIn()) {
			AccountPresenter presenter = new AccountPresenter(this);
			// The result is expected to be an ArrayList of FeedbackEntity and replaces the stored
			// list shown earlier.
			presenter.loadFeedbacks((String) null, new Callback() {

				@Override
				public void onProgress(String progress, int status) {
				}

				@Override
				public void onResult(Object o) {
					@SuppressWarnings("unchecked")
					ArrayList<FeedbackEntity> list = (ArrayList<FeedbackEntity>) o;
					showFeedbacks(list);
				}
			});
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentSubView(R.layout.activity_my_question,
				getResources().getColor(R.color.main_tab_bg),
				getString(R.string.feedbackMine));
		listView = (ListView) findViewById(R.id.my_question_list);
		questionLayout = (LinearLayout) findViewById(R.id.my_question_ll);
		// A plain 30 dp gray view added as a list footer gives blank space below the last item.
		View inflate = new View(this);
		inflate.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,DensityUtil.dip2px(this,30.0F)));
		inflate.setBackgroundColor(getResources().getColor(R.color.bloodglucose_gray));
		// The footer is added before setAdapter so the list adds it when the adapter is attached.
		listView.addFooterView(inflate);
		adapter = new MyQuestionAdapter(this);
		listView.setAdapter(adapter);

		// Stored feedback for the current account id is shown at once, before the network request
		// below returns.
		showFeedbacks(FeedbackDao.getInstance(this).getFeedbacks(
				AccountManager.getInstance(this).getAccountEntity().getId()));
		requestFeedbacks();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saves the entries whose new-reply flag was cleared, so the read state outlasts this
		// screen.
		FeedbackDao.getInstance(this).saveFeedbacks(
				adapter.getUnreadFeedbacks());
	}

}
