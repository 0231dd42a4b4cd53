/*
 * Feeds the home page's record list and its sticky date headers. setRecords turns each weight,
 * blood glucose or blood pressure record into a display row and keeps two parallel lists at
 * matching indexes: entities for the records and typeEntities for the rows. Row lookups, clicks
 * and deletions all depend on that pairing. Rows are grouped under one header per calendar day of
 * their measurement time. One SwipeActionListener is shared by every row holder: it opens the
 * detail screen for a clicked record, deletes a swiped record, and keeps at most one row tracked
 * as swiped open.
 */
package com.solbevio.btcontrol.homePage.list;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.bloodglucose.BloodGlucoseDetalisActivity;
import com.solbevio.btcontrol.bloodpress.BloodPressureDetalisActivity;
import com.solbevio.btcontrol.bluettooth.report.ReportActivity;
import com.solbevio.btcontrol.sportandfoot.SfDetalisActivity;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.util.DateUtil;
import com.solbevio.code.code.util.DensityUtil;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.model.BGlucoseEntity;
import com.solbevio.code.model.BPressEntity;
import com.solbevio.code.model.ExerciseDietEntity;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.Type.BGlucoseType;
import com.solbevio.code.model.Type.BPressType;
import com.solbevio.code.model.Type.BaseTypeEntity;
import com.solbevio.code.model.Type.WeightType;
import com.solbevio.code.model.Type.ExerciseDietTypeEntity;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.ToastUtil;
import com.solbevio.code.view.complexlistview.BaseHolder;
import com.solbevio.code.view.complexlistview.BaseListAdapter;
import com.solbevio.code.view.text.CustomTextView;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeListAdapter extends BaseListAdapter implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    private List<PutBase> entities;
    private ArrayList<BaseTypeEntity> typeEntities;
    /**
     * Only the most recently created holder of each kind is kept; each new holder overwrites the
     * field.
     */
    private RecordItemHolder listItemHolder;
    private ExerciseDietHolder exerciseDietHolder;
    private Context context;
    private ArrayList<String> labels;
    /**
     * Codes returned by getViewType and switched on in onCreateHolder.
     */
    private final int listViewType = 1002;
    private final int exerciseViewType = 1003;

    public HomeListAdapter(Context context) {
        this.context = context;
        labels = new ArrayList<>();
        typeEntities = new ArrayList<>();
        entities = new ArrayList<>();
    }

    /**
     * Shows the records, newest first: a row for each weighing, blood glucose and blood pressure
     * reading (records of other types get none).
     */
    public void setRecords(List<PutBase> records) {
        entities.clear();
        typeEntities.clear();
        for (PutBase record : records) {
            BaseTypeEntity row;
            if (record instanceof WeightEntity) {
                // Weight rows show the weight formatted for this context together with the
                // getAxunge value.
                row = new WeightType(((WeightEntity) record).getDisplayWeight(context, null), ((WeightEntity) record).getAxunge());
            } else if (record instanceof BGlucoseEntity) {
                BGlucoseType glucose = new BGlucoseType(((BGlucoseEntity) record).getBsl());
                // Description codes start at 1: code 1 picks entry 0 of the list built by
                // BGlucoseEntity.BGlucoseType.create().
                glucose.setDescription(BGlucoseEntity.BGlucoseType.create().get(((BGlucoseEntity) record).getDescription() - 1));
                row = glucose;
            } else if (record instanceof BPressEntity) {
                row = new BPressType(((BPressEntity) record).getSys(), ((BPressEntity) record).getDia());
            } else {
                // Skipped records are left out of both lists, so the two lists keep the same
                // length.
                continue;
            }
            // The row's time drives its item id and its day header.
            row.setTime(record.getMeasure_time());
            entities.add(record);
            typeEntities.add(row);
        }
        notifyDataSetChanged();
    }

    @Override
    protected int getDataCount() {
        // The count comes from the display rows, which always match entities in length.
        return typeEntities.size();
    }

    private SwipeActionListener swipeListener = new SwipeActionListener() {
        // Swipe layouts currently tracked as open; onSwipeOpened leaves at most one in the list.
        private List<BGASwipeItemLayout> openedLayouts = new ArrayList<>();

        @Override
        public void onItemClick(View view, int position) {
            // A user who is not logged in only gets a notice and no detail screen.
            if (!AccountManager.getInstance(context).isLoggedIn()) {
                showToast(context.getString(R.string.reportVisitorNo));
                return;
            }
            // Guards against a position that no longer has a record, for example after a deletion.
            if (position < entities.size()) {
                PutBase putBase = entities.get(position);
                Intent intent = null;
                if (putBase instanceof WeightEntity) {
                    intent = new Intent(context, ReportActivity.class);
                } else if (putBase instanceof BPressEntity) {
                    //血压详情
                    intent = new Intent(context, BloodPressureDetalisActivity.class);
                } else if (putBase instanceof BGlucoseEntity) {
                    //血糖详情
                    intent = new Intent(context, BloodGlucoseDetalisActivity.class);
                } else if (putBase instanceof ExerciseDietEntity) {
                    //饮食和运动
                    ExerciseDietEntity entity = (ExerciseDietEntity) putBase;
                    intent = new Intent(context, SfDetalisActivity.class);
                    // The detail screen gets the measurement day, reformatted from "yyyy-MM-dd
                    // HH:mm:ss" to "yyyy-MM-dd".
                    intent.putExtra("currDate", DateUtil.convertFormat(entity.getMeasure_time(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
                }
                if (intent != null) {
                    intent.putExtra("PutBase", putBase);
                    // REORDER_TO_FRONT brings an existing instance of the target activity forward
                    // instead of stacking a new one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    context.startActivity(intent);
                }
            }
        }

        @Override
        public void onItemDelete(View view, int position) {
            // Swiped layouts are released before the rows shift, so no tracked layout refers to a
            // removed row.
            closeAllItems();
            // Removing from both lists at the same index keeps records and display rows paired.
            PutBase record = entities.remove(position);
            typeEntities.remove(position);
            notifyItemRemoved(position + 1);
            // The stored record is deleted only after the list has already dropped it.
            HomeRecordManager.getInstance(context).deleteRecord(record);

            // When more than one row remains, the new first row is flagged to carry a header.
            if (typeEntities.size() > 1) {
                BaseTypeEntity base = typeEntities.get(0);
                base.setHasHead(true);
            }
        }

        public void closeAllItems() {
            // Calls c() on every tracked layout, then forgets them all.
            for (BGASwipeItemLayout openedLayout1 : openedLayouts) {
                openedLayout1.c();
            }
            openedLayouts.clear();
        }

        public void closeOpenedItems() {
            // Like closeAllItems, but calls a() on each tracked layout instead.
            for (BGASwipeItemLayout openedLayout1 : openedLayouts) {
                openedLayout1.a();
            }
            openedLayouts.clear();
        }

        @Override
        public void onSwipeOpened(BGASwipeItemLayout openedLayout) {
            // Clearing the others first leaves the newly opened layout as the only tracked one.
            closeOpenedItems();
            openedLayouts.add(openedLayout);
        }

        @Override
        public void onSwipeClosed(BGASwipeItemLayout closedLayout) {
            openedLayouts.remove(closedLayout);
        }

        @Override
        public void onSwipeStartOpen(BGASwipeItemLayout draggedLayout) {
            // Starting a swipe on one row releases any row already open.
            closeOpenedItems();
        }
    };

    @Override
    public BaseHolder onCreateHolder(ViewGroup viewGroup, int viewType) {
        BaseHolder viewHolder = null;
        switch (viewType) {
            case listViewType:
                // Both holder kinds share swipeListener, so clicks and deletes from either reach
                // the same logic.
                listItemHolder = new RecordItemHolder(R.layout.pagehome_list_item, viewGroup, viewType, swipeListener);
                viewHolder = listItemHolder;
                break;

            case exerciseViewType:
                exerciseDietHolder = new ExerciseDietHolder(R.layout.pagehome_exercise_diet, viewGroup, viewType, swipeListener);
                viewHolder = exerciseDietHolder;
                break;
        }
        return viewHolder;
    }

    @Override
    protected void onBindHolder(BaseHolder holder, int position) {
        // Record rows bind their display row, while exercise rows bind the raw record because
        // ExerciseDietHolder casts it to ExerciseDietEntity.
        if (holder instanceof RecordItemHolder) {
            ((RecordItemHolder) holder).bindData(typeEntities.get(position), position);
        } else if (holder instanceof ExerciseDietHolder) {
            ((ExerciseDietHolder) holder).bindData(entities.get(position), position);
        }
    }

    public void showToast(String text) {
        ToastUtil.show(context, text, 0);
    }

    @Override
    protected int getViewType(int position) {
        // Only ExerciseDietTypeEntity rows get the exercise layout; every other row uses the
        // record layout.
        BaseTypeEntity entity = typeEntities.get(position);
        if (entity instanceof ExerciseDietTypeEntity) {
            return exerciseViewType;
        }
        return listViewType;
    }

    @Override
    public long getItemId(int position) {
        BaseTypeEntity entity = typeEntities.get(position);
        String date = entity.getTime();
        // The id is the parsed measurement time, so two records with the same time share an id.
        long dateLong = DateUtil.parseTime(date);
        return dateLong;
    }

    @Override
    public long getHeaderId(int position) {
        // Positions past the display rows get -1 instead of a date key.
        if (position >= typeEntities.size()) {
            return -1;
        }
        String headerId = typeEntities.get(position).getTime();
        // Keeping only the yyyyMMdd digits makes every row from the same calendar day share one
        // header id.
        return Long.valueOf(DateUtil.convertFormat(headerId, "yyyy-MM-dd HH:mm:ss", "yyyyMMdd"));
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_dynamic_time_layout, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < typeEntities.size()) {
            BaseTypeEntity entity = typeEntities.get(position);
            CustomTextView textView = (CustomTextView) holder.itemView.findViewById(R.id.item_time);
            // The header text is the day with its weekday name, in "yyyy/MM/dd EEEE" form.
            textView.setText(DateUtil.convertFormat(entity.getTime(), "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd EEEE"));

            ViewGroup.LayoutParams pms = holder.itemView.getLayoutParams();
            // The header spans the full screen width; the first header is 43dp tall and later ones
            // 40dp.
            pms.width = ScreenUtils.getScreenWidth(context);
            if (position == 0) {
                pms.height = DensityUtil.dip2px(context, 43);
            } else {
                pms.height = DensityUtil.dip2px(context, 40);
            }
            holder.itemView.setLayoutParams(pms);
        }
    }
}
