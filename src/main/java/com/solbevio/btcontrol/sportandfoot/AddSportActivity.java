/*
 * Lets the user pick exercises for a day and save them. Category tabs (each a SportChildFragment),
 * a search screen and a keyboard popup feed entries into selectedSports. That list drives the
 * bottom bar count, the calorie total and the swipe list in the select panel. After each change,
 * the "重置" label is posted on the default EventBus so the lists refresh their check marks; after
 * the selection is dropped, the "清除" label is posted. submitSports writes the selection through
 * the DAO and FoodSportRepository, and the submitting flag then decides whether the screen closes
 * or the date picker opens for another day.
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
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbevio.btcontrol.adapter.SwipeSportAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.dialog.BaseDialog;
import com.solbevio.btcontrol.dialog.DatePickerPopup;
import com.solbevio.btcontrol.dialog.SportKeyboardPopup;
import com.solbevio.btcontrol.helper.MonthView;
import com.solbevio.btcontrol.homePage.datatype.DataTypeActivity;
import com.solbevio.btcontrol.sportandfoot.help.CaloryHelper;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.database.SportEntityDao;
import com.solbevio.code.code.util.ActivityStack;
import com.solbevio.code.code.util.DateUtil;
import com.solbevio.code.code.util.DensityUtil;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.code.util.SportDataStore;
import com.solbevio.code.model.ExerciseDietEntity;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.sport.SportEntity;
import com.solbevio.code.model.sport.SubmitSportEntity;
import com.solbevio.code.view.complexlistview.DividerItemDecoration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddSportActivity extends FragmentActivity implements View.OnClickListener, SportKeyboardPopup.OnSportSavedListener, MonthView.OnDateSelectListener {
    /**
     * Public field; here it supplies the tab list in onCreate and receives sports in
     * assignDefaultType.
     */
    public SportDataStore sportStore;
    private FoodSportRepository sportRecordSaver;

    // Title
    private LinearLayout titleBarLayout;
    private ImageView backButton, dateIcon;
    private TextView timeText;

    // Toolbar
    private LinearLayout searchLayout;

    // ViewPager
    private ViewPager viewPager;
    private TabLayout tabs;
    private List<Fragment> fragments;
    private List<String> sportTypes;

    // Exit Dialog
    private BaseDialog exitDialog;
    /**
     * Chooses what happens around the exit dialog. True means leaving the screen (back with a
     * selection, or the confirm button); false means the user is changing the date while sports
     * are still selected.
     */
    private boolean submitting;

    // Sport Popup
    private SportKeyboardPopup sportPopup;

    // Date Dialog
    private DatePickerPopup dateDialog;
    /**
     * Date in yyyy-MM-dd taken from the launching intent, while timeText shows it as yyyy/MM/dd.
     * submitSports calls equals on it, so the intent must supply it.
     */
    private String currDate;

    // Select List Dialog
    private LinearLayout selectLayout;
    private TextView clearText;
    private RecyclerView selectRecyclerView;
    private SwipeSportAdapter selectAdapter;

    // Sport EventBus
    private static final String RESET = "重置";
    private static final String CLEAR = "清除";

    // Bottom Button
    private LinearLayout popLayout;
    private TextView sumCountText, sumKiloText, sureButton;
    /**
     * The working selection. contains and indexOf on it rely on SportEntity equality, so an equal
     * entity coming from another list finds the selected instance.
     */
    private List<SportEntity> selectedSports;

    // Detalis
    private boolean fromDetail;

    private TextView typeNameText;

    /**
     * The pager must be set up before initTabViews, because setupWithViewPager creates the tabs
     * that receive the custom views.
     */
    private void initViewPager() {
        createFragments();
        SportPagerAdapter pagerAdapter = new SportPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        tabs.setupWithViewPager(viewPager);
        initTabViews();
        // switch to the second page and back to the first one
        viewPager.setCurrentItem(1);
        viewPager.setCurrentItem(0);
    }

    private void initTabViews() {
        for (int i = 0; i < sportTypes.size(); i++) {
            // Expects one tab per sport type; getTabAt returns null past the tab count, and this
            // line would then throw.
            tabs.getTabAt(i).setCustomView(createTabView(i));
        }
    }

    /**
     * 提交运动数据
     */
    private void submitSports() {
        // Each selected sport becomes a SubmitSportEntity, saved one by one through
        // SportEntityDao; the batch is then sorted and passed to sportRecordSaver. The date is
        // read from the displayed timeText, so on the date-change path the sports are stored under
        // the date shown before the picker opens.
        RoleInfo roleInfo = AccountManager.getInstance(this).getRoleInfo();
        List<SubmitSportEntity> list = new ArrayList<>();
        int metabolism = CaloryHelper.calculateBasalMetabolism(this);

        String date = DateUtil.convertFormat(timeText.getText().toString(), "yyyy/MM/dd", "yyyy-MM-dd");

        for (SportEntity sportEntity : selectedSports) {
            SubmitSportEntity entity = new SubmitSportEntity(roleInfo.getId(),
                    sportEntity.getName(), sportEntity.getMin(), date, sportEntity.getId(), sportEntity.getKilo());
            entity.setUpload_time(DateUtil.getCurrentTime());
            entity.setAccount_id(roleInfo.getAccount_id());
            entity.setMetabolism(metabolism);
            SportEntityDao.getInstance(this).save(entity);
            list.add(entity);
        }

        // Upload times are compared as strings, that is, lexicographically.
        Collections.sort(list, new Comparator<SubmitSportEntity>() {
            @Override
            public int compare(SubmitSportEntity recordEntity, SubmitSportEntity t1) {
                return recordEntity.getUpload_time().compareTo(t1.getUpload_time());
            }
        });

        sportRecordSaver.saveSports(list);
        // Exit path: the detail screen opens when this screen was launched from it or when the
        // saved date is not today. ExerciseDietEntity is then posted, DataTypeActivity is closed
        // from the stack, and this screen finishes.
        if (submitting) {
            if (fromDetail) {
                openDetailActivity();
            } else if (!currDate.equals(DateUtil.getCurrentDate())){
                openDetailActivity();
            }
            EventBus.getDefault().post(new ExerciseDietEntity());
            ActivityStack.getInstance().finishActivity(DataTypeActivity.class);
            finish();
        } else {
            // Date-change path: after saving, the picker opens and the selection is emptied, so
            // the next day starts blank.
            dateDialog.showAtAnchor(timeText);
            dateDialog.loadData();
            clearSelection();
        }
    }

    /**
     * Maps a category name to its tab icon by exact string match. Unknown names get the common
     * icon, and a null name throws.
     */
    public int getCategoryIcon(String category) {
        int icon = R.drawable.cat_common_user_selector;
        if (category.equals("水上运动")) {
            icon = R.drawable.cat_aquatic_sports_selector;
        } else if (category.equals("球类运动")) {
            icon = R.drawable.cat_ball_selector;
        } else if (category.equals("自行车运动")) {
            icon = R.drawable.cat_bicycle_selector;
        } else if (category.equals("健身操和舞蹈")) {
            icon = R.drawable.cat_bodybuilding_selector;
        } else if (category.equals("其它体育运动")) {
            icon = R.drawable.cat_else_selector;
        } else if (category.equals("日常活动")) {
            icon = R.drawable.cat_daily_selector;
        } else if (category.equals("舞蹈武术")) {
            icon = R.drawable.cat_dance_selector;
        } else if (category.equals("健身器械类")) {
            icon = R.drawable.cat_fitness_selector;
        } else if (category.equals("园艺活动")) {
            icon = R.drawable.cat_gardening_selector;
        } else if (category.equals("休闲娱乐")) {
            icon = R.drawable.cat_leisure_selector;
        } else if (category.equals("户外运动")) {
            icon = R.drawable.cat_outdoors_selector;
        } else if (category.equals("乐器演奏类")) {
            icon = R.drawable.cat_play_selector;
        } else if (category.equals("力量运动")) {
            icon = R.drawable.cat_power_selector;
        } else if (category.equals("走路跑步")) {
            icon = R.drawable.cat_run_selector;
        } else if (category.equals("工作")) {
            icon = R.drawable.cat_work_selector;
        } else if (category.equals("瑜伽和普拉提")) {
            icon = R.drawable.cat_yoga_selector;
        }
        return icon;
    }

    public View createTabView(int position) {
        // Inflated without a parent because setCustomView attaches the view to the tab.
        View tabView = LayoutInflater.from(this).inflate(R.layout.bite_type_gridview_item, null);
        TextView temp = (TextView) tabView.findViewById(R.id.nameText);
        temp.setText(sportTypes.get(position));
        ImageView img = (ImageView) tabView.findViewById(R.id.img);
        img.setImageResource(getCategoryIcon(sportTypes.get(position)));
        return tabView;
    }

    public void updateDateText() {
        timeText.setText(DateUtil.convertFormat(currDate, "yyyy-MM-dd", "yyyy/MM/dd"));
    }

    public void showSportPopup(SportEntity sportEntity) {
        sportPopup.showAtLocation(titleBarLayout, Gravity.TOP, 0, 0);
        sportPopup.setSportEntity(sportEntity);
    }

    @Override
    public void onDateSelected(Calendar calendar) {
        dateDialog.dismiss();
        // Stores the picked day back in yyyy-MM-dd form before refreshing the label, keeping
        // currDate and timeText in their two formats.
        currDate = DateUtil.formatTime(calendar.getTimeInMillis(),"yyyy-MM-dd");
        updateDateText();
    }

    /**
     * Swaps, in place, each item of the caller's list that equals a selected sport for the
     * selected instance, so that list shows the minutes and calories already entered. For example,
     * [A, B] with an equal A* selected becomes [A*, B], and B stays.
     */
    public void replaceWithSelected(List<SportEntity> list) {
        for (int i = 0; i < list.size(); i++) {
            if (selectedSports.contains(list.get(i))) {
                list.set(i, selectedSports.get(selectedSports.indexOf(list.get(i))));
            }
        }
    }

    public void setButtonsEnabled(boolean enabled) {
        popLayout.setEnabled(enabled);
        sumCountText.setEnabled(enabled);
        sureButton.setEnabled(enabled);
    }

    public void createFragments() {
        fragments = new ArrayList<>();
        for (int i = 0; i < sportTypes.size(); i++) {
            String type = sportTypes.get(i);
            fragments.add(SportChildFragment.newInstance(type));
        }
    }

    /**
     * Called by the keyboard popup. An entity that is already selected is not added twice; the
     * adapter and totals are refreshed either way, and "重置" makes the tab lists re-mark their
     * items.
     */
    @Override
    public void onSportSaved(SportEntity entity) {
        setButtonsEnabled(true);

        if (!selectedSports.contains(entity)) {
            selectedSports.add(entity);
        }
        selectAdapter.setSports(selectedSports);
        updateSummary();
        EventBus.getDefault().post(RESET);
    }


    /**
     * Order matters: an open select panel is closed first. Otherwise, a non-empty selection asks
     * before leaving (with submitting set to true), and an empty one finishes at once.
     */
    public void handleBack() {
        if (selectLayout.getVisibility() == View.VISIBLE) {
            hideSelectPanel();
        } else {
            if (selectedSports.size() > 0) {
                submitting = true;
                exitDialog.show();
            } else {
                finish();
            }
        }
    }

    /**
     * Zeroes the entity's minutes and calories and unchecks it before removing it, so it shows as
     * unselected wherever it is displayed again. Removing the last one disables the bottom bar,
     * closes any swiped rows and hides the panel.
     */
    public void removeSport(SportEntity sport) {
        sport.setCheck(false);
        sport.setMin(0);
        sport.setKilo(0);
        selectedSports.remove(sport);
        selectAdapter.setSports(selectedSports);
        updateSummary();
        if (selectedSports.size() == 0) {
            setButtonsEnabled(false);
            selectAdapter.closeOpenLayouts();
            hideSelectPanel();
        }
        EventBus.getDefault().post(RESET);
    }

    /**
     * Entities are reset before the list is cleared, because afterwards there is no reference left
     * to reach them; "清除" then tells the lists to drop their check marks.
     */
    public void clearSelection() {
        hideSelectPanel();
        for (SportEntity entity : selectedSports) {
            entity.setCheck(false);
            entity.setMin(0);
            entity.setKilo(0);
        }
        selectedSports.clear();
        updateSummary();
        setButtonsEnabled(false);
        EventBus.getDefault().post(CLEAR);
    }

    /**
     * Gives the entity the first sport type and adds it to the store; this throws if the store has
     * no types.
     */
    public void assignDefaultType(SportEntity sportEntity) {
        sportEntity.setType((String) sportStore.getSportTypes().get(0));
        sportStore.addSport(sportEntity);
    }

    /**
     * Example: two selected sports with 120 and 85 kcal show a count of 2 and a total of 205.
     */
    public void updateSummary() {
        sumCountText.setText(selectedSports.size() + "");
        int sum = 0;
        for (SportEntity sportEntity : selectedSports) {
            sum += sportEntity.getKilo();
        }
        sumKiloText.setText("累计运动消耗" + sum + "千卡");
    }

    public void showSelectPanel() {
        selectLayout.setVisibility(View.VISIBLE);
        ObjectAnimator anim = ObjectAnimator.ofFloat(selectLayout, "alpha", 0f, 1f);
        anim.setDuration(200);
        anim.setInterpolator(new LinearInterpolator());
        anim.start();
    }

    /**
     * The panel stays VISIBLE while it fades and is set to GONE only when the 200 ms animation
     * ends, so handleBack and popLayout still treat it as open during the fade. Adding the
     * listener after start still works because the end arrives later on the main thread.
     */
    public void hideSelectPanel() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(selectLayout, "alpha", 1f, 0f);
        anim.setDuration(200);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.start();
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                selectLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Passes currDate so the detail screen opens on the saved day.
     */
    public void openDetailActivity() {
        Intent intent = new Intent(AddSportActivity.this, SfDetalisActivity.class);
        intent.putExtra("currDate", currDate);
        startActivity(intent);
    }

    /**
     * Receives SportEntity events on the main thread. An entity equal to a selected one is merged
     * by adding its minutes and calories: 30 min / 150 kcal plus 20 min / 100 kcal becomes 50 min
     * / 250 kcal. Otherwise it is appended. In both cases the entity is first given the default
     * type and added to the store.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSearchSportEntity(SportEntity entity) {
        assignDefaultType(entity);
        setButtonsEnabled(true);

        if (selectedSports.contains(entity)) {
            SportEntity item = selectedSports.get(selectedSports.indexOf(entity));
            item.setMin(item.getMin() + entity.getMin());
            item.setKilo(item.getKilo() + entity.getKilo());
        } else {
            selectedSports.add(entity);
        }

        selectAdapter.setSports(selectedSports);
        updateSummary();
        EventBus.getDefault().post(RESET);
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    public void onClick(View v) {
        // clearText is matched by identity before any id check.
        if (v == clearText) {
            clearSelection();
        } else if (v.getId() == R.id.common_back) {
            handleBack();
        } else if (v.getId() == R.id.dateIcon) {
            // With a selection, the exit dialog opens with submitting set to false, so its buttons
            // either save before the date changes or discard the selection.
            if (selectedSports.size() > 0) {
                submitting = false;
                exitDialog.show();
            } else {
                dateDialog.showAtAnchor(timeText);
            }
        } else if (v.getId() == R.id.searchLayout) {
            startActivity(new Intent(AddSportActivity.this, SportSearchActivity.class));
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
            submitting = true;
            submitSports();
        } else if (v.getId() == R.id.exitText) {
            submitSports();
        } else if (v.getId() == R.id.cancelText) {
            // On the exit path, cancel leaves without saving; on the date path, it opens the
            // picker and discards the selection.
            if (submitting) {
                finish();
            } else {
                dateDialog.showAtAnchor(timeText);
                clearSelection();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_sport);

        sportStore = new SportDataStore(this);
        sportRecordSaver = new FoodSportRepository(this);
        exitDialog = new BaseDialog(this);
        exitDialog.setOnClickListener(this);
        titleBarLayout = (LinearLayout) findViewById(R.id.titleBarLayout);
        backButton = (ImageView) findViewById(R.id.common_back);
        dateIcon = (ImageView) findViewById(R.id.dateIcon);
        timeText = (TextView) findViewById(R.id.timeText);
        // Must be read before updateDateText, which formats it.
        currDate = getIntent().getStringExtra("currDate");
        fromDetail = getIntent().getBooleanExtra("detalisStart", false);
        updateDateText();

        titleBarLayout.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        backButton.setOnClickListener(this);
        dateIcon.setOnClickListener(this);
        searchLayout = (LinearLayout) findViewById(R.id.searchLayout);
        searchLayout.setOnClickListener(this);
        // sportTypes must be loaded before initViewPager, which builds one fragment and one tab
        // per type.
        sportTypes = sportStore.getSportTypes();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabs = (TabLayout) findViewById(R.id.tabs);
        initViewPager();
        sportPopup = new SportKeyboardPopup(this, this);
        dateDialog = new DatePickerPopup(this, "exercise", this);

        popLayout = (LinearLayout) findViewById(R.id.popLayout);
        // The bottom bar starts disabled until the first sport is selected.
        popLayout.setEnabled(false);
        sumCountText = (TextView) findViewById(R.id.sumCountText);
        sumKiloText = (TextView) findViewById(R.id.sumKiloText);
        sureButton = (TextView) findViewById(R.id.sureBto);
        sureButton.setOnClickListener(this);
        selectedSports = new ArrayList<>();

        popLayout.setOnClickListener(this);
        selectLayout = (LinearLayout) findViewById(R.id.selectLayout);
        // Top padding is the title bar height from DensityUtil plus 10 dp, so the panel content
        // starts below the title bar.
        selectLayout.setPadding(0, DensityUtil.getViewHeight(titleBarLayout) + DensityUtil.dip2px(this, 10.0F), 0, 0);
        selectRecyclerView = (RecyclerView) findViewById(R.id.selectRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        selectAdapter = new SwipeSportAdapter(this);
        selectRecyclerView.setLayoutManager(layoutManager);
        selectRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        selectRecyclerView.setAdapter(selectAdapter);
        selectLayout.setOnClickListener(this);

        // Registered for the whole activity lifetime and unregistered in onDestroy.
        EventBus.getDefault().register(this);

        typeNameText = (TextView) findViewById(R.id.typeName);
        clearText = (TextView) findViewById(R.id.clearText);
        typeNameText.setText(R.string.serverSport);
        clearText.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
