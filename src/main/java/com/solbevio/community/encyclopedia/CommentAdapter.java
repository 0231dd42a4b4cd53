/*
 * Supplies comment rows to a list view from a list of comment records that it holds by reference,
 * so a caller keeping the same list sees its changes. Each row is inflated once and its child
 * views are cached in a holder stored as the row's tag, then refilled with nickname, content,
 * formatted time and avatar on every bind. Each mutator changes the list and then calls
 * notifyDataSetChanged so the list redraws.
 */
package com.solbevio.community.encyclopedia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solbevio.code.code.business.ImageHelper;
import com.solbevio.code.code.util.DateUtil;
import com.solbevio.code.model.AcommentInfo;
import com.solbevio.code.view.CircleImageView;
import com.solbevio.code.view.text.CustomTextView;
import com.solbevio.community.R;

import java.util.ArrayList;

/**
 * 评论适配器
 */
public class CommentAdapter extends BaseAdapter {

    /**
     * Held as given, not copied; it may be null, which getCount reports as zero rows.
     */
    private ArrayList<AcommentInfo> comments;
    private Context context;

    public CommentAdapter(Context c, ArrayList<AcommentInfo> comments) {
        this.context = c;
        this.comments = comments;
    }

    public AcommentInfo getComment(int index) {
        return comments.get(index);
    }

    public ArrayList<AcommentInfo> getComments() {
        return comments;
    }

    /**
     * Inserts at index 0, so a newly added comment becomes the first row; a null list is created
     * on first use.
     */
    public void addComment(AcommentInfo comment) {
        if (comments == null) {
            comments = new ArrayList<>();
        }
        comments.add(0, comment);
        notifyDataSetChanged();
    }

    /**
     * Swaps in the caller's list itself, so later changes the caller makes to it show up on the
     * next redraw.
     */
    public void setComments(ArrayList<AcommentInfo> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    public void appendComments(ArrayList<AcommentInfo> acommentInfos) {
        comments.addAll(acommentInfos);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int i) {
        return getComment(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the row position as the id, so ids shift by one when addComment inserts at the
        // head.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ItemViews itemViews;
        // A recycled row already carries its ItemViews tag, so the four findViewById lookups run
        // only when a row is first inflated.
        if (convertView == null) {
            itemViews = new ItemViews();
            convertView = LayoutInflater.from(context).inflate(R.layout.find_web_comment_list_item, parent, false);
            itemViews.avatar = (CircleImageView) convertView.findViewById(R.id.find_web_comment_img);
            itemViews.nameView = (CustomTextView) convertView.findViewById(R.id.find_web_comment_name);
            itemViews.contentView = (CustomTextView) convertView.findViewById(R.id.find_web_comment_content);
            itemViews.timeView = (CustomTextView) convertView.findViewById(R.id.find_web_comment_time);
            convertView.setTag(itemViews);
        } else {
            Object tag = convertView.getTag();
            itemViews = tag instanceof ItemViews ? (ItemViews) tag : null;
        }
        itemViews.nameView.setText(comments.get(position).getCommenter_nickname());
        itemViews.contentView.setText(comments.get(position).getContent());
        // The timestamp is formatted with a pattern taken from a string resource, and the avatar
        // falls back to the default head image.
        itemViews.timeView.setText(DateUtil.formatTime(comments.get(position).getTs(), context.getString(R.string.time_month_day_style)));
        ImageHelper.loadIconCached(context, itemViews.avatar, comments.get(position).getCommenter_icon(), R.mipmap.default_head_image);
        return convertView;
    }

    private class ItemViews {
        CircleImageView avatar;
        CustomTextView nameView;
        CustomTextView contentView;
        CustomTextView timeView;
    }
}
