/*
 * Shows a fixed list of eight brands, each a name from brandNames and an icon from brandIcons at
 * the same index, with a meal-coloured check on those whose names are in selectedBrands. Selection
 * state is kept outside: setSelectedBrands copies the caller's names in, and a tap only reports
 * the brand name through OnBrandSelectListener. setSelectedBrands does not notify, so the caller
 * must call notifyDataSetChanged afterwards for the checks to redraw.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.sportandfoot.AddBiteActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌选择列表的适配器
 */

public class BrandBiteAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Parallel to brandIcons: index i of both arrays forms one row, and selection is matched by
     * these names, so both arrays must keep the same length and order.
     */
    private String[] brandNames = {"麦当劳", "肯德基","711","星巴克","哈根达斯","德克士","赛百味","吉野家"};
    private int[] brandIcons = {R.mipmap.brand1_icon, R.mipmap.brand2_icon, R.mipmap.brand3_icon,R.mipmap.brand4_icon
           ,R.mipmap.brand5_icon,R.mipmap.brand6_icon,R.mipmap.brand7_icon,R.mipmap.brand8_icon
            };
    private OnBrandSelectListener listener;
    /**
     * Owned by the adapter; setSelectedBrands replaces its contents instead of keeping the
     * caller's list.
     */
    private List<String> selectedBrands;

    public BrandBiteAdapter(Context context, OnBrandSelectListener listener) {
        this.context = context;
        this.listener = listener;
        selectedBrands = new ArrayList<>();
    }

    public BrandViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.brand_bite_recycler_item, parent, false);
        return new BrandViewHolder(v);
    }

    public void bindHolder(BrandViewHolder holder, final int position) {
        holder.nameText.setText(brandNames[position]);
        holder.brandImage.setImageResource(brandIcons[position]);
        // Matching is by string equality through List.contains.
        if (selectedBrands.contains(brandNames[position])) {
            holder.checkImage.setVisibility(View.VISIBLE);
            // Needs the context to be an AddBiteActivity; mealType 0 to 3 chooses the breakfast,
            // lunch, dinner or snacks icon, and other values leave the current image.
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
            holder.checkImage.setVisibility(View.INVISIBLE);
        }
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the name, not the index; because the arrays never change, the
                    // captured position stays valid.
                    listener.onBrandSelected(brandNames[position]);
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
        bindHolder((BrandViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // The row count is fixed by brandNames, so brandIcons must have at least as many entries.
        return brandNames.length;
    }

    public void setSelectedBrands(List<String> selectedBrands) {
        // A null argument leaves the previous selection unchanged, while an empty list clears it;
        // because the names are copied, later edits to the caller's list have no effect here.
        if (selectedBrands != null) {
            this.selectedBrands.clear();
            this.selectedBrands.addAll(selectedBrands);
        }
    }

    static class BrandViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        TextView nameText;
        ImageView brandImage;
        ImageView checkImage;

        public BrandViewHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.itemLayout);
            nameText = (TextView) itemView.findViewById(R.id.nameText);
            brandImage = (ImageView) itemView.findViewById(R.id.brandImg);
            checkImage = (ImageView) itemView.findViewById(R.id.checkImg);
        }
    }

    public interface OnBrandSelectListener {
        void onBrandSelected(String brand);
    }
}
