/*
 * Lists the chosen sports with their minutes and kilocalories, in rows that swipe sideways to show
 * a delete button. Each row's swipe delegate sends events to an internal SwipeActionListener,
 * which keeps a list of layouts it has recorded as open. Every start or open event first runs
 * closeOpenLayouts, so that list holds at most one layout. Delete runs collapseOpenLayouts and
 * then hands the row's sport to AddSportActivity.removeSport, so the context must be that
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
import com.solbevio.btcontrol.sportandfoot.AddSportActivity;
import com.solbevio.code.model.sport.SportEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧滑效果适配器
 */
public class SwipeSportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * setSports copies entries into this list, so later changes to the caller's list do not reach
     * the adapter until setSports is called again.
     */
    private List<SportEntity> sports = new ArrayList<>();//全部的运动
    /**
     * Filled and emptied only by the internal listener and the two close methods.
     */
    private List<BGASwipeItemLayout> openLayouts = new ArrayList<>();//已经打开的侧滑效果
    /**
     * Holds the position of the last row whose delegate a() ran; it starts at 0.
     */
    private int selectedPosition;

    public SwipeSportAdapter(Context context) {
        this.context = context;
    }

    public void closeOpenLayouts() {
        // Calls a() on each recorded layout, then forgets them all.
        for (BGASwipeItemLayout layout : openLayouts) {
            layout.a();
        }
        openLayouts.clear();
    }

    public void setSports(List<SportEntity> sports) {
        // A null argument leaves the current sports in place, but the list is still refreshed.
        if (sports != null) {
            this.sports.clear();
            this.sports.addAll(sports);
        }
        notifyDataSetChanged();
    }

    public void collapseOpenLayouts() {
        // Same as closeOpenLayouts except that c() is called on each layout instead of a().
        for (BGASwipeItemLayout layout : openLayouts) {
            layout.c();
        }
        openLayouts.clear();
    }

    @Override
    public int getItemCount() {
        return sports.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The single type 2 is the only one onCreateViewHolder handles; any other type would
        // produce a null holder.
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final SportViewHolder sportViewHolder = (SportViewHolder) holder;
        SportEntity sport = sports.get(position);

        sportViewHolder.nameText.setText(sport.getName());
        sportViewHolder.unitText.setText(sport.getMin() + "分钟");
        sportViewHolder.kiloText.setText(sport.getKilo() + "千卡");

        // The handler captures the position from this bind and passes it with the click to the
        // listener, after calling c() on this row's layout.
        sportViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除功能
                sportViewHolder.swipeLayout.c();
                if (listener != null) {
                    listener.onItemDelete(v, position);
                }
            }
        });

        // Every row bound at a position other than selectedPosition gets c() on its layout,
        // including recycled holders reused for a new position.
        if (selectedPosition != position) {
            sportViewHolder.swipeLayout.c();
        }

        // The delegate is replaced on every bind so that it carries this bind's position.
        sportViewHolder.swipeLayout.setDelegate(new BGASwipeItemLayout.a() {
            @Override
            public void c(BGASwipeItemLayout layout) {
                //开始滑动
                if (listener != null) {
                    listener.onSwipeStartOpen(layout);
                }
            }

            @Override
            public void a(BGASwipeItemLayout layout) {
                //滑动打开
                selectedPosition = position;
                if (listener != null) {
                    listener.onSwipeOpened(layout);
                }
            }

            @Override
            public void b(BGASwipeItemLayout layout) {
                //滑动关闭
                if (listener != null) {
                    listener.onSwipeClosed(layout);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SportViewHolder viewHolder = null;
        switch (viewType) {
            case 2:
                // Inflated against the parent without attaching, as RecyclerView attaches item
                // views itself.
                View bottomItemView = LayoutInflater.from(context).inflate(R.layout.add_bite_pop_item_bottom, parent, false);
                viewHolder = new SportViewHolder(bottomItemView);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    static class SportViewHolder extends RecyclerView.ViewHolder {
        BGASwipeItemLayout swipeLayout;
        ImageView deleteButton;
        TextView nameText;
        TextView unitText;
        TextView kiloText;

        public SportViewHolder(View bottomItemView) {
            super(bottomItemView);
            swipeLayout = (BGASwipeItemLayout) bottomItemView.findViewById(R.id.swipe_view);
            deleteButton = (ImageView) bottomItemView.findViewById(R.id.item_swipe_delete);
            nameText = (TextView) bottomItemView.findViewById(R.id.nameText);
            unitText = (TextView) bottomItemView.findViewById(R.id.unitText);
            kiloText = (TextView) bottomItemView.findViewById(R.id.kiloText);
        }
    }

    /**
     * Wires the row delegates to the openLayouts bookkeeping; it is set here and never replaced,
     * so the null checks above always pass.
     */
    private SwipeActionListener listener = new SwipeActionListener() {

        @Override
        public void onSwipeStartOpen(BGASwipeItemLayout layout) {
            // Recorded layouts get a() before a new one is added, so two rows are not left
            // recorded together.
            closeOpenLayouts();
        }

        @Override
        public void onSwipeOpened(BGASwipeItemLayout layout) {
            closeOpenLayouts();

            // After the others are closed, only this layout is recorded.
            openLayouts.add(layout);
        }

        @Override
        public void onSwipeClosed(BGASwipeItemLayout layout) {
            openLayouts.remove(layout);
        }

        @Override
        public void onItemClick(View view, int position) {

        }

        @Override
        public void onItemDelete(View view, int position) {
            // Layouts get c() before removal. The sport is looked up with the position captured at
            // bind time, and the cast requires the context to be an AddSportActivity.
            collapseOpenLayouts();

            ((AddSportActivity) context).removeSport(sports.get(position));
        }
    };
}
