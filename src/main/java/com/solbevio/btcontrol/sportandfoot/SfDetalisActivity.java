/*
 * Shows one day's exercise and diet record: a calorie summary with a bar chart, suggestions chosen
 * by the user's sex, and five lists, one for sport and four for meals. loadRecord is the central
 * refresh: it fetches the ExerciseDietEntity for currDate from FoodSportRepository, splits its
 * sports and foods into the five lists, then redraws the summary and the lists. It runs at
 * creation, on a new intent and after a date pick. The five adapters use type codes 0 to 3 for
 * breakfast, lunch, dinner and snacks and 4 for sport. The same codes come back through
 * onItemAction to choose between adding and deleting, and deleting edits the held record in place
 * before the screen is rebuilt from it.
 */
package com.solbevio.btcontrol.sportandfoot;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbevio.btcontrol.adapter.SportDetailAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.dialog.DatePickerPopup;
import com.solbevio.btcontrol.helper.MonthView;
import com.solbevio.btcontrol.helper.ShareClickListener;
import com.solbevio.btcontrol.sportandfoot.detail.FoodDetailActivity;
import com.solbevio.btcontrol.sportandfoot.detail.SportDetailActivity;
import com.solbevio.btcontrol.sportandfoot.help.CaloryHelper;
import com.solbevio.code.code.api.ApiHttpClient;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.listener.ItemActionListener;
import com.solbevio.code.code.util.DateUtil;
import com.solbevio.code.code.util.ListViewUtils;
import com.solbevio.code.code.util.NetworkUtil;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.code.util.SportUtils;
import com.solbevio.code.model.ExerciseDietEntity;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.sport.SubmitFoodEntity;
import com.solbevio.code.model.sport.SubmitSportEntity;
import com.solbevio.code.view.activity.CommonActivity;
import com.solbevio.code.view.trend.SportBarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 运动或饮食详细页面
 */
public class SfDetalisActivity extends CommonActivity implements View.OnClickListener, MonthView.OnDateSelectListener, ItemActionListener {
    private LinearLayout titleBarLayout;
    private ImageView backIcon;
    private ImageView dateIcon;
    private TextView titleText;
    private TextView timeText;
    private ImageView shareIcon;

    private RelativeLayout intakeLayout;
    private RelativeLayout consumeLayout;
    private RelativeLayout bmrLayout;

    private TextView intakeValueText;
    private TextView consumeValueText;
    private TextView bmrValueText;

    private ImageView mathIcon;
    private SportBarView barView;
    /**
     * 提示
     */
    private TextView promptText;

    /**
     * 运动或饮食建议
     */
    private TextView suggestSportText;
    private TextView suggestBreakfastText;
    private TextView suggestLunchText;
    private TextView suggestDinnerText;
    private TextView suggestSnacksText;

