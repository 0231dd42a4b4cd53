/*
 * Feeds a RecyclerView whose first row is a fixed header image and whose other rows each show one
 * category with up to two of its pushes. Each element of the categories list maps one CategoryInfo
 * to its pushes, and the adapter reads only the first entry of each map, so one entry per map is
 * expected. Adapter positions are shifted by one for the header. The listener and
 * getCategory/getPushes use the unshifted data index, so a position from a click can be passed
 * straight back to those lookups.
 */
package com.solbevio.community.encyclopedia;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solbevio.code.code.business.ImageHelper;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.model.CategoryInfo;
import com.solbevio.code.model.PushInfo;
import com.solbevio.code.view.text.CustomTextView;
import com.solbevio.community.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class FindCategoryAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * Starts empty so getItemCount works before setCategories is called. setCategories may replace
     * it with null, which getItemCount treats as zero data rows.
     */
    private ArrayList<HashMap<CategoryInfo, ArrayList<PushInfo>>> categories = new ArrayList<>();

    /**
     * Read at click time inside each holder's listeners, so setting it after rows are bound still
     * takes effect. While it is null, clicks are ignored.
     */
    private OnItemClickListener listener;

    public FindCategoryAdapter(Context context) {
        this.context = context;
    }

    /**
     * Takes a data index, not an adapter position: index 0 is the first category, shown at adapter
     * position 1. Returns the key of the first map entry, or null when the map is empty.
     */
    public CategoryInfo getCategory(int position) {
        HashMap<CategoryInfo, ArrayList<PushInfo>> data = categories.get(position);

        Set<Map.Entry<CategoryInfo, ArrayList<PushInfo>>> entrySet = data.entrySet();
        Iterator it = entrySet.iterator();
        while (it.hasNext()) {
            HashMap.Entry entry = (HashMap.Entry) it.next();
            return (CategoryInfo) entry.getKey();
        }
        return null;
    }

    /**
     * Maps the two view types from getItemViewType to holders; any other type yields null.
     */
    public com.solbevio.code.view.complexlistview.ComplexViewHolder createHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1001:
                return new HeadViewHolder(R.layout.item_find_head_view, parent, viewType);
            case 1002:
                return new CategoryViewHolder(R.layout.find_list_item, parent, viewType);
        }
        return null;
    }

    public void bindViewHolder(com.solbevio.code.view.complexlistview.ComplexViewHolder holder, int position) {
        if (holder instanceof CategoryViewHolder) {
            CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
            // Subtracts one to skip the header. For example, adapter position 3 binds
            // categories.get(2), and that index 2 is what the holder later reports to the
            // listener.
            categoryViewHolder.bind(categories.get(position - 1), position - 1);
        } else if (holder instanceof HeadViewHolder) {
            HeadViewHolder headViewHolder = (HeadViewHolder) holder;
            // The header has no data, so it is bound with null at index 0.
            headViewHolder.bind(null, 0);
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the caller's list itself rather than a copy, and redraws every row.
     */
    public void setCategories(ArrayList<HashMap<CategoryInfo, ArrayList<PushInfo>>> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    /**
     * Same lookup as getCategory, but returns the pushes of the first entry, or null for an empty
     * map.
     */
    public ArrayList<PushInfo> getPushes(int position) {
        HashMap<CategoryInfo, ArrayList<PushInfo>> data = categories.get(position);

        Set<Map.Entry<CategoryInfo, ArrayList<PushInfo>>> entrySet = data.entrySet();
        Iterator it = entrySet.iterator();
        while (it.hasNext()) {
            HashMap.Entry entry = (HashMap.Entry) it.next();
            return (ArrayList<PushInfo>) entry.getValue();
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // Adds one row for the header, so a null or empty list still yields one row.
        int n = categories == null ? 0 : categories.size();
        return n + 1;
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids move when rows are inserted above.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header; every other position is a category row.
        return position == 0 ? 1001 : 1002;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((com.solbevio.code.view.complexlistview.ComplexViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * onItemClick reports a category's more button with its data index. onSubItemClick also passes
     * 0 for the left push and 1 for the right one.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onSubItemClick(View view, int position, int subPosition);
    }

    /**
     * Shows a category title and its first one or two pushes side by side, each with a cover,
     * title, like count and comment count.
     */
    private class CategoryViewHolder extends com.solbevio.code.view.complexlistview.ComplexViewHolder<HashMap<CategoryInfo, ArrayList<PushInfo>>> {
        LinearLayout leftLayout;
        LinearLayout rightLayout;
        CustomTextView titleText;
        ImageView leftImage;
        ImageView rightImage;
        FrameLayout moreButton;
        CustomTextView leftContent;
        CustomTextView rightContent;
        CustomTextView leftLike;
        CustomTextView rightLike;
        CustomTextView leftComment;
        CustomTextView rightComment;

        public CategoryViewHolder(int res, ViewGroup parent, int type) {
            super(res, parent, type);
            leftLayout = (LinearLayout) itemView.findViewById(R.id.parent1);
            rightLayout = (LinearLayout) itemView.findViewById(R.id.parent2);
            titleText = (CustomTextView) itemView.findViewById(R.id.cateText);
            leftImage = (ImageView) itemView.findViewById(R.id.image1);
            rightImage = (ImageView) itemView.findViewById(R.id.image2);
            moreButton = (FrameLayout) itemView.findViewById(R.id.find_more);

            leftContent = (CustomTextView) itemView.findViewById(R.id.content1Text);
            rightContent = (CustomTextView) itemView.findViewById(R.id.content2Text);

            leftLike = (CustomTextView) itemView.findViewById(R.id.like1Text);
            rightLike = (CustomTextView) itemView.findViewById(R.id.like2Text);

            leftComment = (CustomTextView) itemView.findViewById(R.id.comment1Text);
            rightComment = (CustomTextView) itemView.findViewById(R.id.comment2Text);

        }

        /**
         * Iterates all map entries, but each one writes to the same views, so with several entries
         * only the last one visited stays on screen.
         */
        @Override
        public void bind(final HashMap<CategoryInfo, ArrayList<PushInfo>> data, final int position) {
            super.bind(data, position);
            Set<HashMap.Entry<CategoryInfo, ArrayList<PushInfo>>> set = data.entrySet();
            for (Map.Entry<CategoryInfo, ArrayList<PushInfo>> entry : set) {
                CategoryInfo key = entry.getKey();
                ArrayList<PushInfo> value = entry.getValue();
                titleText.setText(key.getTitle());
                // With exactly one push, the right half is made INVISIBLE, which keeps its space
                // in the layout so the left card does not stretch. The left views are filled from
                // push 0.
                if (value.size() == 1) {
                    rightLayout.setVisibility(View.INVISIBLE);
                    // The same fixed query string is appended to every cover URL here and for the
                    // right cover, with R.mipmap.push_default as the placeholder image.
                    ImageHelper.loadArticleCover(context, leftImage, value.get(0).getCover() + "?imageView2/0/w/200", R.mipmap.push_default);
                    leftContent.setText(value.get(0).getTitle());
                    leftLike.setText(value.get(0).getNlikes() + "");
                    leftComment.setText(value.get(0).getNcomments() + "");

                } else {
                    // Otherwise pushes 0 and 1 fill the left and right halves, and pushes beyond
                    // index 1 are not shown. Visibility is set again here because a recycled
                    // holder may have hidden the right half for a one-push category.
                    rightLayout.setVisibility(View.VISIBLE);
                    ImageHelper.loadArticleCover(context, leftImage, value.get(0).getCover() + "?imageView2/0/w/200", R.mipmap.push_default);
                    ImageHelper.loadArticleCover(context, rightImage, value.get(1).getCover() + "?imageView2/0/w/200", R.mipmap.push_default);

                    leftContent.setText(value.get(0).getTitle());
                    rightContent.setText(value.get(1).getTitle());

                    leftLike.setText(value.get(0).getNlikes() + "");
                    rightLike.setText(value.get(1).getNlikes() + "");

                    leftComment.setText(value.get(0).getNcomments() + "");
                    rightComment.setText(value.get(1).getNcomments() + "");
                }
            }
            // Listeners are set on every bind so they capture this row's data index. The title and
            // the cover on the same side report the same sub-position.
            leftContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSubItemClick(v, position, 0);
                    }
                }
            });
            rightContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSubItemClick(v, position, 1);
                    }
                }
            });
            leftImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSubItemClick(v, position, 0);
                    }
                }
            });
            rightImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSubItemClick(v, position, 1);
                    }
                }
            });

            // The more button reports the whole category rather than a single push.
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, position);
                    }
                }
            });
        }
    }

    /**
     * Header row whose image is sized and filled once, when the holder is created.
     */
    class HeadViewHolder extends com.solbevio.code.view.complexlistview.ComplexViewHolder<Object> {

        ImageView headImage;

        public HeadViewHolder(int layoutRes, ViewGroup parent, int viewType) {
            super(layoutRes, parent, viewType);
            headImage = (ImageView) itemView.findViewById(R.id.item_find_head_img);
            ViewGroup.LayoutParams layoutParams = headImage.getLayoutParams();
            // The header height is a quarter of the screen height; for example, a 1920 px screen
            // gives 480 px.
            layoutParams.height = ScreenUtils.getScreenHeight(context) / 4;
            headImage.setLayoutParams(layoutParams);
            headImage.setImageResource(R.mipmap.find_head_bg);
        }

        /**
         * Nothing to bind beyond the base class, since the image was set in the constructor.
         */
        @Override
        public void bind(Object data, int position) {
            super.bind(data, position);
        }
    }

}
