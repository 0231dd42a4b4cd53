/*
 * Adapter for the "my questions" list. setFeedbacks stores the feedback list and turns each entry
 * into a QuestionItem holding preformatted text, then refreshes the list. getView only reads those
 * items, using a view holder kept in each row's tag. While building, each feedback marked with a
 * new reply has the mark cleared and is collected in a list that the owning screen saves. That
 * makes the unread dot appear only the first time a reply is shown.
 */
package com.solbevio.btcontrol.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.util.DateUtil;
import com.solbevio.code.model.FeedbackEntity;
import com.solbevio.code.model.FeedbackReplyEntity;
import com.solbevio.code.view.text.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class MyQuestionAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Row count comes from this list, while rows are drawn from items; the two match by index
	 * after each build.
	 */
	private ArrayList<FeedbackEntity> feedbacks;

	private ArrayList<QuestionItem> items = new ArrayList<QuestionItem>();

	/**
	 * Feedback whose reply flag was 1 and has been reset to 0 during the last build, for the
	 * caller to save.
	 */
	private List<FeedbackEntity> unreadFeedbacks = new ArrayList<FeedbackEntity>();

	class QuestionItem {
		public String time;
		/**
		 * True when the feedback carried a new-reply flag (reply == 1); drives the unread dot.
		 */
		public boolean replied;
		/**
		 * True when at least one reply exists, read or not; drives whether reply details are
		 * shown.
		 */
		public boolean hasReply;
		public String content;

		public String replyTime;
		public String replyContent;
		public String status;
	}

	public MyQuestionAdapter(Context context) {
		this.context = context;
	}

	private void buildItems() {
		// A null or empty list returns before anything is cleared, so items and unreadFeedbacks
		// keep their previous contents.
		if (feedbacks == null || feedbacks.isEmpty()) {
			return;
		}

		items.clear();
		unreadFeedbacks.clear();

		for (FeedbackEntity feedback : feedbacks) {
			QuestionItem item = new QuestionItem();
			// Example: the feedback time becomes a string in year-month-day hours:minutes form,
			// such as "2020年01月05日 14:30".
			item.time = DateUtil.formatTime(feedback.getTs(), "yyyy年MM月dd日 HH:mm");
			item.content = feedback.getContent().trim();
			item.replied = feedback.getReply() == 1;

			if (item.replied) {
				// Clearing the flag on the entity itself means a later save of this entity stores
				// it as read.
				feedback.setReply(0);
				unreadFeedbacks.add(feedback);
			}

			List<FeedbackReplyEntity> replies = feedback.getReplies();
			if (replies != null && !replies.isEmpty()) {
				item.hasReply = true;
				item.status = feedback.getStatus();
				// Only the first reply in the list is shown.
				FeedbackReplyEntity entity = replies.get(0);
				item.replyTime = DateUtil.formatTime(entity.getTs(), "MM月dd日 HH:mm");
				item.replyContent = entity.getContent().trim();
			}
			items.add(item);
		}
	}

	public List<FeedbackEntity> getUnreadFeedbacks() {
		return unreadFeedbacks;
	}

	public void setFeedbacks(ArrayList<FeedbackEntity> feedbacks) {
		this.feedbacks = feedbacks;
		buildItems();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Null before the first setFeedbacks call, giving an empty list.
		return feedbacks == null ? 0 : feedbacks.size();
	}

	@Override
	public Object getItem(int index) {
		// Returns the stored entity, not the built QuestionItem.
		return feedbacks.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MyQuestionViewHolder holder = null;
		// Rows are inflated only when no recycled view is offered; recycled rows carry their
		// holder as the tag.
		if (convertView == null) {
			holder = new MyQuestionViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_my_question, parent, false);

			holder.point = (ImageView) convertView
					.findViewById(R.id.my_question_point);
			holder.questionText = (CustomTextView) convertView
					.findViewById(R.id.my_question);
			holder.backTypeText = (CustomTextView) convertView
					.findViewById(R.id.my_question_back_type);
			holder.backTimeText = (CustomTextView) convertView
					.findViewById(R.id.my_question_back_time);
			holder.timeText = (CustomTextView) convertView
					.findViewById(R.id.my_question_time);
			holder.backContentText = (CustomTextView) convertView
					.findViewById(R.id.my_question_back_content);

			convertView.setTag(holder);
		} else {
			holder = (MyQuestionViewHolder) convertView.getTag();
		}

		QuestionItem item = items.get(position);

		holder.timeText.setText(item.time);
		holder.questionText.setText(item.content);

		// Each branch sets every visibility it depends on, because a recycled row may still hold
		// another item's state.
		if (!item.hasReply) {
			holder.point.setVisibility(View.GONE);
			holder.backTypeText.setVisibility(View.GONE);
			holder.backTimeText.setVisibility(View.GONE);
			holder.backContentText.setText("");
			// Without a reply, the reply text is cleared and drawn at size 30 instead of 34.
			holder.backContentText.setTextSize(30);
		} else {

			// Example: a reply flag of 1 and one reply give replied and hasReply both true, so the
			// dot shows; after onPause saves the cleared flag, the next build gives replied false
			// and the dot stays hidden.
			if (item.replied) {
				holder.point.setVisibility(View.VISIBLE);
				holder.backTypeText.setVisibility(View.VISIBLE);
				holder.backTimeText.setVisibility(View.VISIBLE);
			} else {
				holder.point.setVisibility(View.GONE);
				holder.backTypeText.setVisibility(View.VISIBLE);
				holder.backTimeText.setVisibility(View.VISIBLE);
			}
			holder.backContentText.setTextSize(34);
			holder.backTimeText.setText(item.replyTime);
			holder.backContentText.setText(item.replyContent);
		}

		return convertView;
	}

	private class MyQuestionViewHolder {
		ImageView point;
		CustomTextView questionText;
		CustomTextView backTypeText;
		CustomTextView timeText;
		CustomTextView backTimeText;
		CustomTextView backContentText;
	}
}