    /**
     * 运动列表
     */
    private ListView sportList;
    private SportDetailAdapter sportAdapter;
    /**
     * Backing list for sportAdapter; it is cleared and refilled in place by distributeEntries,
     * never replaced.
     */
    private List<PutBase> sportItems;
    /**
     * 饮食列表
     */
    private ListView breakfastList;
    private ListView lunchList;
    private ListView dinnerList;
    private ListView snacksList;
    private SportDetailAdapter breakfastAdapter;
    private SportDetailAdapter lunchAdapter;
    private SportDetailAdapter dinnerAdapter;
    private SportDetailAdapter snacksAdapter;
    private List<PutBase> breakfastItems;
    private List<PutBase> lunchItems;
    private List<PutBase> dinnerItems;
    private List<PutBase> snacksItems;
    /**
     * 添加食物按钮
     */
    private TextView addSportBtn;
    private TextView addBreakfastBtn;
    private TextView addLunchBtn;
    private TextView addDinnerBtn;
    private TextView addSnacksBtn;
    /**
     * 运动中消耗的千卡数
     */
    private TextView sportKiloText;
    private TextView breakfastKiloText;
    private TextView lunchKiloText;
    private TextView dinnerKiloText;
    private TextView snacksKiloText;
    /**
     * Day being shown as a "yyyy-MM-dd" string; updateDateText converts from that pattern and
     * onDateSelected writes it, so every source of this value must use it.
     */
    private String currDate;
    private FoodSportRepository recordManager;
    private DatePickerPopup dateDialog;
    /**
     * Record for currDate as last loaded; deleteEntry changes its food and sport lists and its
     * totals in place, and the summary and detail screens read from it.
     */
    private ExerciseDietEntity dietEntry;
    /**
     * BMR shown in the summary text: the record's metabolism, or a value computed by CaloryHelper
     * when the record holds 0.
     */
    private int metabolismValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sf_detalis);
        recordManager = new FoodSportRepository(this);
        currDate = getIntent().getStringExtra("currDate");
        // The activity is the date listener, so a picked day arrives at onDateSelected.
        dateDialog = new DatePickerPopup(this, "food,exercise", this);
        titleBarLayout = (LinearLayout) findViewById(R.id.titleBarLayout);
        titleBarLayout.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        backIcon = (ImageView) findViewById(R.id.common_back);
        dateIcon = (ImageView) findViewById(R.id.dateIcon);
        titleText = (TextView) findViewById(R.id.titleName);
        titleText.setText(R.string.sf_detail_title);
        timeText = (TextView) findViewById(R.id.timeText);
        updateDateText();
        shareIcon = (ImageView) findViewById(R.id.shareIcon);
        shareIcon.setOnClickListener(new ShareClickListener(this));

        updateDateText();

        barView = (SportBarView) findViewById(R.id.barView);
        promptText = (TextView) findViewById(R.id.detalisPromptText);
        intakeLayout = (RelativeLayout) findViewById(R.id.intakeLayout);
        consumeLayout = (RelativeLayout) findViewById(R.id.consumeLayout);
        bmrLayout = (RelativeLayout) findViewById(R.id.BMRLayout);
        intakeValueText = (TextView) findViewById(R.id.intakeValueText);
        consumeValueText = (TextView) findViewById(R.id.consumeValueText);
        bmrValueText = (TextView) findViewById(R.id.BMRValueText);
        mathIcon = (ImageView) findViewById(R.id.mathIcon);

        suggestSportText = (TextView) findViewById(R.id.suggestSport);
        suggestBreakfastText = (TextView) findViewById(R.id.suggestBreakfast);
        suggestLunchText = (TextView) findViewById(R.id.suggestLunch);
        suggestDinnerText = (TextView) findViewById(R.id.suggestDinner);
        suggestSnacksText = (TextView) findViewById(R.id.suggestSnacks);
        // Must follow the five findViewById calls above, since it writes into those TextViews.
        showSuggestions();

        addSportBtn = (TextView) findViewById(R.id.addSportBto);
        addBreakfastBtn = (TextView) findViewById(R.id.addBreakfastBto);
        addLunchBtn = (TextView) findViewById(R.id.addLunchBto);
        addDinnerBtn = (TextView) findViewById(R.id.addDinnerBto);
        addSnacksBtn = (TextView) findViewById(R.id.addSnacksBto);
        sportKiloText = (TextView) findViewById(R.id.sportKiloValue);
        breakfastKiloText = (TextView) findViewById(R.id.breakfastKiloValue);
        lunchKiloText = (TextView) findViewById(R.id.lunchKiloValue);
        dinnerKiloText = (TextView) findViewById(R.id.dinnerKiloValue);
        snacksKiloText = (TextView) findViewById(R.id.snacksKiloValue);
        backIcon.setOnClickListener(this);
        dateIcon.setOnClickListener(this);
        intakeLayout.setOnClickListener(this);
        consumeLayout.setOnClickListener(this);
        bmrLayout.setOnClickListener(this);
        addSportBtn.setOnClickListener(this);
        addBreakfastBtn.setOnClickListener(this);
        addLunchBtn.setOnClickListener(this);
        addDinnerBtn.setOnClickListener(this);
        addSnacksBtn.setOnClickListener(this);
        sportItems = new ArrayList<>();
        // Type code 4 marks the sport list; the meal adapters below take 0 to 3. onItemAction and
        // deleteEntry branch on these same numbers.
        sportAdapter = new SportDetailAdapter(this, sportItems, 4, this);
        sportList = (ListView) findViewById(R.id.sportList);
        sportList.setAdapter(sportAdapter);
        breakfastItems = new ArrayList<>();
        breakfastAdapter = new SportDetailAdapter(this, breakfastItems, 0, this);
        lunchItems = new ArrayList<>();
        lunchAdapter = new SportDetailAdapter(this, lunchItems, 1, this);
        dinnerItems = new ArrayList<>();
        dinnerAdapter = new SportDetailAdapter(this, dinnerItems, 2, this);
        snacksItems = new ArrayList<>();
        snacksAdapter = new SportDetailAdapter(this, snacksItems, 3, this);

        breakfastList = (ListView) findViewById(R.id.breakfastList);
        lunchList = (ListView) findViewById(R.id.lunchList);
        dinnerList = (ListView) findViewById(R.id.dinnerList);
        snacksList = (ListView) findViewById(R.id.snacksList);
        breakfastList.setAdapter(breakfastAdapter);
        lunchList.setAdapter(lunchAdapter);
        dinnerList.setAdapter(dinnerAdapter);
        snacksList.setAdapter(snacksAdapter);
        // Runs last because it fills every list and view bound above.
        loadRecord();
    }


    /**
     * 排序顺序
     */
    private Comparator<PutBase> uploadTimeComparator = new Comparator<PutBase>() {

        @Override
        public int compare(PutBase lhs, PutBase rhs) {
            // Orders entries by ascending upload time, so the oldest entry appears first in each
            // list.
            return lhs.getUpload_time().compareTo(rhs.getUpload_time());
        }
    };

    /**
     * Compares total intake with exercise calories plus the record's own metabolism, not the
     * fallback in metabolismValue. Example: intake 1800 against 300 + 1500 gives the equal icon;
     * intake 2000 gives the larger icon.
     */
    private int getIntakeStatusIcon(ExerciseDietEntity dietEntity) {
        int icon = R.mipmap.sf_da_icon;
        int eat = dietEntity.getTotalIntake();
        int cost = dietEntity.getExCalory() + dietEntity.getMetabolism();
        if (eat > cost) {
            icon = R.mipmap.sf_da_icon;
        } else if (eat == cost) {
            icon = R.mipmap.sf_deng_icon;
        } else {
            icon = R.mipmap.sf_xiao_icon;
        }
        return icon;
    }

    /**
     * 显示运动，饮食建议
     */
    public void showSuggestions() {
        // Each section's suggestion text is chosen by the current role's sex.
        RoleInfo role = AccountManager.getInstance(this).getRoleInfo();
        suggestSportText.setText(CaloryHelper.Suggest.SPORT.getSuggest(role.getSex()));
        suggestBreakfastText.setText(CaloryHelper.Suggest.BREAKFAST.getSuggest(role.getSex()));
        suggestLunchText.setText(CaloryHelper.Suggest.LUNCH.getSuggest(role.getSex()));
        suggestDinnerText.setText(CaloryHelper.Suggest.DINNER.getSuggest(role.getSex()));
        suggestSnacksText.setText(CaloryHelper.Suggest.SNACK.getSuggest(role.getSex()));
    }

    /**
     * 加载当天记录
     */
    public void loadRecord() {
        // Order matters: the lists are refilled before the summary, and the adapters are notified
        // last, once their data is final.
        dietEntry = recordManager.loadDietEntity(currDate);
        distributeEntries(dietEntry);
        refreshSummary();
        refreshLists();
    }

    private void distributeEntries(ExerciseDietEntity dietEntity) {
        sportItems.clear();
        breakfastItems.clear();
        lunchItems.clear();
        dinnerItems.clear();
        snacksItems.clear();
        // If either the sports or the foods list is missing, all five lists stay empty, even if
        // the other list has entries.
        if (dietEntity.getSports() == null || dietEntity.getFoods() == null) {
            return;
        }
        sportItems.addAll(dietEntity.getSports());
        for (SubmitFoodEntity food : dietEntity.getFoods()) {
            // Only these four ftype strings are routed; a food with any other type appears in no
            // meal list but stays in dietEntry's foods and counts in its totals.
            if (food.getFtype().equals("breakfast")) {
                breakfastItems.add(food);
            } else if (food.getFtype().equals("lunch")) {
                lunchItems.add(food);
            } else if (food.getFtype().equals("dinner")) {
                dinnerItems.add(food);
            } else if (food.getFtype().equals("snacks")) {
                snacksItems.add(food);
            }
        }
        sortLists();
    }

    /**
     * 刷新运动和饮食摘要xinxi
     */
    private void refreshSummary() {
        // A record metabolism of 0 falls back to a BMR computed from the user's profile, but only
        // for the text below.
        metabolismValue = dietEntry.getMetabolism();
        if (dietEntry.getMetabolism() == 0) {
            metabolismValue = CaloryHelper.calculateBasalMetabolism(this);
        }
        // A zero value shows the "- -" placeholder instead of a number.
        intakeValueText.setText(dietEntry.getTotalIntake() == 0 ? "- -" : dietEntry.getTotalIntake() + "");
        consumeValueText.setText(dietEntry.getExCalory() == 0 ? "- -" : dietEntry.getExCalory() + "");
        bmrValueText.setText(metabolismValue == 0 ? "- -" : metabolismValue + "");
        //heat和neat平衡状态
        mathIcon.setImageResource(getIntakeStatusIcon(dietEntry));
        //进度条，子弹图
        int bmr = dietEntry.getMetabolism();
        int intake = dietEntry.getTotalIntake();
        int consume = dietEntry.getExCalory() + dietEntry.getMetabolism();
        int bmrPercent;
        int intakePercent;
        int consumePercent;
        //都没有数据时，均显示0
        if (consume == 0 && intake == 0) {
            bmrPercent = intakePercent = consumePercent = 0;
        } else {
            //摄入大于消耗，以摄入为标准100%
            if (intake > consume) {
                // The larger side becomes 100%. Example: intake 2500, exercise 500 and metabolism
                // 1500 give consume 2000, so consume is 2000*100/2500 = 80 and BMR is
                // 1500*100/2500 = 60. Integer division truncates.
                intakePercent = 100;
                consumePercent = consume * 100 / intake;
                bmrPercent = bmr * 100 / intake;
            } else {
                //摄入小于等于消耗，以消耗为100%
                consumePercent = 100;
                // Also taken on a tie. Example: intake 1500 against consume 2000 gives intake 75
                // and consume 100.
                intakePercent = intake * 100 / consume;
                bmrPercent = bmr * 100 / consume;
            }
        }
        barView.setValue(intakePercent, consumePercent, bmrPercent);
        barView.invalidate();
        //提示
        RoleInfo role = AccountManager.getInstance(this).getRoleInfo();
        // The tip text depends on both the record and the user's sex.
        promptText.setText(SportUtils.getSportFoodTipRes(dietEntry, role.getSex()));
    }

    /**
     * 排序列表
     */
    private void sortLists() {
        Collections.sort(sportItems, uploadTimeComparator);
        Collections.sort(breakfastItems, uploadTimeComparator);
        Collections.sort(lunchItems, uploadTimeComparator);
        Collections.sort(dinnerItems, uploadTimeComparator);
        Collections.sort(snacksItems, uploadTimeComparator);
    }

    /**
     * 打开饮食详情
     */
    private void openFoodDetail() {
        // Network availability is checked first, so offline users see the network tip even when no
        // food is recorded.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showToast(R.string.http_food_no_network_tip);
        } else if (dietEntry == null || dietEntry.getFoods() == null || dietEntry.getFoods().isEmpty()) {
            showToast(R.string.food_addEmpty_tip);
        } else {
            // The record's foods go to the repository, and the result list it returns becomes the
            // parcelable extra for the food detail screen.
            recordManager.saveFoods(dietEntry.getFoods(), new ApiHttpClient.Callback() {
                @Override
                public void onResult(Object result) {
                    // A null result opens nothing and shows nothing.
                    if (result != null) {
                        Intent intent = new Intent(SfDetalisActivity.this, FoodDetailActivity.class);
                        intent.putParcelableArrayListExtra("FoodMicroelementEntity", (ArrayList) result);
                        startActivity(intent);
                    }
                }

                @Override
                public void onProgress(String msg, int percent) {

                }
            });
        }
    }

    /**
     * 打开运动详情
     */
    private void openSportDetail() {
        // Needs at least one sport entry; the whole record, not only the sports, is passed under
        // the "PutBase" extra.
        if (dietEntry == null || dietEntry.getSports() == null || dietEntry.getSports().isEmpty()) {
            showToast(R.string.sport_addEmpty_tip);
        } else {
            Intent intent = new Intent(SfDetalisActivity.this, SportDetailActivity.class);
            intent.putExtra("PutBase", dietEntry);
            startActivity(intent);
        }
    }

    /**
     * 求某餐的总热量
     */
    public String sumCalories(List<PutBase> puts) {
        // Adds up the calories of food and sport entries; any other PutBase subtype adds nothing,
        // and an empty list gives 0.
        int total = 0;
        for (PutBase put : puts) {
            if (put instanceof SubmitFoodEntity) {
                SubmitFoodEntity submitFoodEntity = (SubmitFoodEntity) put;
                total += submitFoodEntity.getCalory();
            } else if (put instanceof SubmitSportEntity) {
                SubmitSportEntity submitSportEntity = (SubmitSportEntity) put;
                total += submitSportEntity.getCalory();
            }
        }
        // The integer total is followed by a fixed unit suffix.
        return total + "\u5343\u5361";
    }

    /**
     * 打开添加饮食界面
     *
     * @param typePosition 餐别
     */
    public void openAddFood(int typePosition) {
        // typePosition is the meal code 0 to 3. detalisStart marks that the add screen was opened
        // from here.
        Intent intent = new Intent(this, AddBiteActivity.class);
        intent.putExtra("currDate", currDate);
        intent.putExtra("typePosition", typePosition);
        intent.putExtra("detalisStart", true);
        startActivity(intent);
    }

    /**
     * position is the adapter type code of the list the entry came from: 0 to 3 for meals, 4 for
     * sport. Any other code changes nothing in the record but still rebuilds the screen.
     */
    public void deleteEntry(final int position, final PutBase data) {
        // The entry is handed to the repository before it is removed locally.
        recordManager.saveRecord(data);
        switch (position) {
            case 0:
                breakfastItems.remove(data);
                dietEntry.getFoods().remove(data);
                SubmitFoodEntity breakfast = (SubmitFoodEntity) data;
                // The food's calories are taken from the record's intake and the result is cast
                // back to int. Example: intake 1200 less 350.5 gives 849.5, stored as 849.
                dietEntry.setTotalIntake((int) (dietEntry.getTotalIntake() - breakfast.getCalory()));
                break;
            case 1:
                lunchItems.remove(data);
                dietEntry.getFoods().remove(data);
                SubmitFoodEntity lunch = (SubmitFoodEntity) data;
                dietEntry.setTotalIntake((int) (dietEntry.getTotalIntake() - lunch.getCalory()));
                break;
            case 2:
                dinnerItems.remove(data);
                dietEntry.getFoods().remove(data);
                SubmitFoodEntity dinner = (SubmitFoodEntity) data;
                dietEntry.setTotalIntake((int) (dietEntry.getTotalIntake() - dinner.getCalory()));
                break;
            case 3:
                snacksItems.remove(data);
                dietEntry.getFoods().remove(data);
                SubmitFoodEntity snack = (SubmitFoodEntity) data;
                dietEntry.setTotalIntake((int) (dietEntry.getTotalIntake() - snack.getCalory()));
                break;
            case 4:
                sportItems.remove(data);
                dietEntry.getSports().remove(data);
                SubmitSportEntity sport = (SubmitSportEntity) data;
                // Sport removal lowers exercise calories rather than intake, which changes the
                // consume side of the summary.
                dietEntry.setExCalory(dietEntry.getExCalory() - sport.getCalory());
                break;
        }
        // Rebuilds all five lists from the updated record, so the record's food and sport lists
        // decide what is shown, whatever the removals above did.
        distributeEntries(dietEntry);
        refreshLists();
        refreshSummary();
    }

    @Override
    public void onDateSelected(Calendar c) {
        dateDialog.dismiss();
        // Stored in the same pattern that updateDateText and loadRecord expect.
        currDate = DateUtil.formatTime(c.getTimeInMillis(), "yyyy-MM-dd");
        updateDateText();
        loadRecord();
    }

    @Override
    public void onItemAction(boolean isAddAction, int position, PutBase data) {
        if (isAddAction) {
            // Code 4 is the sport list; any other code is treated as a meal index for openAddFood.
            if (position == 4) {
                openAddSport();
            } else {
                openAddFood(position);
            }
        } else {
            deleteEntry(position, data);
        }
    }

    public void updateDateText() {
        // Converts the stored day from the dash pattern to the slash pattern for display.
        timeText.setText(DateUtil.convertFormat(currDate, "yyyy-MM-dd", "yyyy/MM/dd"));
    }

    public void refreshLists() {
        sportAdapter.notifyDataSetChanged();
        breakfastAdapter.notifyDataSetChanged();
        lunchAdapter.notifyDataSetChanged();
        dinnerAdapter.notifyDataSetChanged();
        snacksAdapter.notifyDataSetChanged();
        // Each list's height is set after its adapter is notified, so it works from the updated
        // items.
        ListViewUtils.setListViewHeight(sportList);
        ListViewUtils.setListViewHeight(breakfastList);
        ListViewUtils.setListViewHeight(lunchList);
        ListViewUtils.setListViewHeight(dinnerList);
        ListViewUtils.setListViewHeight(snacksList);
        // Each section shows either its add button when empty or its calorie total when it has
        // entries, never both.
        if (sportItems.size() == 0) {
            addSportBtn.setVisibility(View.VISIBLE);
            sportKiloText.setVisibility(View.GONE);
        } else {
            addSportBtn.setVisibility(View.GONE);
            sportKiloText.setVisibility(View.VISIBLE);
            sportKiloText.setText(sumCalories(sportItems));
        }
        if (breakfastItems.size() == 0) {
            addBreakfastBtn.setVisibility(View.VISIBLE);
            breakfastKiloText.setVisibility(View.GONE);
        } else {
            addBreakfastBtn.setVisibility(View.GONE);
            breakfastKiloText.setVisibility(View.VISIBLE);
            breakfastKiloText.setText(sumCalories(breakfastItems));
        }
        if (lunchItems.size() == 0) {
            addLunchBtn.setVisibility(View.VISIBLE);
            lunchKiloText.setVisibility(View.GONE);
        } else {
            addLunchBtn.setVisibility(View.GONE);
            lunchKiloText.setVisibility(View.VISIBLE);
            lunchKiloText.setText(sumCalories(lunchItems));
        }
        if (dinnerItems.size() == 0) {
            addDinnerBtn.setVisibility(View.VISIBLE);
            dinnerKiloText.setVisibility(View.GONE);
        } else {
            addDinnerBtn.setVisibility(View.GONE);
            dinnerKiloText.setVisibility(View.VISIBLE);
            dinnerKiloText.setText(sumCalories(dinnerItems));
        }
        if (snacksItems.size() == 0) {
            addSnacksBtn.setVisibility(View.VISIBLE);
            snacksKiloText.setVisibility(View.GONE);
        } else {
            addSnacksBtn.setVisibility(View.GONE);
            snacksKiloText.setVisibility(View.VISIBLE);
            snacksKiloText.setText(sumCalories(snacksItems));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance takes the day from the new intent and reloads, instead of keeping the
        // previous day.
        currDate = intent.getStringExtra("currDate");
        updateDateText();
        loadRecord();
    }

    /**
     * 打开添加运动界面
     */
    public void openAddSport() {
        Intent intent = new Intent(this, AddSportActivity.class);
        intent.putExtra("currDate", currDate);
        // No typePosition is sent; the sport add screen gets only the day and the flag.
        intent.putExtra("detalisStart", true);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen, the date icon opens the picker under the title, the summary
        // areas open the detail screens, and the add buttons pass the same type codes the adapters
        // use.
        int i = v.getId();
        if (i == R.id.common_back) {
            finish();
        } else if (v.getId() == R.id.dateIcon) {
            dateDialog.showAtAnchor(titleText);
        } else if (v.getId() == R.id.intakeLayout) {
            openFoodDetail();
        } else if (v.getId() == R.id.consumeLayout) {
            openSportDetail();
        } else if (v.getId() == R.id.BMRLayout) {
        } else if (i == R.id.addSportBto) {
            openAddSport();
        } else if (i == R.id.addBreakfastBto) {
            openAddFood(0);
        } else if (i == R.id.addLunchBto) {
            openAddFood(1);
        } else if (i == R.id.addDinnerBto) {
            openAddFood(2);
        } else if (i == R.id.addSnacksBto) {
            openAddFood(3);
        }
    }
}
