/*
 * Lets the user pick foods for the four meals of one day and submit them together. Each category
 * tab (built from dataHelper's categories) and the search screen feed picks in. Picks arrive
 * through onSelected from the keyboard dialog, or as a SelectFootHelp event on EventBus. Picks
 * land in one of four per-meal lists chosen by mealType. After every change the same refresh
 * sequence runs: button state, totals, then the flattened list shown in the selection panel,
 * followed by a "重置" string event. submitSelection turns every pick into a SubmitFoodEntity for
 * FoodSportRepository, then either leaves the screen or reopens the date picker, depending on
 * finishOnSave.
 */
package com.solbevio.btcontrol.sportandfoot;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbevio.btcontrol.adapter.AddBiteAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.dialog.BaseDialog;
import com.solbevio.btcontrol.dialog.DatePickerPopup;
import com.solbevio.btcontrol.dialog.FoodKeyboardDialog;
import com.solbevio.btcontrol.dialog.FoodTypePopup;
import com.solbevio.btcontrol.helper.MonthView;
import com.solbevio.btcontrol.homePage.datatype.DataTypeActivity;
import com.solbevio.btcontrol.sportandfoot.help.CaloryHelper;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.business.JsonUtil;
import com.solbevio.code.code.util.ActivityStack;
import com.solbevio.code.code.util.BiteDataHelper;
import com.solbevio.code.code.util.DateUtil;
import com.solbevio.code.code.util.DensityUtil;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.model.ExerciseDietEntity;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.sport.BiteEnty;
import com.solbevio.code.model.sport.SelectFootHelp;
import com.solbevio.code.model.sport.SubmitFoodEntity;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc 添加食物页(食物库) 同时显示时间
 */

