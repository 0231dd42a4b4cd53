/*
 * Shows one home-list row with a day's total intake and exercise calories, plus a nested list that
 * opens to show metabolism followed by one suggestion row per calorie value. bindData fills the
 * two totals, refills the nested CalorieAdapter from the same entity, and rebinds both click
 * handlers to the current position. The nested adapter reports zero rows while closed and the
 * number of calories plus one while open. Its row 0 is a MetabolismHolder, and each later row is a
 * SuggestHolder that reads calories and suggests at position minus one. Clicks on the row area go
 * to the shared SwipeActionListener with the bound position.
 */
package com.solbevio.btcontrol.homePage.list;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.sportandfoot.help.CaloryHelper;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.model.ExerciseDietEntity;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.view.complexlistview.BaseHolder;
import com.solbevio.code.view.complexlistview.DividerItemDecoration;
import com.solbevio.code.view.text.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class ExerciseDietHolder extends BaseHolder<PutBase> {

    private Context context;
    private DietItemViews views = new DietItemViews();
    /**
     * Adapter position of the row whose open/close control was last clicked, starting at 0.
     * bindExpandClick compares it with the bound position to reset a recycled holder.
     */
    private int expandedPosition;
    private CalorieAdapter calorieAdapter;
    /**
     * Every Suggest constant in declaration order. SuggestHolder reads entry i alongside calories
     * entry i, so it needs at least as many entries as calories holds (five).
     */
    private CaloryHelper.Suggest[] suggests;
    /**
     * Main role of the account, fetched again on every bind. SuggestHolder reads its sex to pick
     * the suggestion text, so bindData must run before any nested row binds.
     */
    private RoleInfo roleInfo;
    protected SwipeActionListener itemListener;

    public ExerciseDietHolder(int id, ViewGroup parent, int viewType, SwipeActionListener listener) {
        super(id, parent, viewType);
        setItemListener(listener);
        suggests = CaloryHelper.Suggest.values();
        context = parent.getContext();

        views.g = (LinearLayout) itemView.findViewById(R.id.item_diet_bt);
        views.f = (LinearLayout) itemView.findViewById(R.id.item_detail_open_bt);
        views.d = (ImageView) itemView.findViewById(R.id.item_expantion_image);
        views.a = (TextView) itemView.findViewById(R.id.item_expantion_text);
        //calorie value
        views.b = (TextView) itemView.findViewById(R.id.item_diet_value);
        //exercise value
        views.c = (TextView) itemView.findViewById(R.id.item_exercise_value);
        // The tag holds what the next click does as a Boolean: true opens the nested list and
        // false closes it. A fresh holder therefore starts closed.
        views.f.setTag(true);
        //recyclerview
        views.e = (RecyclerView) itemView.findViewById(R.id.item_calorie_details);
        views.e.setItemAnimator(new DefaultItemAnimator());
        // Vertical and not reversed, so the metabolism row sits at the top and the suggestion rows
        // follow in calories order.
        views.e.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        views.e.addItemDecoration(new DividerItemDecoration(context, 1,
                R.drawable.diet_detail_divider_bg));
        // One nested adapter per holder; it is refilled on every bind rather than replaced.
        calorieAdapter = new CalorieAdapter();
        views.e.setAdapter(calorieAdapter);
    }

    private void bindDietClick(final ExerciseDietEntity entity, final int position) {
        // The listener captures the position at bind time, so a recycled holder reports its newest
        // position. With no listener set, the click is ignored.
        views.g.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemClick(v, position);
                }
            }
        });
    }

    private void bindExpandClick(ExerciseDietEntity entity, final int position) {
        // Holders are recycled, so an expanded list is collapsed, with its button set back to open,
        // whenever the row is rebound to a position other than the one that was expanded.
        if (position != expandedPosition) {
            calorieAdapter.collapse();
            views.f.setTag(true);
            views.a.setText(R.string.listExpansion);
            views.d.setImageResource(R.mipmap.list_open_arrow);
        }
        // Each click records this position as the expanded one, reads the flag from the tag, and
        // stores its inverse for the next click. It then opens or closes the list and swaps the
        // label and arrow to match. Example: with the tag true and five calories, the list grows
        // to six rows and the tag becomes false.
        views.f.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandedPosition = position;
                // The tag only ever holds a Boolean, so toString gives "true" or "false" and
                // parseBoolean reads it back.
                boolean shouldOpen = Boolean.parseBoolean(v.getTag().toString());
                v.setTag(!shouldOpen);
                if (shouldOpen) {
                    calorieAdapter.expand();
                    views.a.setText(R.string.listPackUp);
                    views.d.setImageResource(R.mipmap.list_close_arrow);
                } else {
                    calorieAdapter.collapse();
                    views.a.setText(R.string.listExpansion);
                    views.d.setImageResource(R.mipmap.list_open_arrow);
                }
            }
        });
    }

    public void setItemListener(final SwipeActionListener listener) {
        this.itemListener = listener;
    }

    @Override
    public void bindData(PutBase putBase, int position) {
        super.bindData(putBase, position);
        // Read before binding the nested adapter, because suggestion rows need the role's sex.
        roleInfo = AccountManager.getInstance(context).getMainRole();
        ExerciseDietEntity entity = (ExerciseDietEntity) putBase;
        views.b.setText(entity.getTotalIntake() + "");
        views.c.setText(entity.getExCalory() + "");
        // The nested adapter is refilled here; an open list shows the new values at once.
        calorieAdapter.updateCalories(entity);

        // Must follow updateCalories: on a position change it collapses the list that was just
        // refilled.
        bindExpandClick(entity, position);
        bindDietClick(entity, position);

    }

    /**
     * Holds the row's views, each looked up once in the constructor.
     */
    private class DietItemViews {
        TextView b;
        TextView c;
        TextView a;
        ImageView d;
        RecyclerView e;
        LinearLayout f;
        LinearLayout g;
    }

    class CalorieAdapter extends RecyclerView.Adapter {

        private List<Integer> calories = new ArrayList<>();//运动卡路里,吃下的卡路里
        private int metabolism;//新陈代谢
        /**
         * Rows currently exposed: 0 when collapsed, calories.size() + 1 when expanded. It changes
         * only in expand and collapse, not when calories is refilled.
         */
        private int itemCount;

        public BaseHolder createHolder(ViewGroup parent, int viewType) {
            // The view type equals the position (see getItemViewType), so type 0 makes the
            // metabolism row and every other type makes a suggestion row.
            switch (viewType) {
                case 0:
                    return new MetabolismHolder(R.layout.item_diet_calorie, parent, viewType);
                default:
                    return new SuggestHolder(R.layout.item_exercise_diet_detail, parent, viewType);
            }
        }

        public void expand() {
            // With the five values from updateCalories this gives six rows, reported as inserted
            // from row 0.
            itemCount = calories.size() + 1;
            notifyItemRangeInserted(0, itemCount);
        }

        public void updateCalories(ExerciseDietEntity entity) {
            // The list is rebuilt in a fixed order, and SuggestHolder relies on that order to pair
            // entries with suggests.
            calories.clear();
            calories.add(entity.getExCalory());
            calories.add(entity.getBfCalory());
            calories.add(entity.getLcCalory());
            calories.add(entity.getDnCalory());
            calories.add(entity.getSkCalory());
            metabolism = entity.getMetabolism();
            // Only rows already on screen are rebound. When collapsed, itemCount is 0 and the
            // range is empty.
            notifyItemRangeChanged(0, itemCount);
        }

        public void bindHolder(BaseHolder holder, int position) {
            if (holder instanceof SuggestHolder) {
                SuggestHolder suggestHolder = (SuggestHolder) holder;
                // The offset skips the metabolism row: row 1 shows calories entry 0 and row 5
                // shows entry 4.
                suggestHolder.bindData(calories, position - 1);
            } else if (holder instanceof MetabolismHolder) {
                ((MetabolismHolder) holder).bindData(metabolism, 0);
            }
        }

        public void collapse() {
            // Setting the count to zero and refreshing everything hides all rows while keeping
            // calories intact for the next expand.
            itemCount = 0;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return itemCount;
        }

        @Override
        public int getItemViewType(int position) {
            // RecyclerView pools holders by view type, so giving each position its own type means
            // a holder is only reused at the same position.
            return position;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((BaseHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

    }


    class SuggestHolder extends BaseHolder<List<Integer>> {

        private ImageView icon;
        private CustomTextView nameView;
        private CustomTextView suggestView;
        private CustomTextView valueView;

        public SuggestHolder(int itemId, ViewGroup parent, int viewType) {
            super(itemId, parent, viewType);
            icon = (ImageView) itemView.findViewById(R.id.e_dd_image);
            nameView = (CustomTextView) itemView.findViewById(R.id.e_dd_name);
            suggestView = (CustomTextView) itemView.findViewById(R.id.e_dd_suggest);
            valueView = (CustomTextView) itemView.findViewById(R.id.e_dd_value);
        }

        @Override
        public void bindData(List<Integer> ints, int position) {
            super.bindData(ints, position);
            // The position passed in is already the calories index, so suggests and ints are read
            // at the same index.
            icon.setImageResource(suggests[position].getDrawableId());
            nameView.setText(suggests[position].getNameId());
            suggestView.setText(suggests[position].getSuggest(roleInfo.getSex()));
            // The value is the calorie number followed by the kilocalorie unit string.
            valueView.setText(String.valueOf(ints.get(position)) + context.getString(R.string.sportKilocalorie));
        }
    }


    class MetabolismHolder extends BaseHolder<Integer> {
        CustomTextView valueView;

        public MetabolismHolder(int itemId, ViewGroup parent, int viewType) {
            super(itemId, parent, viewType);
            valueView = (CustomTextView) itemView.findViewById(R.id.diet_metabolism_value);
        }

        @Override
        public void bindData(Integer integer, int position) {
            super.bindData(integer, position);
            // Shows the metabolism value with the same kilocalorie unit suffix as the suggestion
            // rows.
            valueView.setText(integer + context.getString(R.string.sportKilocalorie));
        }

    }


}
