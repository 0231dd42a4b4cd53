/*
 * Lists the food or exercise entries recorded for one meal as swipeable rows with a delete button,
 * followed by an add row whose label depends on mealType. The add row and the delete button both
 * report through ItemActionListener.onItemAction: true with null to add, false with the entry to
 * delete. Every getView inflates a fresh row, and each data row's swipe delegate keeps openLayouts
 * in step: a() adds a layout, b() removes it, and c() runs closeOpenLayouts, which calls a() on
 * every tracked layout and clears the list. An empty list produces no rows at all, not even the
 * add row.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.listener.ItemActionListener;
import com.solbevio.code.code.util.DensityUtil;
import com.solbevio.code.code.util.SportUtils;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.sport.BiteUnit;
import com.solbevio.code.model.sport.SubmitFoodEntity;
import com.solbevio.code.model.sport.SubmitSportEntity;

import java.util.ArrayList;
import java.util.List;

public class SportDetailAdapter extends BaseAdapter{

    private Context context;
    /**
     * The caller's list is held without copying and must be non-null.
     */
    private List<PutBase> items;
    private ItemActionListener listener;
    /**
     * Values 0 to 3 choose the add row's label and are passed back unchanged in every onItemAction
     * call.
     */
    private int mealType;

    /**
     * Rebuilt on every data-row bind as a 60dp by 60dp size and applied to that row's delete
     * button.
     */
    private RelativeLayout.LayoutParams deleteParams;

    private List<BGASwipeItemLayout> openLayouts = new ArrayList<BGASwipeItemLayout>();

    public SportDetailAdapter(Context context, List<PutBase> items, int mealType, ItemActionListener listener){
        this.context = context;
        this.items = items;
        this.mealType = mealType;
        this.listener = listener;
    }

    /**
     * Runs before a delete is reported and whenever any row's delegate fires c().
     */
    public void closeOpenLayouts(){
        for (BGASwipeItemLayout item : openLayouts){
            item.a();
        }
        openLayouts.clear();
    }

    // One extra "add" row at the end when there are items
    @Override
    public int getCount() {
        // Two items give 3 rows, and index 2 is the add row.
        return items.size() == 0 ? 0 : items.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Only positions below items.size() have an entry; the add row has none.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        if(position == getCount() -1){
            convertView = LayoutInflater.from(context).inflate(R.layout.sf_detalis_add_layout, viewGroup, false);
            TextView addText = (TextView) convertView.findViewById(R.id.addText);
            // Any mealType outside 0 to 3 leaves the text from the layout.
            switch (mealType){
                case 0:
                    addText.setText(context.getResources().getString(R.string.sportAddBreakfast));
                    break;
                case 1:
                    addText.setText(context.getResources().getString(R.string.sportAddLunch));
                    break;
                case 2:
                    addText.setText(context.getResources().getString(R.string.sportAddSupper));
                    break;
                case 3:
                    addText.setText(context.getResources().getString(R.string.sportAddExtraMeal));
                    break;
            }

            addText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null) {
                        listener.onItemAction(true, mealType, null);
                    }
                }
            });

            return convertView;
        }else{
            // A data row is always inflated fresh, so the holder only lives for this bind.
            ItemHolder holder = new ItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.sf_detalis_list_item, viewGroup, false);

            deleteParams = new RelativeLayout.LayoutParams(
                    DensityUtil.dip2px(context, 60),
                    DensityUtil.dip2px(context,60));
            holder.swipeView = (BGASwipeItemLayout) convertView.findViewById(R.id.swipe_view);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.item_swipe_delete);
            holder.contentText = (TextView) convertView.findViewById(R.id.contentText);
            holder.kiloText = (TextView) convertView.findViewById(R.id.kiloText);
            convertView.setTag(holder);

            final PutBase item = items.get(position);
            // Only food and sport entries fill the texts; any other PutBase leaves them as
            // inflated.
            if(item instanceof SubmitFoodEntity){
                SubmitFoodEntity food = (SubmitFoodEntity) item;
                // The BiteUnit is built from the entry's unit, quantity and calories only to get
                // the unit text shown after the quantity.
                BiteUnit unit = SportUtils.createBiteUnit(food.getUnit(), food.getQuantity(), food.getCalory());
                holder.contentText.setText(food.getName()+","+food.getQuantity()+unit.getUnit());
                // The cast drops any fractional part, so a value of 152.8 shows as 152.
                holder.kiloText.setText((int)food.getCalory() + "千卡");
            }else if(item instanceof SubmitSportEntity){
                SubmitSportEntity sport = (SubmitSportEntity)item;
                // Shows the name, a comma, the duration and a fixed suffix.
                holder.contentText.setText(sport.getName()+","+sport.getDuration()+"分钟");
                holder.kiloText.setText(sport.getCalory()+"千卡");
            }
            holder.deleteButton.setLayoutParams(deleteParams);
            // The click runs closeOpenLayouts first, then reports the entry captured at this bind.
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeOpenLayouts();
                    if(listener != null){
                        listener.onItemAction(false, mealType, item);
                    }
                }
            });

            holder.swipeView.setDelegate(new BGASwipeItemLayout.a() {

                @Override
                public void a(BGASwipeItemLayout swipeItemLayout) {
                    openLayouts.add(swipeItemLayout);
                }

                @Override
                public void b(BGASwipeItemLayout swipeItemLayout) {
                    openLayouts.remove(swipeItemLayout);
                }

                @Override
                public void c(BGASwipeItemLayout swipeItemLayout) {
                    closeOpenLayouts();
                }
            });
        }
        return convertView;
    }

    private class ItemHolder{
        BGASwipeItemLayout swipeView;
        ImageView deleteButton;
        TextView contentText;
        TextView kiloText;
    }
}