public class AddBiteActivity extends FragmentActivity implements View.OnClickListener,
        FoodKeyboardDialog.OnFoodSelectListener, FoodTypePopup.FoodTypeSelectListener, MonthView.OnDateSelectListener {

    /**
     * Shown before leaving or changing the date while picks are pending; it reports clicks to this
     * activity's onClick, where its exitText and cancelText ids are handled.
     */
    private BaseDialog confirmDialog;
    /**
     * Read from the "detalisStart" extra; when set, a finishing submit always opens the details
     * screen.
     */
    private boolean openedFromDetails;
    /**
     * Held in yyyy-MM-dd form, which refreshDateText converts from and submitSelection compares
     * with DateUtil.getCurrentDate.
     */
    private String currentDate;

    /**
     * 饮食种类
     */
    public int mealType = 0;

    private TextView titleText;
    private ImageView backIcon;
    private ImageView dateIcon;
    private TextView clearText;
    private TextView timeText;
    private LinearLayout titleBarLayout;
    private LinearLayout searchLayout;
    public BiteDataHelper dataHelper;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<String> categories;
    private List<Fragment> fragments;
    private LinearLayout colorLayout;
    private LinearLayout fragmentContainer;
    private AddBrandFragment brandFragment;
    /**
     * Decides what submitSelection and the dialog's cancel do: true leaves the screen, false
     * reopens the date picker and clears the picks. Back handling and the confirm button set it
     * true; the date icon sets it false.
     */
    private boolean finishOnSave;
    private FoodKeyboardDialog bitePopup;
    private LinearLayout popLayout;
    private TextView sumCountText;
    private TextView sumKiloText;
    private TextView sureButton;
    private LinearLayout selectLayout;
    /**
     * Flattened view of the four meal lists, rebuilt by refreshSelectedList in breakfast, lunch,
     * supper, snack order and shown in selectRecyclerView.
     */
    private List<SelectFootHelp> selectedHelps;
    private AddBiteAdapter selectAdapter;
    private RecyclerView selectRecyclerView;
    private FoodTypePopup popupHelper;
    private DatePickerPopup datePopup;
    private FoodSportRepository submitter;
    /**
     * One list per meal. Each entry carries the localized meal name set by addToMealList, which
     * removeFromMealList later uses to find the list again.
     */
    private List<SelectFootHelp> breakfastList;
    private List<SelectFootHelp> lunchList;
    private List<SelectFootHelp> supperList;
    private List<SelectFootHelp> snackList;

    // ==================== 生命周期 ====================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. timeText must be looked up before refreshDateText, categories must
        // be loaded before setupViewPager, and fragmentContainer must exist before
        // initBrandFragment registers its listener on it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bite);
        dataHelper = new BiteDataHelper(this);
        submitter = new FoodSportRepository(this);
        confirmDialog = new BaseDialog(this);
        confirmDialog.setOnClickListener(this);
        titleBarLayout = (LinearLayout) findViewById(R.id.titleBarLayout);
        backIcon = (ImageView) findViewById(R.id.common_back);
        dateIcon = (ImageView) findViewById(R.id.dateIcon);
        titleText = (TextView) findViewById(R.id.titleName);
        timeText = (TextView) findViewById(R.id.timeText);
        clearText = (TextView) findViewById(R.id.clearText);
        // Expected in yyyy-MM-dd form, because refreshDateText converts from that pattern.
        currentDate = getIntent().getStringExtra("currDate");
        openedFromDetails = getIntent().getBooleanExtra("detalisStart", false);
        refreshDateText();
        searchLayout = (LinearLayout) findViewById(R.id.searchLayout);
        // Pads the title bar by the status bar height so its content sits below the status bar.
        titleBarLayout.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        popupHelper = new FoodTypePopup(this, this);
        datePopup = new DatePickerPopup(this, "food", this);
        titleText.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        dateIcon.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        clearText.setOnClickListener(this);
        categories = dataHelper.getCategories();
        colorLayout = (LinearLayout) findViewById(R.id.colorLayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        setupViewPager();

        bitePopup = new FoodKeyboardDialog(this, this);
        popLayout = (LinearLayout) findViewById(R.id.popLayout);
        sumCountText = (TextView) findViewById(R.id.sumCountText);
        sumKiloText = (TextView) findViewById(R.id.sumKiloText);
        sureButton = (TextView) findViewById(R.id.sureBto);
        sureButton.setOnClickListener(this);
        popLayout.setOnClickListener(this);
        // Stays disabled until something is picked; updateButtons toggles it with sumCountText and
        // sureButton.
        popLayout.setEnabled(false);
        selectedHelps = new ArrayList<>();
        selectLayout = (LinearLayout) findViewById(R.id.selectLayout);
        // Top padding is the value returned for the title bar's height plus 10 dp, so the
        // selection panel's list begins below the title bar.
        selectLayout.setPadding(0, DensityUtil.getViewHeight(titleBarLayout) + DensityUtil.dip2px(this, 10.0F), 0, 0);
        selectRecyclerView = (RecyclerView) findViewById(R.id.selectRecyclerView);
        selectAdapter = new AddBiteAdapter(this);
        selectAdapter.setItems(selectedHelps);
        selectRecyclerView.setAdapter(selectAdapter);
        selectRecyclerView.setItemAnimator(new DefaultItemAnimator());
        selectRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter also supplies the sticky section headers for the selected-items list.
        selectRecyclerView.addItemDecoration(new StickyRecyclerHeadersDecoration(selectAdapter));
        selectLayout.setOnClickListener(this);
        fragmentContainer = (LinearLayout) findViewById(R.id.fragmentContent);
        initBrandFragment();
        breakfastList = new ArrayList<>();
        lunchList = new ArrayList<>();
        supperList = new ArrayList<>();
        snackList = new ArrayList<>();
        // Registered last, after all views and lists that the subscriber methods touch have been
        // created.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration made in onCreate so this activity stops receiving events once
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    // ==================== 事件处理 ====================

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSearchBiteEntity(SelectFootHelp help) {
        saveBiteEntity(help.getBiteEnty());
        addToMealList(help);
        updateButtons();
        updateTotals();
        refreshSelectedList();
        EventBus.getDefault().post("重置");
    }

    /**
     * 添加到对应的餐
     */
    private void addToMealList(SelectFootHelp help) {
        // Tags the pick with the localized meal name and merges it into the list for the current
        // mealType. With a mealType outside 0 to 3, nothing is added.
        if (mealType == 0) {
            help.setType(getString(R.string.sportBreakfast));
            addOrMergeHelp(breakfastList, help);
        } else if (mealType == 1) {
            help.setType(getString(R.string.sportLunch));
            addOrMergeHelp(lunchList, help);
        } else if (mealType == 2) {
            help.setType(getString(R.string.sportSupper));
            addOrMergeHelp(supperList, help);
        } else if (mealType == 3) {
            help.setType(getString(R.string.sportExtraMeal));
            addOrMergeHelp(snackList, help);
        }
    }

    /**
     * Finds the list by comparing the stored type text with the same string resources
     * addToMealList used. A type matching none of them removes nothing.
     */
    private void removeFromMealList(SelectFootHelp help) {
        String type = help.getType();
        if (type.equals(getString(R.string.sportBreakfast))) {
            breakfastList.remove(help);
        } else if (type.equals(getString(R.string.sportLunch))) {
            lunchList.remove(help);
        } else if (type.equals(getString(R.string.sportSupper))) {
            supperList.remove(help);
        } else if (type.equals(getString(R.string.sportExtraMeal))) {
            snackList.remove(help);
        }
    }

    /**
     * Adds the brand fragment to the container. The first onTypeSelected call is deferred until
     * the container is attached to a window, because commit only schedules the transaction. The
     * listener removes itself, so it fires once. A missing "typePosition" extra defaults to 0,
     * which is breakfast.
     */
    private void initBrandFragment() {
        brandFragment = new AddBrandFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fragmentContent, brandFragment);
        fragmentTransaction.commit();
        fragmentContainer.getViewTreeObserver().addOnWindowAttachListener(new ViewTreeObserver.OnWindowAttachListener() {
            @Override
            public void onWindowAttached() {
                fragmentContainer.getViewTreeObserver().removeOnWindowAttachListener(this);
                onTypeSelected(getIntent().getIntExtra("typePosition", 0));
            }

            @Override
            public void onWindowDetached() {

            }
        });
    }

    /**
     * Builds one fragment per category, so the pager, the tabs and categories all share the same
     * indices. Setting page 1 and then page 0 makes the pager pass through a page change and end
     * on the first tab.
     */
    private void setupViewPager() {
        buildFragments();
        SportPagerAdapter pagerAdapter = new SportPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        setupTabs();
        viewPager.setCurrentItem(1);
        viewPager.setCurrentItem(0);
    }

    /**
     * Relies on setupWithViewPager having created exactly one tab per fragment. buildFragments
     * makes one fragment per category, so getTabAt never goes out of range here.
     */
    private void setupTabs() {
        for (int tabIndex = 0; tabIndex < categories.size(); tabIndex++) {
            TabLayout.Tab tab = tabLayout.getTabAt(tabIndex);
            tab.setCustomView(getCategoryView(tabIndex));
        }
    }

    /**
     * Builds entities in meal order with the server keys "breakfast", "lunch", "dinner" and
     * "snacks". Basal metabolism is computed once and copied into every entity. When finishing,
     * the details screen opens if the screen came from details or the chosen date is not today. An
     * ExerciseDietEntity event is then posted, and both DataTypeActivity and this activity close.
     * Otherwise the date picker reopens with fresh data and all picks are cleared.
     */
    private void submitSelection() {
        RoleInfo roleInfo = AccountManager.getInstance(this).getRoleInfo();
        List<SubmitFoodEntity> submitList = new ArrayList<>();
        int basalMetabolism = CaloryHelper.calculateBasalMetabolism(this);
        for (SelectFootHelp help : breakfastList) {
            submitList.add(buildSubmitEntity(roleInfo.getAccount_id(), roleInfo.getId(), basalMetabolism, help, "breakfast"));
        }
        for (SelectFootHelp help : lunchList) {
            submitList.add(buildSubmitEntity(roleInfo.getAccount_id(), roleInfo.getId(), basalMetabolism, help, "lunch"));
        }
        for (SelectFootHelp help : supperList) {
            submitList.add(buildSubmitEntity(roleInfo.getAccount_id(), roleInfo.getId(), basalMetabolism, help, "dinner"));
        }
        for (SelectFootHelp help : snackList) {
            submitList.add(buildSubmitEntity(roleInfo.getAccount_id(), roleInfo.getId(), basalMetabolism, help, "snacks"));
        }
        submitter.updateFoods(submitList);
        if (finishOnSave) {
            if (openedFromDetails) {
                openDetails();
            } else if (!currentDate.equals(DateUtil.getCurrentDate())) {
                openDetails();
            }
            EventBus.getDefault().post(new ExerciseDietEntity());
            ActivityStack.getInstance().finishActivity(DataTypeActivity.class);
            finish();
        } else {
            datePopup.showAtAnchor(titleText);
            datePopup.loadData();
            clearAll();
        }

    }

    /**
     * Rebuilds the shown list from scratch, so removals and merged quantities show up after each
     * change.
     */
    private void refreshSelectedList() {
        selectedHelps.clear();
        if (breakfastList.size() > 0) {
            selectedHelps.addAll(breakfastList);
        }
        if (lunchList.size() > 0) {
            selectedHelps.addAll(lunchList);
        }
        if (supperList.size() > 0) {
            selectedHelps.addAll(supperList);
        }
        if (snackList.size() > 0) {
            selectedHelps.addAll(snackList);
        }
        selectAdapter.setItems(selectedHelps);
    }

    /**
     * Maps a category name to its tab icon selector. For example, "水果" yields the fruits selector,
     * and any name not listed falls back to the common user selector.
     */
    public int getCategoryIcon(String category) {
        int result = R.drawable.cat_common_user_selector;
        if (category.equals("品牌餐饮")) {
            result = R.drawable.cat_brand_selector;
        } else if (category.equals("饼干糕点")) {
            result = R.drawable.cat_cake_selector;
        } else if (category.equals("糖果")) {
            result = R.drawable.cat_candy_selector;
        } else if (category.equals("饮料饮品")) {
            result = R.drawable.cat_drinks_selector;
        } else if (category.equals("肉蛋类")) {
            result = R.drawable.cat_egg_selector;
        } else if (category.equals("快餐")) {
            result = R.drawable.cat_fast_food_selector;
        } else if (category.equals("水果")) {
            result = R.drawable.cat_fruits_selector;
        } else if (category.equals("坚果")) {
            result = R.drawable.cat_nut_selector;
        } else if (category.equals("零食")) {
            result = R.drawable.cat_snacks_selector;
        } else if (category.equals("主食")) {
            result = R.drawable.cat_staple_food_selector;
        } else if (category.equals("蔬菜")) {
            result = R.drawable.cat_vegetables_selector;
        }
        return result;
    }

    /**
     * The mealType parameter is the server meal key, not the field of the same name. The date
     * comes from the text shown in timeText, converted from yyyy/MM/dd back to yyyy-MM-dd. The
     * unit is "g" for unit id -1, "ml" for -2, and otherwise the whole unit object as JSON.
     * Calories are rounded per item; for example, quantity 3 at 120 kcal per unit gives 360.
     */
    public SubmitFoodEntity buildSubmitEntity(int accountId, int roleId, int basalMetabolism, SelectFootHelp help, String mealType) {
        SubmitFoodEntity entity = new SubmitFoodEntity();
        entity.setAccount_id(accountId);
        entity.setRole_id(roleId);
        entity.setName(help.getBiteEnty().getName());
        entity.setQuantity(help.getSelectNumber());
        entity.setFood_id(help.getBiteEnty().getId());
        String dateStr = DateUtil.convertFormat(timeText.getText().toString(), "yyyy/MM/dd", "yyyy-MM-dd");
        entity.setDate(dateStr);
        entity.setUpload_time(DateUtil.getCurrentTime());
        String unitValue = help.getBiteUnit().getUnit_id() != -1 ? help.getBiteUnit().getUnit_id() == -2 ? "ml" : JsonUtil.toJson(help.getBiteUnit()) : "g";
        entity.setDate(dateStr);
        entity.setUnit(unitValue);
        entity.setCalory(Math.round(help.getSelectNumber() * help.getBiteUnit().getUnitKilo()));
        entity.setFtype(mealType);
        entity.setMetabolism(basalMetabolism);
        return entity;
    }

    /**
     * Shows currentDate with slashes instead of dashes. buildSubmitEntity later reverses this
     * conversion.
     */
    public void refreshDateText() {
        timeText.setText(DateUtil.convertFormat(currentDate, "yyyy-MM-dd", "yyyy/MM/dd"));
    }

    // ==================== 回调方法 ====================

    @Override
    public void onTypeSelected(int position) {
        mealType = position;
        int barColor;
        switch (position) {
            case 0:
                titleText.setText(getString(R.string.sportAddBreakfast));
                barColor = getResources().getColor(R.color.sport_breakfast_color);
                titleBarLayout.setBackgroundColor(barColor);
                colorLayout.setBackgroundColor(barColor);
                tabLayout.setBackgroundColor(barColor);
                brandFragment.setTitleBarColor(R.color.sport_breakfast_color);
                break;
            case 1:
                titleText.setText(getString(R.string.sportAddLunch));
                barColor = getResources().getColor(R.color.sport_lunch_color);
                titleBarLayout.setBackgroundColor(barColor);
                colorLayout.setBackgroundColor(barColor);
                tabLayout.setBackgroundColor(barColor);
                brandFragment.setTitleBarColor(R.color.sport_lunch_color);
                break;
            case 2:
                titleText.setText(getString(R.string.sportAddSupper));
                barColor = getResources().getColor(R.color.sport_supper_color);
                titleBarLayout.setBackgroundColor(barColor);
                colorLayout.setBackgroundColor(barColor);
                tabLayout.setBackgroundColor(barColor);
                brandFragment.setTitleBarColor(R.color.sport_supper_color);
                break;
            case 3:
                titleText.setText(getString(R.string.sportAddExtraMeal));
                barColor = getResources().getColor(R.color.sport_extrameal_color);
                titleBarLayout.setBackgroundColor(barColor);
                colorLayout.setBackgroundColor(barColor);
                tabLayout.setBackgroundColor(barColor);
                brandFragment.setTitleBarColor(R.color.sport_extrameal_color);
                break;
        }
        EventBus.getDefault().post("重置");
    }

    /**
     * Shows the quantity keyboard at the top of the title bar, then hands it the food. The chosen
     * amount comes back through onSelected.
     */
    public void showBitePopup(BiteEnty biteEnty) {
        bitePopup.showAtLocation(titleBarLayout, Gravity.TOP, 0, 0);
        bitePopup.setBiteEntry(biteEnty);
    }

    @Override
    public void onSelected(SelectFootHelp help) {
        addToMealList(help);
        updateButtons();
        updateTotals();
        refreshSelectedList();
        EventBus.getDefault().post("重置");
    }

    @Override
    public void onDateSelected(Calendar calendar) {
        datePopup.dismiss();
        currentDate = DateUtil.formatTime(calendar.getTimeInMillis(), "yyyy-MM-dd");
        refreshDateText();
    }

    // ==================== 辅助方法 ====================

    public void markBitesChecked(List<BiteEnty> bites) {
        if (mealType == 0) {
            markCheckedInList(breakfastList, bites);
        } else if (mealType == 1) {
            markCheckedInList(lunchList, bites);
        } else if (mealType == 2) {
            markCheckedInList(supperList, bites);
        } else if (mealType == 3) {
            markCheckedInList(snackList, bites);
        }
    }

    /**
     * Duplicates are found through SelectFootHelp equality. A duplicate adds its quantity to the
     * existing entry, for example 2 plus 3 gives 5. The new object itself is dropped.
     */
    public void addOrMergeHelp(List<SelectFootHelp> helpList, SelectFootHelp help) {
        if (helpList.contains(help)) {
            SelectFootHelp existing = helpList.get(helpList.indexOf(help));
            existing.setSelectNumber(existing.getSelectNumber() + help.getSelectNumber());
        } else {
            helpList.add(help);
        }
    }

    /**
     * Match by BiteEnty equality. Only the first equal entry in bites is flagged for each pick.
     */
    public void markCheckedInList(List<SelectFootHelp> helpList, List<BiteEnty> bites) {
        for (SelectFootHelp help : helpList) {
            BiteEnty enty = help.getBiteEnty();
            if (bites.contains(enty)) {
                bites.get(bites.indexOf(enty)).setCheck(true);
            }
        }
    }

    /**
     * Inflated without a parent so it can be used as a tab's custom view. It shows the category
     * name and the icon from getCategoryIcon.
     */
    public View getCategoryView(int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.bite_type_gridview_item, null);
        TextView nameText = (TextView) view.findViewById(R.id.nameText);
        nameText.setText(categories.get(position));
        ImageView icon = (ImageView) view.findViewById(R.id.img);
        icon.setImageResource(getCategoryIcon(categories.get(position)));
        return view;
    }

    /**
     * "品牌餐饮" gets a FoodBrandFragment and every other category gets a FootChildFragment, in
     * category order, so fragment index matches tab index.
     */
    public void buildFragments() {
        fragments = new ArrayList<>();
        for (int i = 0; i < categories.size(); i++) {
            String category = categories.get(i);
            if (category.equals("品牌餐饮")) {
                fragments.add(FoodBrandFragment.newInstance(category));
            } else {
                fragments.add(FootChildFragment.newInstance(category));
            }
        }
    }

    /**
     * Overwrites the food's brand with the first entry from dataHelper.getBrands() before saving,
     * so that list must not be empty.
     */
    public void saveBiteEntity(BiteEnty biteEnty) {
        biteEnty.setBrand((String) dataHelper.getBrands().get(0));
        dataHelper.saveBite(biteEnty);
    }

    /**
     * After removing a pick it runs the shared refresh. It fades the selection panel out once all
     * four meal lists are empty.
     */
    public void onHelpRemoved(SelectFootHelp help) {
        removeFromMealList(help);
        updateButtons();
        updateTotals();
        refreshSelectedList();
        EventBus.getDefault().post("重置");
        if (breakfastList.size() == 0 && lunchList.size() == 0 && supperList.size() == 0 && snackList.size() == 0) {
            hideSelectPanel();
        }
    }

    /**
     * Filters the brand fragment, makes its container visible, then slides it in from 800 px to
     * the right.
     */
    public void showBrandFragment(String brandName) {
        brandFragment.filterByBrand(brandName);
        fragmentContainer.setVisibility(View.VISIBLE);
        slideInBrandPanel();
    }

    /**
     * Appends the brands of the current meal's picks to brandList. Brands already in brandList are
     * skipped, so repeat calls do not duplicate entries.
     */
    public void fillBrandList(List<String> brandList) {
        if (mealType == 0) {
            collectBrands(breakfastList, brandList);
        } else if (mealType == 1) {
            collectBrands(lunchList, brandList);
        } else if (mealType == 2) {
            collectBrands(supperList, brandList);
        } else if (mealType == 3) {
            collectBrands(snackList, brandList);
        }
    }

    public void collectBrands(List<SelectFootHelp> helpList, List<String> brandList) {
        for (SelectFootHelp help : helpList) {
            BiteEnty enty = help.getBiteEnty();
            if (!brandList.contains(enty.getBrand())) {
                brandList.add(enty.getBrand());
            }
        }
    }

    /**
     * Passes currentDate, the picked day in yyyy-MM-dd form, to the details screen.
     */
    public void openDetails() {
        Intent intent = new Intent(this, SfDetalisActivity.class);
        intent.putExtra("currDate", currentDate);
        startActivity(intent);
    }

    public void slideInBrandPanel() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(fragmentContainer, "translationX", 800, 0);
        animator.setDuration(500);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.start();
    }

    /**
     * The container becomes GONE only when the 500 ms slide ends. Until then handleBack still sees
     * it as visible.
     */
    public void slideOutBrandPanel() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(fragmentContainer, "translationX", 0, 800);
        animator.setDuration(500);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                fragmentContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Back closes layers in order: the selection panel at once, then the brand panel by sliding it
     * out. With nothing picked it finishes. Otherwise it asks for confirmation with finishOnSave
     * set, so saving from the dialog leaves the screen.
     */
    public void handleBack() {
        if (selectLayout.getVisibility() == View.VISIBLE) {
            selectLayout.setVisibility(View.GONE);
        } else if (fragmentContainer.getVisibility() == View.VISIBLE) {
            slideOutBrandPanel();
        } else if (breakfastList.size() <= 0 && lunchList.size() <= 0 && supperList.size() <= 0 && snackList.size() <= 0) {
            finish();
        } else {
            finishOnSave = true;
            confirmDialog.show();
        }
    }

    /**
     * The three controls are enabled exactly when at least one meal list has an entry.
     */
    public void updateButtons() {
        if (breakfastList.size() <= 0 && lunchList.size() <= 0 && supperList.size() <= 0 && snackList.size() <= 0) {
            popLayout.setEnabled(false);
            sumCountText.setEnabled(false);
            sureButton.setEnabled(false);
        } else {
            popLayout.setEnabled(true);
            sumCountText.setEnabled(true);
            sureButton.setEnabled(true);
        }
    }

    /**
     * The count is the number of entries, so merged duplicates count once. Calories are rounded
     * per item before summing, which matches buildSubmitEntity; for example, two items of 0.4 kcal
     * each give 0, not 1.
     */
    public void updateTotals() {
        sumCountText.setText("" + (breakfastList.size() + lunchList.size() + supperList.size() + snackList.size()));
        int totalCalories = 0;
        for (SelectFootHelp help : breakfastList) {
            float quantity = help.getSelectNumber();
            totalCalories += Math.round(help.getBiteUnit().getUnitKilo() * quantity);
        }
        for (SelectFootHelp help : lunchList) {
            float quantity = help.getSelectNumber();
            totalCalories += Math.round(help.getBiteUnit().getUnitKilo() * quantity);
        }
        for (SelectFootHelp help : supperList) {
            float quantity = help.getSelectNumber();
            totalCalories += Math.round(help.getBiteUnit().getUnitKilo() * quantity);
        }
        for (SelectFootHelp help : snackList) {
            float quantity = help.getSelectNumber();
            totalCalories += Math.round(help.getBiteUnit().getUnitKilo() * quantity);
        }
        sumKiloText.setText("累计食物摄入" + totalCalories + "千卡");
    }

    /**
     * Fades the panel in over 200 ms after making it visible so the fade can be seen.
     */
    public void showSelectPanel() {
        selectLayout.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(selectLayout, "alpha", 0, 1);
        animator.setDuration(200);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    /**
     * Closes any swiped rows first, then fades out. At the end the panel is set INVISIBLE rather
     * than GONE, and the popLayout toggle treats that as hidden.
     */
    public void hideSelectPanel() {
        selectAdapter.collapseSwipes();
        ObjectAnimator animator = ObjectAnimator.ofFloat(selectLayout, "alpha", 1, 0);
        animator.setDuration(200);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                selectLayout.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Empties all four meal lists, fades the panel, refreshes buttons and totals, and posts "清除"
     * to EventBus subscribers.
     */
    public void clearAll() {
        breakfastList.clear();
        lunchList.clear();
        supperList.clear();
        snackList.clear();
        hideSelectPanel();
        updateButtons();
        updateTotals();
        EventBus.getDefault().post("清除");
    }

    // ==================== 点击事件 ====================

    @Override
    public void onBackPressed() {
        // Routes the system back key through the same layered handling as the on-screen back icon.
        handleBack();
    }

    @Override
    public void onClick(View v) {
        if (clearText == v) {
            clearAll();
        } else if (v.getId() == R.id.titleName) {
            popupHelper.showWithTitle(titleText, titleText.getText().toString());
        } else if (v.getId() == R.id.common_back) {
            handleBack();
        } else if (v.getId() == R.id.dateIcon) {
            if (breakfastList.size() <= 0 && lunchList.size() <= 0 && supperList.size() <= 0 && snackList.size() <= 0) {
                datePopup.showAtAnchor(titleText);
            } else {
                finishOnSave = false;
                confirmDialog.show();
            }
        } else if (v.getId() == R.id.searchLayout) {
            Intent intent;
            intent = new Intent(this, FootSearchActivity.class);
            intent.putExtra("footType", mealType);
            startActivity(intent);
            overridePendingTransition(R.anim.alpha_in, 0);
        } else if (v.getId() == R.id.popLayout) {
            if (selectLayout.getVisibility() == View.VISIBLE) {
                hideSelectPanel();
            } else {
                showSelectPanel();
            }
        } else if (v.getId() == R.id.selectLayout) {
            hideSelectPanel();
        } else if (v.getId() == R.id.sureBto) {
            finishOnSave = true;
            submitSelection();
        } else if (v.getId() == R.id.exitText) {
            submitSelection();
        } else if (v.getId() == R.id.cancelText) {
            if (finishOnSave) {
                finish();
            } else {
                datePopup.showAtAnchor(titleText);
                clearAll();
            }
        }
    }

}
