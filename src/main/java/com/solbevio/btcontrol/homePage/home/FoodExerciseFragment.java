/*
 * Shows one day's calorie balance and the food and exercise entries behind it. reloadData loads
 * the ExerciseDietEntity for currDate from FoodSportRepository. splitItems spreads it over a sport
 * list and four meal lists sorted by upload time, refreshViews updates those lists and their
 * section totals, and updateSummary shows intake against metabolism plus exercise. Data reloads on
 * resume when logged in and on three sync broadcasts. Deleting an entry edits the shared
 * dailyRecord in place and posts it on the EventBus, and scroll distance plus the current balance
 * go to the parent HomeFragment.
 */
package com.solbevio.btcontrol.homePage.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbevio.btcontrol.adapter.SportDetailAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.sportandfoot.AddBiteActivity;
import com.solbevio.btcontrol.sportandfoot.AddSportActivity;
import com.solbevio.btcontrol.sportandfoot.FoodSportRepository;
import com.solbevio.btcontrol.sportandfoot.SfDetalisActivity;
import com.solbevio.btcontrol.sportandfoot.help.CaloryHelper;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.listener.ItemActionListener;
import com.solbevio.code.code.util.DateUtil;
import com.solbevio.code.code.util.ListViewUtils;
import com.solbevio.code.model.ExerciseDietEntity;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.sport.SubmitFoodEntity;
import com.solbevio.code.model.sport.SubmitSportEntity;
import com.solbevio.code.view.ExerciseFoodProgressBar;
import com.solbevio.code.view.ScollListenScrollView;
import com.solbevio.code.view.activity.LazyFragment;
import com.solbevio.code.view.text.CustomTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FoodExerciseFragment extends LazyFragment implements View.OnClickListener, ItemActionListener, ScollListenScrollView.OnScrollListener {

    private View rootView;

    /**
     * Date whose records are shown and passed to the add and details pages; set once in initViews.
     */
    private String currDate;

    private ListView sportList, breakfastList, lunchList, dinnerList, snacksList;
    /**
     * Each adapter wraps the list object of the same section. The lists are cleared and refilled
     * in place and never reassigned, so the adapters always see current data.
     */
    private SportDetailAdapter sportAdapter, breakfastAdapter, lunchAdapter, dinnerAdapter, snacksAdapter;
    private List<PutBase> sportItems, breakfastItems, lunchItems, dinnerItems, snacksItems;

    private TextView topTipText, differText, increaseTag, decreaseTag;
    private CustomTextView intakeText, consumeText, consumeDetailText;
    private ImageView expandButton;

    private ImageView addSportButton, addBreakfastButton, addLunchButton, addDinnerButton, addSnacksButton;
    private TextView sportKiloText, breakfastKiloText, lunchKiloText, dinnerKiloText, snacksKiloText;
    private ExerciseFoodProgressBar progressBar;

    /**
     * Record last loaded by reloadData. deleteItem edits it in place, so it must be loaded before
     * any delete.
     */
    private ExerciseDietEntity dailyRecord;
    /**
     * intakeState is 0 for balance, 1 when intake is below expense and 2 when above; it is set in
     * updateSummary and read in onScroll.
     */
    private int metabolism, intakeState;
    private FoodSportRepository recordStore;

    private RelativeLayout detailsLayout, sportValueLayout, breakfastValueLayout, lunchValueLayout, dinnerValueLayout,
            snacksValueLayout;

    private LinearLayout sportLayout, breakfastLayout, lunchLayout, dinnerLayout, snacksLayout;

    private ScollListenScrollView scrollView;
    private TextView suggestSport, suggestBreakfast, suggestLunch, suggestDinner, suggestSnacks;

    /**
     * Reloads the day when account data finishes loading or foods or exercises are synced. It is
     * registered in onCreateView and unregistered in onDestroy.
     */
    private BroadcastReceiver dataSyncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("ACTION_LOAD_ACCOUNT_DATA_FINISH") ||
                    action.equals("ACTION_FOODS_SYNC") || action.equals("ACTION_EXERCISES_SYNC")) {
                reloadData();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_food_exercise_new, container, false);

        // The views and lists must exist before the receiver can trigger reloadData, so initViews
        // runs before registration.
        initViews();
        registerSyncReceiver();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(dataSyncReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume picks up entries added on the add pages started from here;
        // nothing loads while logged out.
        if (AccountManager.getInstance(getActivity()).isLoggedIn()) {
            reloadData();
        }
    }

    /**
     * Orders records by upload time, oldest first.
     */
    private Comparator<PutBase> uploadTimeComparator = new Comparator<PutBase>() {
        @Override
        public int compare(PutBase dr1, PutBase dr2) {
            return dr1.getUpload_time().compareTo(dr2.getUpload_time());
        }
    };

    /**
     * Listens for account, food and exercise sync broadcasts.
     */
    private void registerSyncReceiver() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_LOAD_ACCOUNT_DATA_FINISH");
        intentFilter.addAction("ACTION_FOODS_SYNC");
        intentFilter.addAction("ACTION_EXERCISES_SYNC");
        broadcastManager.registerReceiver(dataSyncReceiver, intentFilter);
    }

    private void initViews() {
        currDate = DateUtil.getCurrentDate();
        recordStore = new FoodSportRepository(getActivity());
        scrollView = (ScollListenScrollView) rootView.findViewById(R.id.scrollView);
        detailsLayout = (RelativeLayout) rootView.findViewById(R.id.detalisLayout);

        progressBar = (ExerciseFoodProgressBar) rootView.findViewById(R.id.progressBar);
        increaseTag = (TextView) rootView.findViewById(R.id.increaseTag);
        decreaseTag = (TextView) rootView.findViewById(R.id.decreaseTag);
        differText = (TextView) rootView.findViewById(R.id.differValue);
        topTipText = (TextView) rootView.findViewById(R.id.topTipText);
        intakeText = (CustomTextView) rootView.findViewById(R.id.intakeValueText);
        consumeText = (CustomTextView) rootView.findViewById(R.id.consumeValueText);
        consumeDetailText = (CustomTextView) rootView.findViewById(R.id.consumeDetalisText);
        expandButton = (ImageView) rootView.findViewById(R.id.expand);

        sportLayout = (LinearLayout) rootView.findViewById(R.id.sportLayout);
        breakfastLayout = (LinearLayout) rootView.findViewById(R.id.breakfastLayout);
        lunchLayout = (LinearLayout) rootView.findViewById(R.id.lunchLayout);
        dinnerLayout = (LinearLayout) rootView.findViewById(R.id.dinnerLayout);
        snacksLayout = (LinearLayout) rootView.findViewById(R.id.snacksLayout);

        sportValueLayout = (RelativeLayout) rootView.findViewById(R.id.sportValueLayout);
        breakfastValueLayout = (RelativeLayout) rootView.findViewById(R.id.breakfastValueLayout);
        lunchValueLayout = (RelativeLayout) rootView.findViewById(R.id.lunchValueLayout);
        dinnerValueLayout = (RelativeLayout) rootView.findViewById(R.id.dinnerValueLayout);
        snacksValueLayout = (RelativeLayout) rootView.findViewById(R.id.snacksValueLayout);

        suggestSport = (TextView) rootView.findViewById(R.id.suggestSport);
        suggestBreakfast = (TextView) rootView.findViewById(R.id.suggestBreakfast);
        suggestLunch = (TextView) rootView.findViewById(R.id.suggestLunch);
        suggestDinner = (TextView) rootView.findViewById(R.id.suggestDinner);
        suggestSnacks = (TextView) rootView.findViewById(R.id.suggestSnacks);

        // Runs only after the suggestion views are found, and needs a current role to read its
        // sex.
        refreshSuggestions();

        addSportButton = (ImageView) rootView.findViewById(R.id.addSportBto);
        addBreakfastButton = (ImageView) rootView.findViewById(R.id.addBreakfastBto);
        addLunchButton = (ImageView) rootView.findViewById(R.id.addLunchBto);
        addDinnerButton = (ImageView) rootView.findViewById(R.id.addDinnerBto);
        addSnacksButton = (ImageView) rootView.findViewById(R.id.addSnacksBto);

        sportKiloText = (TextView) rootView.findViewById(R.id.sportKiloValue);
        breakfastKiloText = (TextView) rootView.findViewById(R.id.breakfastKiloValue);
        lunchKiloText = (TextView) rootView.findViewById(R.id.lunchKiloValue);
        dinnerKiloText = (TextView) rootView.findViewById(R.id.dinnerKiloValue);
        snacksKiloText = (TextView) rootView.findViewById(R.id.snacksKiloValue);

        scrollView.setOnScrollListener(this);
        detailsLayout.setOnClickListener(this);
        sportLayout.setOnClickListener(this);
        breakfastLayout.setOnClickListener(this);
        lunchLayout.setOnClickListener(this);
        dinnerLayout.setOnClickListener(this);
        snacksLayout.setOnClickListener(this);

        addSportButton.setOnClickListener(this);
        addBreakfastButton.setOnClickListener(this);
        addLunchButton.setOnClickListener(this);
        addDinnerButton.setOnClickListener(this);
        addSnacksButton.setOnClickListener(this);
        expandButton.setOnClickListener(this);


        // The number given to each adapter is its section code: 0 breakfast, 1 lunch, 2 dinner, 3
        // snacks, 4 sport. The same codes come back through onItemAction and are used by
        // openAddBite and deleteItem.
        sportItems = new ArrayList<PutBase>();
        sportAdapter = new SportDetailAdapter(getActivity(), sportItems, 4, this);
        sportList = (ListView) rootView.findViewById(R.id.sportList);
        sportList.setAdapter(sportAdapter);

        breakfastItems = new ArrayList<PutBase>();
        breakfastAdapter = new SportDetailAdapter(getActivity(), breakfastItems, 0, this);

        lunchItems = new ArrayList<PutBase>();
        lunchAdapter = new SportDetailAdapter(getActivity(), lunchItems, 1, this);

        dinnerItems = new ArrayList<PutBase>();
        dinnerAdapter = new SportDetailAdapter(getActivity(), dinnerItems, 2, this);

        snacksItems = new ArrayList<PutBase>();
        snacksAdapter = new SportDetailAdapter(getActivity(), snacksItems, 3, this);

        breakfastList = (ListView) rootView.findViewById(R.id.breakfastList);
        lunchList = (ListView) rootView.findViewById(R.id.lunchList);
        dinnerList = (ListView) rootView.findViewById(R.id.dinnerList);
        snacksList = (ListView) rootView.findViewById(R.id.snacksList);

        breakfastList.setAdapter(breakfastAdapter);
        lunchList.setAdapter(lunchAdapter);
        dinnerList.setAdapter(dinnerAdapter);
        snacksList.setAdapter(snacksAdapter);
    }

    /**
     * A stored metabolism of 0 is replaced by CaloryHelper's basal estimate. Expense is metabolism
     * plus exercise calories, and the balance is intake minus expense. Example: intake 1800,
     * metabolism 1500 and exercise 200 give expense 1700 and balance 100, so the surplus branch
     * sets state 2, shows 100 and highlights the increase tag. An intake of 1200 instead gives
     * -500, state 1, and 500 shown with the decrease tag.
     */
    private void updateSummary(ExerciseDietEntity record) {
        metabolism = record.getMetabolism() == 0 ?
                CaloryHelper.calculateBasalMetabolism(getActivity()) : record.getMetabolism();
        int totalIntake = record.getTotalIntake();
        int totalExpense = metabolism + record.getExCalory();
        int difference = totalIntake - totalExpense;
        // Zero totals show "- -" instead of a number.
        intakeText.setText(totalIntake == 0 ? "- -" : totalIntake + "");
        consumeText.setText(totalExpense == 0 ? "- -" : totalExpense + "");
        consumeDetailText.setText(getString(R.string.metabolism) + ":" + metabolism + "+"
                + getString(R.string.sportSportConsume) + ":" + record.getExCalory() + getString(R.string.sportKilocalorie));
        // A balance of exactly zero clears differText, which onScroll reads back as 0.
        if (difference == 0) {
            intakeState = 0;
            topTipText.setText(getString(R.string.intakeTip3));
            differText.setText("");
            increaseTag.setAlpha(0.1f);
            decreaseTag.setAlpha(0.1f);
            progressBar.setProgress(difference, 1);
        } else if (difference > 0) {
            intakeState = 2;
            topTipText.setText(getString(R.string.intakeTip2) + "/" + getString(R.string.sportKilocalorie));
            differText.setText(difference + "");
            increaseTag.setAlpha(1f);
            decreaseTag.setAlpha(0.1f);
            // A surplus goes to the progress bar with -1, while a deficit or zero uses 1; the bar
            // always gets the magnitude.
            progressBar.setProgress(difference, -1);
        } else {
            intakeState = 1;
            topTipText.setText(getString(R.string.intakeTip1) + "/" + getString(R.string.sportKilocalorie));
            differText.setText(Math.abs(difference) + "");
            increaseTag.setAlpha(0.1f);
            decreaseTag.setAlpha(1f);
            progressBar.setProgress(Math.abs(difference), 1);
        }
    }


    /**
     * Splits the day's records into the sport list and the meal lists.
     *
     * @param record
     */
    private void splitItems(ExerciseDietEntity record) {
        // All five lists are cleared first, so repeated calls rebuild rather than append.
        sportItems.clear();
        breakfastItems.clear();
        lunchItems.clear();
        dinnerItems.clear();
        snacksItems.clear();
        // Both sports and foods must be non-null for any entry to be listed. Otherwise the lists
        // stay empty, and sorting and refreshViews are not reached.
        if (record.getSports() == null || record.getFoods() == null) {
            return;
        }
        sportItems.addAll(record.getSports());
        // Foods are routed by their ftype string. A type outside the four names stays in the
        // record but appears in no list.
        for (SubmitFoodEntity item : record.getFoods()) {
            if (item.getFtype().equals("breakfast")) {
                breakfastItems.add(item);
            } else if (item.getFtype().equals("lunch")) {
                lunchItems.add(item);
            } else if (item.getFtype().equals("dinner")) {
                dinnerItems.add(item);
            } else if (item.getFtype().equals("snacks")) {
                snacksItems.add(item);
            }
        }

        // Sorting comes before refreshViews so the adapters render in upload-time order.
        sortAllLists();
        refreshViews();
    }

    private void sortAllLists() {
        Collections.sort(sportItems, uploadTimeComparator);
        Collections.sort(breakfastItems, uploadTimeComparator);
        Collections.sort(lunchItems, uploadTimeComparator);
        Collections.sort(dinnerItems, uploadTimeComparator);
        Collections.sort(snacksItems, uploadTimeComparator);
    }

    /**
     * Adds the calories of food and sport entities and returns the sum as text. Other PutBase
     * types add nothing, and an empty list gives "0".
     */
    public String sumCalories(List<PutBase> list) {
        int cal = 0;
        for (PutBase i : list) {
            if (i instanceof SubmitFoodEntity)
                cal += ((SubmitFoodEntity) i).getCalory();
            else if (i instanceof SubmitSportEntity)
                cal += ((SubmitSportEntity) i).getCalory();
        }
        return cal + "";
    }

    /**
     * The suggestion texts depend only on the current role's sex, so they are set once while the
     * views are built.
     */
    public void refreshSuggestions() {
        String sex = AccountManager.getInstance(getActivity()).getCurrentRole().getSex();
        suggestSport.setText(CaloryHelper.Suggest.SPORT.getSuggest(sex));
        suggestBreakfast.setText(CaloryHelper.Suggest.BREAKFAST.getSuggest(sex));
        suggestLunch.setText(CaloryHelper.Suggest.LUNCH.getSuggest(sex));
        suggestDinner.setText(CaloryHelper.Suggest.DINNER.getSuggest(sex));
        suggestSnacks.setText(CaloryHelper.Suggest.SNACK.getSuggest(sex));
    }


    /**
     * 开启添加食物页面
     */
    public void openAddBite(int typePosition) {
        // typePosition carries the meal code 0 to 3; detalisStart is false when opened from this
        // page.
        Intent intent = new Intent(getActivity(), AddBiteActivity.class);
        intent.putExtra("currDate", currDate);
        intent.putExtra("typePosition", typePosition);
        intent.putExtra("detalisStart", false);
        startActivity(intent);
    }

    /**
     * 开启添加运动页面
     */
    public void openAddSport() {
        Intent intent = new Intent(getActivity(), AddSportActivity.class);
        intent.putExtra("currDate", currDate);
        intent.putExtra("detalisStart", false);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Each add button maps to the same meal code the adapters use; sport has a single section,
        // so openAddSport takes no type.
        if (v.getId() == R.id.addSportBto) {
            openAddSport();
        } else if (v.getId() == R.id.addBreakfastBto) {
            openAddBite(0);
        } else if (v.getId() == R.id.addLunchBto) {
            openAddBite(1);
        } else if (v.getId() == R.id.addDinnerBto) {
            openAddBite(2);
        } else if (v.getId() == R.id.addSnacksBto) {
            openAddBite(3);
        } else if (v.getId() == R.id.expand) {
            // The expand button toggles the metabolism and exercise breakdown and swaps its icon
            // to match.
            if (consumeDetailText.getVisibility() == View.VISIBLE) {
                expandButton.setImageResource(R.mipmap.shouqi);
                consumeDetailText.setVisibility(View.GONE);
            } else {
                expandButton.setImageResource(R.mipmap.zhankai);
                consumeDetailText.setVisibility(View.VISIBLE);
            }
        } else if (v.getId() == R.id.detalisLayout) {
            Intent intent = new Intent(getActivity(), SfDetalisActivity.class);
            intent.putExtra("currDate", currDate);
            // REORDER_TO_FRONT brings an existing details activity forward instead of stacking a
            // new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        } else if (v.getId() == R.id.sportLayout) {
            // A section header toggles its list only when that list has entries, so an empty
            // section stays as laid out.
            if (sportItems.size() > 0) {
                if (sportList.getVisibility() == View.VISIBLE) {
                    sportList.setVisibility(View.GONE);
                } else {
                    sportList.setVisibility(View.VISIBLE);
                }
            }
        } else if (v.getId() == R.id.breakfastLayout) {
            if (breakfastItems.size() > 0) {
                if (breakfastList.getVisibility() == View.VISIBLE) {
                    breakfastList.setVisibility(View.GONE);
                } else {
                    breakfastList.setVisibility(View.VISIBLE);
                }
            }
        } else if (v.getId() == R.id.lunchLayout) {
            if (lunchItems.size() > 0) {
                if (lunchList.getVisibility() == View.VISIBLE) {
                    lunchList.setVisibility(View.GONE);
                } else {
                    lunchList.setVisibility(View.VISIBLE);
                }
            }
        } else if (v.getId() == R.id.dinnerLayout) {
            if (dinnerItems.size() > 0) {
                if (dinnerList.getVisibility() == View.VISIBLE) {
                    dinnerList.setVisibility(View.GONE);
                } else {
                    dinnerList.setVisibility(View.VISIBLE);
                }
            }
        } else if (v.getId() == R.id.snacksLayout) {
            if (snacksItems.size() > 0) {
                if (snacksList.getVisibility() == View.VISIBLE) {
                    snacksList.setVisibility(View.GONE);
                } else {
                    snacksList.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onItemAction(boolean add, int listType, PutBase item) {
        // add is true for an add action, which opens the add page for that section; otherwise the
        // item is deleted from it.
        if (add) {
            if (listType == 4) {
                openAddSport();
            } else {
                openAddBite(listType);
            }
        } else {
            deleteItem(listType, item);
        }
    }


    /**
     * Removes a record and updates the day's totals.
     *
     * @param listType 0-3 meals, 4 sport
     * @param item
     */
    public void deleteItem(int listType, PutBase item) {
        // The item goes to recordStore.saveRecord before the in-memory record changes. Each case
        // removes it from dailyRecord and subtracts its calories from the matching total; for
        // example, removing a 300 kcal lunch from an intake of 1800 leaves 1500. Foods lower the
        // intake and sport lowers the exercise calories. An unknown listType changes nothing in
        // memory but still rebuilds the views.
        recordStore.saveRecord(item);
        switch (listType) {
            case 0:
                breakfastItems.remove(item);
                dailyRecord.getFoods().remove(item);
                SubmitFoodEntity bf = (SubmitFoodEntity) item;
                dailyRecord.setTotalIntake((int) (dailyRecord.getTotalIntake() - bf.getCalory()));
                break;
            case 1:
                lunchItems.remove(item);
                dailyRecord.getFoods().remove(item);
                SubmitFoodEntity lf = (SubmitFoodEntity) item;
                dailyRecord.setTotalIntake((int) (dailyRecord.getTotalIntake() - lf.getCalory()));
                break;
            case 2:
                dinnerItems.remove(item);
                dailyRecord.getFoods().remove(item);
                SubmitFoodEntity df = (SubmitFoodEntity) item;
                dailyRecord.setTotalIntake((int) (dailyRecord.getTotalIntake() - df.getCalory()));
                break;
            case 3:
                snacksItems.remove(item);
                dailyRecord.getFoods().remove(item);
                SubmitFoodEntity sf = (SubmitFoodEntity) item;
                dailyRecord.setTotalIntake((int) (dailyRecord.getTotalIntake() - sf.getCalory()));
                break;
            case 4:
                sportItems.remove(item);
                dailyRecord.getSports().remove(item);
                SubmitSportEntity sp = (SubmitSportEntity) item;
                dailyRecord.setExCalory(dailyRecord.getExCalory() - sp.getCalory());
                break;
            default:
                break;
        }
        // splitItems rebuilds every section from dailyRecord, so the sections match the record
        // after removal; updateSummary then recomputes the balance.
        splitItems(dailyRecord);
        updateSummary(dailyRecord);

        // Subscribers receive the same edited dailyRecord object that this fragment keeps using.
        EventBus.getDefault().post(dailyRecord);
    }

    public void reloadData() {
        // Replaces dailyRecord with the stored record for currDate, so the sections and the
        // summary always come from the same loaded object.
        dailyRecord = recordStore.loadDietEntity(currDate);
        splitItems(dailyRecord);
        updateSummary(dailyRecord);
    }

    @Override
    public void onScroll(int distance) {
        // Logs the distance and the maximum scroll range, which is child height minus viewport
        // height. It then passes the distance, the shown balance parsed back to int (0 when empty)
        // and intakeState to the parent, which must be a HomeFragment.
        Log.i("FoodExerciseFragment", "onScroll: =" + distance);
        Log.i("FoodExerciseFragment", "能滚动的最大距离: =" + (scrollView.getChildAt(0).getMeasuredHeight() - scrollView.getHeight()));
        ((HomeFragment) getParentFragment()).updateTopEF(distance,
                TextUtils.isEmpty(differText.getText().toString()) ? 0 : Integer.parseInt(differText.getText().toString()), intakeState);
    }

    public void refreshViews() {
        // Adapters are notified first so ListViewUtils works on the new contents.
        sportAdapter.notifyDataSetChanged();
        breakfastAdapter.notifyDataSetChanged();
        lunchAdapter.notifyDataSetChanged();
        dinnerAdapter.notifyDataSetChanged();
        snacksAdapter.notifyDataSetChanged();

        ListViewUtils.setListViewHeight(sportList);
        ListViewUtils.setListViewHeight(breakfastList);
        ListViewUtils.setListViewHeight(lunchList);
        ListViewUtils.setListViewHeight(dinnerList);
        ListViewUtils.setListViewHeight(snacksList);

        // Each section shows its add button when empty and its calorie total when it has entries,
        // never both at once.
        if (sportItems.size() == 0) {
            addSportButton.setVisibility(View.VISIBLE);
            sportValueLayout.setVisibility(View.GONE);
        } else {
            addSportButton.setVisibility(View.GONE);
            sportValueLayout.setVisibility(View.VISIBLE);
            sportKiloText.setText(sumCalories(sportItems));
        }

        if (breakfastItems.size() == 0) {
            addBreakfastButton.setVisibility(View.VISIBLE);
            breakfastValueLayout.setVisibility(View.GONE);
        } else {
            addBreakfastButton.setVisibility(View.GONE);
            breakfastValueLayout.setVisibility(View.VISIBLE);
            breakfastKiloText.setText(sumCalories(breakfastItems));
        }

        if (lunchItems.size() == 0) {
            addLunchButton.setVisibility(View.VISIBLE);
            lunchValueLayout.setVisibility(View.GONE);
        } else {
            addLunchButton.setVisibility(View.GONE);
            lunchValueLayout.setVisibility(View.VISIBLE);
            lunchKiloText.setText(sumCalories(lunchItems));
        }

        if (dinnerItems.size() == 0) {
            addDinnerButton.setVisibility(View.VISIBLE);
            dinnerValueLayout.setVisibility(View.GONE);
        } else {
            addDinnerButton.setVisibility(View.GONE);
            dinnerValueLayout.setVisibility(View.VISIBLE);
            dinnerKiloText.setText(sumCalories(dinnerItems));
        }

        if (snacksItems.size() == 0) {
            addSnacksButton.setVisibility(View.VISIBLE);
            snacksValueLayout.setVisibility(View.GONE);
        } else {
            addSnacksButton.setVisibility(View.GONE);
            snacksValueLayout.setVisibility(View.VISIBLE);
            snacksKiloText.setText(sumCalories(snacksItems));
        }

    }
}
