/*
 * Binds one home-list row for a blood glucose, blood pressure or weight entry. One of three value
 * layouts is shown, together with a matching icon and the time as HH:mm. Row clicks, the swipe
 * delete button and the abnormal-fat dialog all report the row's position to a
 * SwipeActionListener. Swipe events from BGASwipeItemLayout go to the same listener.
 * expandedPosition keeps the position last reported through the delegate's a callback, so c() is
 * called on other rows when they are rebound.
 */
package com.solbevio.btcontrol.homePage.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.dialog.AbnormalDataDialog;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.util.DateUtil;
import com.solbevio.code.code.util.DensityUtil;
import com.solbevio.code.code.util.WeightFormatter;
import com.solbevio.code.model.Type.BGlucoseType;
import com.solbevio.code.model.Type.BPressType;
import com.solbevio.code.model.Type.BaseTypeEntity;
import com.solbevio.code.model.Type.WeightType;
import com.solbevio.code.view.complexlistview.BaseHolder;

public class RecordItemHolder extends BaseHolder<BaseTypeEntity> {
    private Context context;
    private ItemViews views = new ItemViews();
    /**
     * Position last passed to the delegate's a callback; 0 until then.
     */
    private int expandedPosition;
    /**
     * May be null; every use checks before calling it.
     */
    protected SwipeActionListener listener;
    /**
     * A 108 by 108 dp size, computed once and given to the delete button on every bind.
     */
    private RelativeLayout.LayoutParams deleteParams;
    /**
     * Last dialog shown; showTip replaces it with a new one each time.
     */
    private AbnormalDataDialog tipPopup;


