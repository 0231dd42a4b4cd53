/*
 * A home list row that summarizes today's sport and food entries for one role. With no entries it
 * shows the add prompt; otherwise it shows the newest entries and a label for when they were
 * added. The role defaults to the main role, and the constructor binds right away. setRole does
 * not refresh the row, so bindData must be called after it. The add button opens DataTypeActivity.
 */
package com.solbevio.btcontrol.homePage.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.homePage.datatype.DataTypeActivity;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.database.FoodEntityDao;
import com.solbevio.code.code.database.SportEntityDao;
import com.solbevio.code.code.util.DateUtil;
import com.solbevio.code.code.util.SportUtils;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.sport.BiteUnit;
import com.solbevio.code.model.sport.SubmitFoodEntity;
import com.solbevio.code.model.sport.SubmitSportEntity;
import com.solbevio.code.view.text.CustomTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SportFoodTipHolder extends EmptyViewHolder {
    private Context context;
    private RoleInfo role;

    private CustomTextView addTipButton;
    private CustomTextView addedTime;
    private CustomTextView addedContent;
    private LinearLayout addLayout;
    private LinearLayout addedLayout;

    public SportFoodTipHolder(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.holder_sport_food__tip_view, null));
        this.context = context;
        addTipButton = (CustomTextView) itemView.findViewById(R.id.add_tip_button);
        addedTime = (CustomTextView) itemView.findViewById(R.id.added_time);
        addedContent = (CustomTextView) itemView.findViewById(R.id.added_content);

        addLayout = (LinearLayout) itemView.findViewById(R.id.add_ll);
        addedLayout = (LinearLayout) itemView.findViewById(R.id.added_ll);
        addTipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(context,DataTypeActivity.class);
                context.startActivity(it);
                ((Activity) context).overridePendingTransition(R.anim.alpha_in, 0);
            }
        });

        role = AccountManager.getInstance(context).getMainRole();
        // bindData ignores its argument and always queries by the role id and the current date.
        bindData(null);
    }

    private String formatAddedTime(String time) {
        long crtTime = DateUtil.parseTime(time);
        long nowTime = DateUtil.parseTime(DateUtil.getCurrentTime());

        // The time gap in milliseconds is integer-divided into whole hours, using the absolute
        // value. For example, 90 minutes gives 1 and the fixed just-added text, while 2 hours
        // gives 2 and a time label.
        if (Math.abs(nowTime - crtTime) / (1000 * 60 * 60) <= 1) {
            return "您刚刚添加了";
        } else {
            // Upload times are read as "yyyy-MM-dd HH:mm:ss" and shown as "HH:mm".
            return DateUtil.convertFormat(time, "yyyy-MM-dd HH:mm:ss", "HH:mm") + "添加了";
        }
    }

    private String buildSummary(ArrayList<SubmitSportEntity> sports, ArrayList<SubmitFoodEntity> foods) {
        StringBuilder sb = new StringBuilder();
        List<PutBase> list = new ArrayList<>();
        if (!foods.isEmpty()) {
            for (SubmitFoodEntity t : foods) {
                list.add(t);
            }
        }

        if (!sports.isEmpty()) {
            for (SubmitSportEntity t : sports) {
                list.add(t);
            }
        }

        // 按上传时间倒序
        Collections.sort(list, new Comparator<PutBase>() {
            @Override
            public int compare(PutBase o1, PutBase o2) {
                return o2.getUpload_time().compareTo(o1.getUpload_time());
            }
        });

        SubmitFoodEntity lastFood = null;
        for (int i = 0; i < list.size(); i++) {
            PutBase item = list.get(i);
            if (item instanceof SubmitFoodEntity) {
                SubmitFoodEntity food = (SubmitFoodEntity) item;
                // The meal-type label is written only when it differs from the previous food in
                // this order. A sport entry in between does not reset lastFood, so two breakfasts
                // in a row share one label.
                if (lastFood == null || !(lastFood.getFtype().equals(food.getFtype()))) {
                    sb.append(SubmitFoodEntity.Type.changeStr(context, food.getFtype())).append(",");
                }
                sb.append(food.getName());
                BiteUnit unit = SportUtils.getDefaultBiteUnit(food.getUnit());
                sb.append(food.getQuantity() + unit.getUnit()).append(",");
                sb.append(food.getCalory() + "千卡").append(";");
                lastFood = food;
            } else if (item instanceof SubmitSportEntity) {
                SubmitSportEntity sport = (SubmitSportEntity) item;
                sb.append(context.getString(R.string.sport)).append(",");
                sb.append(sport.getName());
                sb.append(sport.getDuration() + "分钟").append(",");
                sb.append(sport.getCalory() + "千卡").append(";");
            }

            // The loop stops after index 3, so the summary holds at most four entries.
            if (i >= 3) {
                break;
            }
        }

        // Index 0 is the newest entry. bindData calls this method only when at least one list is
        // non-empty.
        addedTime.setText(formatAddedTime(list.get(0).getUpload_time()));

        return sb.toString();
    }

    @Override
    public void bindData(Object data) {
        ArrayList<SubmitSportEntity> sports = SportEntityDao.getInstance(context).queryByDate(role.getId(), DateUtil.getCurrentDate());
        ArrayList<SubmitFoodEntity> foods = FoodEntityDao.getInstance(context).queryByDate(role.getId(), DateUtil.getCurrentDate());
        if (sports.isEmpty() && foods.isEmpty()) {
            addLayout.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE, so both layouts keep their space and the row height
            // stays the same.
            addedLayout.setVisibility(View.INVISIBLE);
        } else {
            addLayout.setVisibility(View.INVISIBLE);
            addedLayout.setVisibility(View.VISIBLE);
            addedContent.setText(buildSummary(sports, foods));

        }
    }

    /**
     * This does not rebind the row; call bindData afterwards to show the new role's entries.
     */
    public void setRole(RoleInfo role) {
        this.role = role;
    }
}
