/*
 * Shows a list of SelectFootHelp entries in a RecyclerView with sticky section headers, each row
 * being a swipeable item with a delete button. setItems copies new entries into the adapter's own
 * list and refreshes; the header id comes from the first character of each entry's type, so
 * adjacent entries sharing that character fall under one header. Each row's swipe delegate
 * forwards its callbacks to the private listener field, which keeps openLayouts holding at most
 * the layout most recently reported open. A delete tap runs collapseSwipes and then hands the
 * entry to the hosting AddBiteActivity, so the context given to the constructor must be that
 * activity.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.homePage.list.SwipeActionListener;
import com.solbevio.btcontrol.sportandfoot.AddBiteActivity;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.model.sport.SelectFootHelp;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

public class AddBiteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder>{

    /**
     * Owned by the adapter: setItems copies entries in with clear and addAll instead of keeping
     * the caller's list.
     */
    private List<SelectFootHelp> items;
    private Context context;

    /**
     * Position of the row whose delegate last fired a(); it starts at 0 and decides which row
     * skips the c() call during binding.
     */
    private int selectedPosition;
    /**
     * Layouts reported through onSwipeOpened; it holds at most one entry because that callback
     * clears the list before adding.
     */
    private List<BGASwipeItemLayout> openLayouts = new ArrayList<BGASwipeItemLayout>();

    public AddBiteAdapter(Context context){
        this.context = context;
        items = new ArrayList<>();
    }

    // Items are grouped under a header by the first character of their type
    @Override
    public long getHeaderId(int i) {
        // The char widens to a long, so a type starting with 'A' yields header id 65; the type
        // must be non-empty for charAt(0).
        return items.get(i).getType().charAt(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.add_bite_pop_item_top, parent, false);
        return new TopHolder(view);
    }

    /**
     * Calls a() on every tracked layout and then forgets them all; the listener runs this whenever
     * a row fires a() or c().
     */
    public void resetSwipes(){
        for (BGASwipeItemLayout item : openLayouts){
            item.a();
        }
        openLayouts.clear();
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateHeaderViewHolder only ever creates TopHolder.
        final TopHolder holder = (TopHolder) viewHolder;
        final String type = items.get(i).getType();
        holder.typeName.setText(type);
        // clearText is hidden on every header this adapter binds.
        holder.clearText.setVisibility(View.INVISIBLE);

        ViewGroup.LayoutParams lp = viewHolder.itemView.getLayoutParams();
        // Forces the header to the full screen width, overriding the width from the inflated
        // layout.
        lp.width = ScreenUtils.getScreenWidth(context);
        viewHolder.itemView.setLayoutParams(lp);
    }

    /**
     * A null argument keeps the current entries but still triggers a full refresh.
     */
    public void setItems(List<SelectFootHelp> lists){
        if(lists != null){
            items.clear();
            items.addAll(lists);
        }
        notifyDataSetChanged();
    }

    /**
     * Same bookkeeping as resetSwipes but calls c() on each layout; used before a delete is
     * reported so nothing stays tracked while the list changes.
     */
    public void collapseSwipes(){
        for (BGASwipeItemLayout l : openLayouts){
            l.c();
        }
        openLayouts.clear();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Single row type; onCreateViewHolder ignores the value and always builds a BottomHolder.
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates BottomHolder.
        final BottomHolder bottom = (BottomHolder) holder;
        final SelectFootHelp selectFootHelp = items.get(position);
        bottom.nameText.setText(selectFootHelp.getBiteEnty().getName());
        bottom.unitText.setText(selectFootHelp.getSelectNumber() + selectFootHelp.getBiteUnit().getUnit());
        // Calories are the quantity times the unit's calories, rounded to a whole number: 1.5 ×
        // 120 gives 180, followed by the fixed suffix.
        bottom.kiloText.setText(
                Math.round(selectFootHelp.getSelectNumber() * selectFootHelp.getBiteUnit().getUnitKilo()) + "千卡");
        // The click calls c() on this row's swipe layout first, then reports the position captured
        // at this bind.
        bottom.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottom.swipeView.c();
                if(listener != null){
                    listener.onItemDelete(v, position);
                }
            }
        });
        // Only the row at selectedPosition skips this call; every other row gets c() each time it
        // is bound, whether its view is new or recycled.
        if(selectedPosition != position){
            bottom.swipeView.c();
        }
        // The delegate is replaced on every bind, so its callbacks always refer to the position
        // from the latest bind of this view.
        bottom.swipeView.setDelegate(new BGASwipeItemLayout.a() {
            @Override
            public void a(BGASwipeItemLayout bgaSwipeItemLayout) {
                selectedPosition = position;
                if(listener != null){
                    listener.onSwipeOpened(bgaSwipeItemLayout);
                }
            }

            @Override
            public void b(BGASwipeItemLayout bgaSwipeItemLayout) {
                if(listener != null){
                    listener.onSwipeClosed(bgaSwipeItemLayout);
                }
            }

            @Override
            public void c(BGASwipeItemLayout bgaSwipeItemLayout) {
                if(listener != null){
                    listener.onSwipeStartOpen(bgaSwipeItemLayout);
                }
            }
        });
    }

    static class BottomHolder extends RecyclerView.ViewHolder{
        BGASwipeItemLayout swipeView;
        ImageView deleteButton;

        TextView nameText;
        TextView unitText;
        TextView kiloText;

        public BottomHolder(View view) {
            super(view);
            swipeView = (BGASwipeItemLayout) view.findViewById(R.id.swipe_view);
            deleteButton = (ImageView) view.findViewById(R.id.item_swipe_delete);

            nameText = (TextView) view.findViewById(R.id.nameText);
            unitText = (TextView) view.findViewById(R.id.unitText);
            kiloText = (TextView) view.findViewById(R.id.kiloText);

        }
    }

    static class TopHolder extends RecyclerView.ViewHolder{

        TextView typeName;
        TextView clearText;

        public TopHolder(View view) {
            super(view);
            typeName = (TextView) view.findViewById(R.id.typeName);
            clearText = (TextView) view.findViewById(R.id.clearText);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.add_bite_pop_item_bottom, parent, false);
        return new BottomHolder(view);
    }

    /**
     * Row events go only to this internal handler, which cannot be swapped from outside;
     * onItemClick does nothing.
     */
    private SwipeActionListener listener = new SwipeActionListener() {
        @Override
        public void onItemClick(View view, int position) {

        }

        @Override
        public void onSwipeOpened(BGASwipeItemLayout layout) {
            // Clearing first and then adding leaves this layout as the only tracked one.
            resetSwipes();
            openLayouts.add(layout);
        }

        @Override
        public void onItemDelete(View view, int position) {
            // The entry is passed to the activity's onHelpRemoved; the adapter does not remove it
            // from items itself.
            collapseSwipes();
            ((AddBiteActivity)context).onHelpRemoved(items.get(position));
        }

        @Override
        public void onSwipeClosed(BGASwipeItemLayout layout) {
            // Drops the layout so a later reset or collapse skips it.
            openLayouts.remove(layout);
        }

        @Override
        public void onSwipeStartOpen(BGASwipeItemLayout layout) {
            // Any row firing c() makes every tracked layout get a() and clears the list.
            resetSwipes();
        }
    };
}
