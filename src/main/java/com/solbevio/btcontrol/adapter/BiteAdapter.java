/*
 * Shows a list of food entries in a RecyclerView, one row per BiteEnty with its name, first
 * serving unit and calories, and a meal-coloured check mark when the entry is checked. The
 * overridden RecyclerView callbacks only forward to createHolder and bindHolder, and every row
 * uses the same view type. A tap passes the whole BiteEnty back through OnBiteClickListener, so
 * the caller decides what checking means and must refresh the adapter to show a changed check
 * state.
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
import com.solbevio.btcontrol.sportandfoot.AddBiteActivity;
import com.solbevio.code.model.sport.BiteEnty;
import com.solbevio.code.model.sport.BiteUnit;

import java.util.List;

/**
 * 食物列表的适配器
 */

public class BiteAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Held by reference, not copied, so changes the caller makes to this list show after a notify
     * call.
     */
    private List<BiteEnty> bites;
    private OnBiteClickListener listener;

    public BiteAdapter(Context context, List<BiteEnty> bites, OnBiteClickListener listener) {
        this.context = context;
        this.bites = bites;
        this.listener = listener;
    }

    public BiteViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.bite_recycler_item, parent, false);
        return new BiteViewHolder(v);
    }

    public void bindHolder(BiteViewHolder holder, final int position) {
        final BiteEnty bite = bites.get(position);
        holder.nameText.setText(bite.getName());
        // Only the first unit is shown, so every entry needs a non-empty unit list or get(0)
        // throws.
        BiteUnit biteUnit = bite.getUnitList().get(0);
        holder.unitText.setText(biteUnit.getAmount() + biteUnit.getUnit() + "/" + biteUnit.getCalory() + "千卡");
        if (bite.isCheck()) {
            holder.checkImage.setVisibility(View.VISIBLE);
            // The context must be an AddBiteActivity, since its mealType picks the check icon; 0
            // to 3 map to the breakfast, lunch, dinner and snacks icons, and any other value
            // leaves the image the view already had.
            if(((AddBiteActivity)context).mealType==0){
                holder.checkImage.setImageResource(R.mipmap.breakfast_check_icon);
            }else if(((AddBiteActivity)context).mealType==1){
                holder.checkImage.setImageResource(R.mipmap.lunch_check_icon);
            }else if(((AddBiteActivity)context).mealType==2){
                holder.checkImage.setImageResource(R.mipmap.dinner_check_icon);
            }else if(((AddBiteActivity)context).mealType==3){
                holder.checkImage.setImageResource(R.mipmap.snacks_check_icon);
            }
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift
            // when checks change.
            holder.checkImage.setVisibility(View.INVISIBLE);
        }
        // A new listener is set on each bind and captures this row's entry, so a recycled holder
        // reports the entry it now shows.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBiteClick(bite);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // One constant view type means any holder can be reused for any row.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BiteViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return bites.size() == 0 ? 0 : bites.size();
    }

    /**
     * Looks up the row's views once when the row is inflated, so binding does not search the view
     * tree again.
     */
    static class BiteViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout layout;
        TextView nameText;
        TextView unitText;
        ImageView checkImage;

        public BiteViewHolder(View itemView) {
            super(itemView);
            layout = (RelativeLayout) itemView.findViewById(R.id.itemLayout);
            nameText = (TextView) itemView.findViewById(R.id.nameText);
            unitText = (TextView) itemView.findViewById(R.id.unitText);
            checkImage = (ImageView) itemView.findViewById(R.id.checkImg);
        }
    }

    /**
     * Receives the tapped entry itself rather than its position.
     */
    public interface OnBiteClickListener {
        void onBiteClick(BiteEnty bite);
    }
}
