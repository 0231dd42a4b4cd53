/*
 * Fills the meal-type popup's list with four fixed rows for breakfast, lunch, supper and extra
 * meal, each an icon and a title taken from parallel arrays. A tap reports the row index to
 * FoodTypePopup.FoodTypeSelectListener and then closes the popup. The last row hides its divider,
 * so the list ends without a line.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.dialog.FoodTypePopup;

/**
 * 餐次选择弹窗的适配器
 */

public class FoodTypeAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Index order matters: positions 0 to 3 are what the listener receives, so iconRes and
     * titleRes must stay aligned and equal in length.
     */
    private int[] iconRes = {R.mipmap.type_breakfast, R.mipmap.type_lunch, R.mipmap.type_dinner,
            R.mipmap.type_tea};
    private int[] titleRes = {R.string.sportBreakfast, R.string.sportLunch, R.string.sportSupper,
            R.string.sportExtraMeal};
    private FoodTypePopup.FoodTypeSelectListener listener;
    private FoodTypePopup popup;

    public FoodTypeAdapter(Context context, FoodTypePopup.FoodTypeSelectListener listener, FoodTypePopup popup) {
        this.context = context;
        this.listener = listener;
        this.popup = popup;
    }

    public FoodTypeViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.food_type_pop_recycler_item, parent, false);
        return new FoodTypeViewHolder(v);
    }

    public void bindHolder(FoodTypeViewHolder holder, final int position) {
        holder.iconImage.setImageResource(iconRes[position]);
        holder.nameText.setText(context.getString(titleRes[position]));
        // Compared against getItemCount, so the last row is still found if entries are added to
        // the arrays.
        if(position==(getItemCount()-1)){
            holder.divider.setVisibility(View.INVISIBLE);
        }else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // The listener is called before the popup is dismissed, and both are optional: a null
        // listener still closes the popup, and the isShowing check skips a popup that is already
        // closed.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTypeSelected(position);
                }
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((FoodTypeViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // The count comes from iconRes, so titleRes must be at least as long.
        return iconRes.length;
    }

    static class FoodTypeViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layout;
        ImageView divider;
        ImageView iconImage;
        TextView nameText;

        public FoodTypeViewHolder(View itemView) {
            super(itemView);
            layout = (RelativeLayout) itemView.findViewById(R.id.itemLayout);
            divider=(ImageView)itemView.findViewById(R.id.grayLine);
            iconImage = (ImageView) itemView.findViewById(R.id.iconImg);
            nameText = (TextView) itemView.findViewById(R.id.nameText);
        }
    }
}