    public RecordItemHolder(int viewId, ViewGroup root, int layoutType, SwipeActionListener actionListener) {
        super(viewId, root, layoutType);
        setListener(actionListener);
        context = root.getContext();
        deleteParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(context, 108), DensityUtil.dip2px(context, 108));
        views.abnormalIcon = (ImageView) itemView.findViewById(R.id.fate_value_abnormal);
        views.abnormalButton = (LinearLayout) itemView.findViewById(R.id.fate_value_abnormal_bt);
        views.typeIcon = (ImageView) itemView.findViewById(R.id.typeIcom);
        views.weightLayout = (LinearLayout) itemView.findViewById(R.id.weightLayout);
        views.glucoseLayout = (LinearLayout) itemView.findViewById(R.id.bGlucoseLayout);
        views.glucoseType = (TextView) itemView.findViewById(R.id.bGlucoseType);
        views.pressLayout = (LinearLayout) itemView.findViewById(R.id.bPressLayout);
        views.weightValue = (TextView) itemView.findViewById(R.id.weightValue);
        views.glucoseValue = (TextView) itemView.findViewById(R.id.bGlucoseValue);
        views.sysValue = (TextView) itemView.findViewById(R.id.sysValue);
        views.diaValue = (TextView) itemView.findViewById(R.id.diaValue);
        views.timeText = (TextView) itemView.findViewById(R.id.home_type_time);
        views.weightUnit = (TextView) itemView.findViewById(R.id.weight_unit);
        views.fatValue = (TextView) itemView.findViewById(R.id.fate_value);
        views.swipeLayout = (BGASwipeItemLayout) itemView.findViewById(R.id.swipe_view);
        views.deleteButton = (ImageView) itemView.findViewById(R.id.item_swipe_delete);
    }

    /**
     * Opens a new dialog for a row with abnormal fat; the dialog's click listener reports
     * onItemDelete for this row, as the delete button does.
     */
    private void showTip(final int position) {
        tipPopup = null;
        tipPopup = new AbnormalDataDialog(context);
        tipPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onItemDelete(v, position);
                }
            }
        });
        tipPopup.show();
    }

    public void setListener(SwipeActionListener listener1) {
        this.listener = listener1;
    }

    @Override
    public void bindData(BaseTypeEntity entity, final int position) {
        super.bindData(entity, position);

        // Holders are reused, so the abnormal state is cleared first; without this, a row that
        // once showed the warning would keep its icon and click.
        views.abnormalButton.setClickable(false);
        views.abnormalIcon.setVisibility(View.GONE);
        // Stored times are full yyyy-MM-dd HH:mm:ss strings; only hours and minutes are shown.
        views.timeText.setText(DateUtil.convertFormat(entity.getTime(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));

        if (entity instanceof BGlucoseType) {
            views.glucoseLayout.setVisibility(View.VISIBLE);
            // The other two layouts are made INVISIBLE, not GONE, so they keep their space in the
            // row.
            views.weightLayout.setVisibility(View.INVISIBLE);
            views.pressLayout.setVisibility(View.INVISIBLE);
            views.glucoseValue.setText(entity.getBGlucoseValue() + "");
            views.typeIcon.setImageResource(R.mipmap.bglucose_icon);
            views.glucoseType.setText(((BGlucoseType) entity).getDescription());
        } else if (entity instanceof BPressType) {
            views.glucoseLayout.setVisibility(View.INVISIBLE);
            views.weightLayout.setVisibility(View.INVISIBLE);
            views.pressLayout.setVisibility(View.VISIBLE);
            views.sysValue.setText(entity.getBPressSysValue() + "");
            views.diaValue.setText(entity.getBPressDiaValue() + "");
            views.typeIcon.setImageResource(R.mipmap.bpress_icon);
        } else if (entity instanceof WeightType) {
            views.glucoseLayout.setVisibility(View.INVISIBLE);
            views.weightLayout.setVisibility(View.VISIBLE);
            views.pressLayout.setVisibility(View.INVISIBLE);
            views.weightValue.setText(entity.getWightValue() + "");
            // The unit label is the reportWeight format filled with the unit WeightFormatter
            // returns for this context.
            views.weightUnit.setText(String.format(context.getString(R.string.reportWeight), WeightFormatter.getWeightUnit(context)));
            // Zero or negative fat is shown as "- -".
            views.fatValue.setText(entity.getFatValue() <= 0 ? "- -" : entity.getFatValue() + "");
            views.typeIcon.setImageResource(R.mipmap.weight_icon);

            // Only a negative fat value marks the entry abnormal, and only for logged-in users.
            // For example, fat -1 shows the dash plus the warning icon, while fat 0 shows the dash
            // alone.
            if (entity.getFatValue() < 0
                    && AccountManager.getInstance(context).isLoggedIn()) {
                views.abnormalIcon.setVisibility(View.VISIBLE);
                views.abnormalButton.setClickable(true);
                views.abnormalButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showTip(position);
                    }
                });
            }
        }
        views.deleteButton.setLayoutParams(deleteParams);
        // Listeners are recreated on every bind, so each one captures the row's current position.
        views.swipeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onItemClick(v, position);
                }
            }
        });
        views.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // c() is called on the swipe layout before the delete is reported.
                views.swipeLayout.c();
                if (null != listener) {
                    listener.onItemDelete(view, position);
                }
            }
        });
        // A view rebound to a position other than expandedPosition has c() called, so it does not
        // carry over another row's swipe state.
        if (expandedPosition != position) {
            views.swipeLayout.c();
        }
        // Only callback a changes state here, by setting expandedPosition. Callbacks b and c just
        // forward to onSwipeClosed and onSwipeStartOpen.
        views.swipeLayout.setDelegate(new BGASwipeItemLayout.a() {
            @Override
            public void a(BGASwipeItemLayout layout) {
                expandedPosition = position;
                if (listener != null) {
                    listener.onSwipeOpened(layout);
                }
            }

            @Override
            public void b(BGASwipeItemLayout layout) {
                if (listener != null) {
                    listener.onSwipeClosed(layout);
                }
            }

            @Override
            public void c(BGASwipeItemLayout layout) {
                if (listener != null) {
                    listener.onSwipeStartOpen(layout);
                }
            }
        });
    }

    /**
     * View references found once in the constructor, so bindData does not search the view tree on
     * each bind.
     */
    private class ItemViews {
        ImageView typeIcon;
        TextView weightValue;
        TextView timeText;
        LinearLayout glucoseLayout;
        LinearLayout weightLayout;
        LinearLayout pressLayout;
        LinearLayout abnormalButton;
        TextView glucoseValue;
        TextView sysValue;
        TextView diaValue;
        TextView glucoseType;
        TextView weightUnit;
        TextView fatValue;
        ImageView deleteButton;
        BGASwipeItemLayout swipeLayout;
        ImageView abnormalIcon;
    }
}
