/*
 * Lists sports in a RecyclerView for the user to pick from. Each row shows the sport's name, a
 * calorie figure for 30 minutes at the user's weight, and a check mark when the sport's isCheck is
 * true. The weight is fixed in the constructor: it comes from the current user's latest stored
 * weight record, or the user's initial weight when there is none. A tap only reports the
 * SportEntity to the listener; the adapter never changes isCheck itself, so the caller must update
 * the entities and refresh.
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
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.database.WeightDataStore;
import com.solbevio.code.code.util.SportUtils;
import com.solbevio.code.model.sport.SportEntity;

import java.util.List;

public class SportSelectAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<SportEntity> sports;
    private OnSportClickListener listener;
    /**
     * Read once at construction, so a weigh-in recorded later does not change the calorie figures
     * until a new adapter is made.
     */
    private float weight;

    public interface OnSportClickListener {
        void onSportClick(SportEntity sport);
    }

    public SportSelectAdapter(Context context, List<SportEntity> sports, OnSportClickListener listener) {
        this.context = context;
        this.sports = sports;
        this.listener = listener;
        // The latest record is fetched again to read its weight once the first fetch is non-null.
        // On the else branch getWeight_init is called on the current user, which therefore must
        // not be null.
        if (WeightDataStore.getInstance(context).getLatest(AccountManager.getInstance(context).getCurrentUser()) != null) {
            weight = WeightDataStore.getInstance(context).getLatest(AccountManager.getInstance(context).getCurrentUser()).getWeight();
        } else {
            weight = AccountManager.getInstance(context).getCurrentUser().getWeight_init();
        }
    }

    public SportItemViewHolder createSportViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, as RecyclerView attaches item views
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.bite_recycler_item, parent, false);
        return new SportItemViewHolder(view);
    }

    static class SportItemViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView unitText;
        ImageView checkImg;
        private RelativeLayout itemLayout;

        public SportItemViewHolder(View view) {
            super(view);
            this.itemLayout = (RelativeLayout) view.findViewById(R.id.itemLayout);
            this.nameText = (TextView) view.findViewById(R.id.nameText);
            this.unitText = (TextView) view.findViewById(R.id.unitText);
            this.checkImg = (ImageView) view.findViewById(R.id.checkImg);
        }
    }

    public void bindSportViewHolder(SportItemViewHolder viewHolder, int position) {
        final SportEntity sport = sports.get(position);
        viewHolder.nameText.setText(sport.getName());
        // The fixed 30 is the number of minutes shown in the label that follows, and the sport's
        // met value feeds the estimate.
        int calory = SportUtils.calcExerciseCalory(30, weight, sport.getMet());
        // The label reads "30 minutes / N kilocalories", where N is the figure just computed.
        viewHolder.unitText.setText("30分钟/" + calory + "千卡");
        if (sport.isCheck()) {
            viewHolder.checkImg.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the check image's space, so row text does not shift
            // between checked and unchecked rows.
            viewHolder.checkImg.setVisibility(View.INVISIBLE);
        }

        // The click target is itemLayout, not the whole item view, and the handler captures this
        // row's sport, not its position.
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSportClick(sport);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Only one view type exists; onCreateViewHolder ignores viewType.
        return 1;
    }

    @Override
    public int getItemCount() {
        // Both branches return the size, so this is just the list size; sports must not be null.
        return sports.size() == 0 ? 0 : sports.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSportViewHolder((SportItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSportViewHolder(parent, viewType);
    }
}
