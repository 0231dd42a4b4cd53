/*
 * Lists the pushes of one category as single-row cards on top of ComplexListAdapter, which asks
 * this class for the data count, view type and binding. Tapping a card records its position and
 * opens FindWebCommentActivity with that push. The position from getClickedPosition can then be
 * passed to updateCounts to refresh that card's like and comment counts.
 */
package com.solbevio.community.encyclopedia;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solbevio.code.code.business.ImageHelper;
import com.solbevio.code.code.util.DateUtil;
import com.solbevio.code.model.PushInfo;
import com.solbevio.code.view.complexlistview.ComplexListAdapter;
import com.solbevio.code.view.complexlistview.ComplexViewHolder;
import com.solbevio.code.view.text.CustomTextView;
import com.solbevio.community.R;

import java.util.ArrayList;

public class FindDetailAdapter extends ComplexListAdapter {

    private Context context;

    /**
     * Holds -1 until a card is tapped, then the position of the most recent tap.
     */
    private int clickedPosition = -1;

    private ArrayList<PushInfo> pushes;

    public FindDetailAdapter(Context context) {
        this.context = context;
        setLoadOverText(R.string.loadPushOver);
    }

    @Override
    protected int getDataCount() {
        return pushes == null ? 0 : pushes.size();
    }

    public PushInfo getPush(int position) {
        return pushes.get(position);
    }

    @Override
    public ComplexViewHolder createHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1001:
                return new DetailViewHolder(R.layout.find_detalis_list_item, parent, viewType);
        }
        return null;
    }

    /**
     * Copies only the like and comment counts into the stored push at position, then redraws the
     * whole list.
     */
    public void updateCounts(int position, PushInfo p) {
        pushes.get(position).setNlikes(p.getNlikes());
        pushes.get(position).setNcomments(p.getNcomments());
        notifyDataSetChanged();
    }

    @Override
    protected void bindHolder(ComplexViewHolder holder, int position) {
        holder.bind(pushes.get(position), position);
    }

    public void setPushes(ArrayList<PushInfo> pushes) {
        this.pushes = pushes;
        notifyDataSetChanged();
    }

    /**
     * A null argument clears the list, giving a data count of 0. A non-null argument is appended,
     * which needs setPushes to have set a list first.
     */
    public void addPushes(ArrayList<PushInfo> pushes) {
        if (pushes == null) {
            this.pushes = pushes;
        } else {
            this.pushes.addAll(pushes);
        }

        notifyDataSetChanged();
    }

    public int getClickedPosition() {
        return clickedPosition;
    }

    @Override
    protected int getDataViewType(int position) {
        // Every data row uses the one type that createHolder builds.
        return 1001;
    }

    private class DetailViewHolder extends ComplexViewHolder<PushInfo> {
        ImageView coverImage;
        CustomTextView titleText;
        CustomTextView likeText;
        CustomTextView commentText;
        CustomTextView timeText;

        public DetailViewHolder(int res, ViewGroup parent, int type) {
            super(res, parent, type);
            coverImage = (ImageView) itemView.findViewById(R.id.find_detail_img);
            titleText = (CustomTextView) itemView.findViewById(R.id.find_detail_title);
            likeText = (CustomTextView) itemView.findViewById(R.id.find_detail_like);
            commentText = (CustomTextView) itemView.findViewById(R.id.find_detail_comment);
            timeText = (CustomTextView) itemView.findViewById(R.id.find_detail_time);

        }

        @Override
        public void bind(final PushInfo data, final int position) {
            super.bind(data, position);
            // The cover URL gets the width parameter ImageHelper computes for this device, with
            // R.mipmap.push_default as the placeholder.
            ImageHelper.loadArticleCover(context, coverImage, data.getCover() + ImageHelper.getWidthParam(itemView.getContext()), R.mipmap.push_default);
            titleText.setText(data.getTitle());
            timeText.setText(DateUtil.formatTime(data.getTs(), "yyyy/MM/dd  HH:mm:ss"));
            likeText.setText(data.getNlikes() + "");
            commentText.setText(data.getNcomments() + "");
            // The listener is replaced on every bind so it captures this row's push and position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickedPosition = position;
                    Intent intent = new Intent(context, FindWebCommentActivity.class);
                    // Passes the push itself as the "push" extra, so PushInfo must be Serializable
                    // or Parcelable for Intent.putExtra to accept it.
                    intent.putExtra("push", data);
                    context.startActivity(intent);
                }
            });
        }
    }
}
