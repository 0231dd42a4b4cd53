/*
 * Hosts the home screen: a title bar with the current role's icon, Bluetooth state, share and
 * calendar buttons over a pager holding a weight page and, when allowed, a food-and-exercise page.
 * onCreateView registers a role-sync receiver, reads which data types the scale config enables,
 * binds views in initViews and then builds the pages. setupPages rebuilds the fragment list and
 * adapter from account state and the foodExerciseEnabled flag, and reloadAll, role switches, role
 * sync and onResume all route through it. Public methods such as updateTopEF, showWeight,
 * setScrolledUp and updateBluetoothState let other code drive the title bar after the views exist,
 * and tab taps are ignored while inputLock is set.
 */
package com.solbevio.btcontrol.homePage.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.bluettooth.BluetoothController;
import com.solbevio.btcontrol.dialog.RoleListPopup;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.btcontrol.helper.RoleAddLauncher;
import com.solbevio.btcontrol.homePage.home.weight.WeightFragment;
import com.solbevio.btcontrol.share.ShareActivity;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.business.ImageHelper;
import com.solbevio.code.code.business.ScaleConfig;
import com.solbevio.code.code.database.RoleRepository;
import com.solbevio.code.code.util.FileUtil;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.code.util.WeightFormatter;
import com.solbevio.code.model.DataType;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.ToastUtil;
import com.solbevio.community.actions.ShareMenu;
import com.solbevio.community.view.NoScrollViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment implements View.OnClickListener {

    private View rootView;

    private View titleBar;
    private ImageView roleImage;
    private View shareIcon;
    private ImageView bluetoothState;
    private ImageButton calendarIcon;

    private TextView weightIndexText;
    private TextView foodExerciseIndexText;
    private View weightIndexIcon;
    private View foodExerciseIndexIcon;

    private View weightFoodLayout;
    private WeightFragment weightFragment;
    private LinearLayout topEFLayout;
    private TextView topEFHint;
    private TextView topEFValue;
    private TextView topEFState;

    private NoScrollViewPager viewPager;
    private FoodExerciseFragment foodExerciseFragment;
    /**
     * Cached result of the scale config check: true when either the FOOD or the EXERCISE data type
     * is enabled; onResume compares against it to decide whether to rebuild the pages.
     */
    private boolean foodExerciseEnabled;
    /**
     * Backing list read by HomePagerAdapter; setupPages replaces it with a new list on every call,
     * so fragments are never reused across rebuilds.
     */
    private List<Fragment> pageFragments;

    private RoleListPopup rolePopup;
    private View weightPageScrollUpLayout;
    private TextView topWeightText;
    private TextView unitText;
    private TextView pingjiaText;
    /**
     * True while the weight page is scrolled up; updateLayoutMode reads it to choose between the
     * compact weight strip and the full header.
     */
    private boolean scrolledUp;
    /**
     * When true, tapping the weight or food tab does not change the page.
     */
    private boolean inputLock;

    public HomeFragment() {
    }

    /**
     * Must run after rootView is inflated and before refresh, because setupPages and selectPage
     * use the views bound here.
     */
    private void initViews() {
        titleBar = rootView.findViewById(R.id.titleBarLayout);
        // Top padding equal to the status bar height keeps the title bar content below the status
        // bar.
        titleBar.setPadding(0, ScreenUtils.getStatusBarHeight(getContext()), 0, 0);
        roleImage = (ImageView) rootView.findViewById(R.id.home_role_image);
        shareIcon = rootView.findViewById(R.id.shareIcon);
        bluetoothState = (ImageView) rootView.findViewById(R.id.bluetooth_state);
        calendarIcon = (ImageButton) rootView.findViewById(R.id.dateIcon);

        weightIndexText = (TextView) rootView.findViewById(R.id.weightIndexText);
        foodExerciseIndexText = (TextView) rootView.findViewById(R.id.foodExerciseIndexText);
        weightIndexIcon = rootView.findViewById(R.id.weightIndexIcon);
        foodExerciseIndexIcon = rootView.findViewById(R.id.foodExerciseIndexIcon);

        weightFoodLayout = rootView.findViewById(R.id.weightFoodLayout);

        weightPageScrollUpLayout = rootView.findViewById(R.id.weight_page_scrollUpLayout);
        topWeightText = (TextView) weightPageScrollUpLayout.findViewById(R.id.top_weight_text);
        unitText = (TextView) weightPageScrollUpLayout.findViewById(R.id.unit);
        pingjiaText = (TextView) weightPageScrollUpLayout.findViewById(R.id.pingjia);

        //今日摄入
        topEFLayout = (LinearLayout) rootView.findViewById(R.id.topEFLayout);

        topEFHint = (TextView) rootView.findViewById(R.id.topEFHint);
        topEFValue = (TextView) rootView.findViewById(R.id.topEFValue);
        topEFState = (TextView) rootView.findViewById(R.id.topEFState);

        roleImage.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        calendarIcon.setOnClickListener(this);
        weightIndexText.setOnClickListener(this);
        foodExerciseIndexText.setOnClickListener(this);
        weightIndexIcon.setOnClickListener(this);
        foodExerciseIndexIcon.setOnClickListener(this);
        viewPager = (NoScrollViewPager) rootView.findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Guests get the role icon and share button hidden with INVISIBLE, so they keep their
        // space in the layout.
        if (!AccountManager.getInstance(getActivity()).isLoggedIn()) {
            //如果当前状态为访客
            roleImage.setVisibility(View.INVISIBLE);
            shareIcon.setVisibility(View.INVISIBLE);
        } else {
            roleImage.setVisibility(View.VISIBLE);
            shareIcon.setVisibility(View.VISIBLE);
        }
    }

    private void refresh() {
        //加载图标
        loadRoleIcon();
        //加载卡片
        setupPages();
    }

    /**
     * Rebuilds the pager from scratch: the two-page layout needs a logged-in account,
     * food/exercise support and permission on the account, and the enabled flag from the scale
     * config; if any of the four fails only the weight page is shown and the tab row is hidden.
     */
    private void setupPages() {
        AccountManager accountManager = AccountManager.getInstance(getActivity());
        pageFragments = new ArrayList<>();
        // Resets the title bar to the weight-page look before the new adapter is set, since the
        // pager is always put back on page 0.
        selectPage(0);
        if (accountManager.isLoggedIn() && accountManager.isFoodExerciseSupported()
                && accountManager.isFoodExerciseAllowed() && foodExerciseEnabled) {
            weightFragment = new WeightFragment();
            foodExerciseFragment = new FoodExerciseFragment();
            pageFragments.add(weightFragment);
            pageFragments.add(foodExerciseFragment);
            weightIndexText.setEnabled(true);
            foodExerciseIndexText.setVisibility(View.VISIBLE);
            weightIndexIcon.setVisibility(View.VISIBLE);
            foodExerciseIndexIcon.setVisibility(View.INVISIBLE);
        } else {
            // 单独的体重页
            weightFragment = new WeightFragment();
            pageFragments.add(weightFragment);
            weightIndexText.setEnabled(false);
            foodExerciseIndexText.setVisibility(View.GONE);
            weightIndexIcon.setVisibility(View.GONE);
            foodExerciseIndexIcon.setVisibility(View.GONE);
        }
        // A new adapter is needed because pageFragments was just replaced; the old adapter would
        // still report the previous page count.
        viewPager.setAdapter(new HomePagerAdapter(getChildFragmentManager()));
        viewPager.setCurrentItem(0, false);
        if (!AccountManager.getInstance(getActivity()).isLoggedIn()) {
            //如果当前状态为访客
            roleImage.setEnabled(false);
        } else {
            roleImage.setEnabled(true);
        }
    }


    /**
     * Applies scrolledUp: scrolled up swaps the header image for the solid main color and shows
     * the compact weight strip in place of the tab row, calendar and share button; scrolled down
     * restores them.
     */
    private void updateLayoutMode() {

        if (scrolledUp) {
            titleBar.setBackgroundColor(getResources().getColor(R.color.mainColor));
            weightPageScrollUpLayout.setVisibility(View.VISIBLE);
            weightFoodLayout.setVisibility(View.GONE);
            calendarIcon.setVisibility(View.GONE);
            shareIcon.setVisibility(View.GONE);
        } else {
            titleBar.setBackgroundResource(R.mipmap.weight_bg_head);
            weightPageScrollUpLayout.setVisibility(View.GONE);
            weightFoodLayout.setVisibility(View.VISIBLE);
            calendarIcon.setVisibility(View.VISIBLE);
            shareIcon.setVisibility(View.VISIBLE);
        }
        //如果当前状态为访客
        if (!AccountManager.getInstance(getActivity()).isLoggedIn()) {
            shareIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Styles the tab row for the given page; positions other than 0 and 1 leave everything
     * unchanged.
     */
    private void selectPage(int position) {
        if (position == 0) {
            titleBar.setBackgroundResource(R.mipmap.weight_bg_head);
            weightIndexText.setTextColor(Color.WHITE);
            // 0x33FFFFFF is white at about 20% alpha, used to dim the tab that is not selected.
            foodExerciseIndexText.setTextColor(0x33FFFFFF);
            weightIndexIcon.setVisibility(View.VISIBLE);
            foodExerciseIndexIcon.setVisibility(View.INVISIBLE);
            calendarIcon.setVisibility(View.VISIBLE);
        } else if (position == 1) {
            titleBar.setBackgroundColor(0xFF3C325A);
            weightIndexText.setTextColor(0x33FFFFFF);
            foodExerciseIndexText.setTextColor(Color.WHITE);
            weightIndexIcon.setVisibility(View.INVISIBLE);
            foodExerciseIndexIcon.setVisibility(View.VISIBLE);
            calendarIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Only page selection matters here; swipes and taps both end in selectPage so the tab styling
     * follows the pager.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            selectPage(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Resets the Bluetooth controller before rebuilding, so a role switch starts from a fresh
     * controller state, then reloads the icon and recreates the pages.
     */
    public void reloadAll() {
        BluetoothController.getInstance(getContext()).reset();
        loadRoleIcon();
        setupPages();
    }

    /**
     * On ACTION_ROLES_SYNC compares the account's current role with the role the weight page
     * shows: same id only refreshes the icon, a different id or no role shown yet rebuilds
     * everything.
     */
    private BroadcastReceiver rolesSyncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ACTION_ROLES_SYNC")) {
                RoleInfo currentRole = AccountManager.getInstance(getActivity()).getCurrentRole();
                RoleInfo showingRole = weightFragment.getCurrentRole();
                boolean changed = showingRole == null
                        || currentRole.getId() != showingRole.getId();

                if (!changed) {
                    loadRoleIcon();
                } else {
                    reloadAll();
                }
            }
        }
    };

    /**
     * Passing -1 as resoureId keeps the current image and changes only visibility; the null check
     * skips calls made before initViews has bound the view.
     */
    public void updateBluetoothState(int resoureId, int visibility) {
        if (bluetoothState != null) {
            if (resoureId != -1) {
                bluetoothState.setImageResource(resoureId);
            }
            bluetoothState.setVisibility(visibility);
        }

    }

    /**
     * Cross-fades the header against topEFLayoutDx: below 300 the tab row and share button fade
     * out linearly (dx 150 gives alpha 0.5); from 300 on they are hidden and the intake summary
     * appears with alpha dx/600 (300 gives 0.5, 600 gives 1.0).
     */
    public void updateTopEF(int topEFLayoutDx, int EF, int EFState) {
        if (topEFLayoutDx < 300) {
            topEFLayout.setVisibility(View.GONE);
            shareIcon.setVisibility(View.VISIBLE);
            weightFoodLayout.setVisibility(View.VISIBLE);
            weightFoodLayout.setAlpha(1.0f - topEFLayoutDx / 300.0f);
            shareIcon.setAlpha(1.0f - topEFLayoutDx / 300.0f);
        } else {
            weightFoodLayout.setVisibility(View.GONE);
            shareIcon.setVisibility(View.GONE);
            topEFLayout.setVisibility(View.VISIBLE);
            topEFLayout.setAlpha(topEFLayoutDx / 600.0f);
            topEFValue.setText("" + EF);
            // EFState 1 selects the loss texts, 2 the gain texts, and any other value falls back
            // to the keep texts set here.
            String stateStr = getString(R.string.intakeTip3);
            String selectStr = getString(R.string.roleWeightKeep);
            if (EFState == 1) {
                stateStr = getString(R.string.intakeTip1);
                selectStr = getString(R.string.roleWeightLoss);
            } else if (EFState == 2) {
                stateStr = getString(R.string.intakeTip2);
                selectStr = getString(R.string.roleWeightGain);
            }
            topEFState.setText(selectStr);
            topEFHint.setText(stateStr);
        }
    }

    public void showWeight(WeightEntity weightEntity) {
        if (weightEntity != null) {
            topWeightText.setVisibility(View.VISIBLE);
            unitText.setVisibility(View.VISIBLE);
            pingjiaText.setVisibility(View.VISIBLE);
            String unit = WeightFormatter.getWeightUnit(getContext());
            String weightValue = weightEntity.getDisplayWeight(getContext(), unit);
            // getBmiLevel is 1-based, so subtracting 1 turns level 1 into index 0 of the BMI
            // standards array.
            int weightType = WeighDataParser.getBmiLevel(weightEntity) - 1;
            topWeightText.setText(weightValue);
            unitText.setText(unit);
            pingjiaText.setText(WeighDataParser.StandardSet.BMI.getStandards()[weightType]);
            pingjiaText.setTextColor(getResources().getColor(R.color.mainColor));
        } else {
            topWeightText.setVisibility(View.GONE);
            unitText.setVisibility(View.GONE);
            pingjiaText.setVisibility(View.GONE);
        }
        // Guests still see the weight and unit, but the rating is hidden while keeping its space.
        if (!AccountManager.getInstance(getActivity()).isLoggedIn()) {
            pingjiaText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Set by other code to block tab switching, for example while a page is busy.
     */
    public void setInputLocked(boolean locked) {
        inputLock = locked;
    }

    @Override
    public void onClick(View v) {
        final View clickView = v;
        if (roleImage == clickView) {
            rolePopup = new RoleListPopup(getActivity(), AccountManager.getInstance(getActivity()).getRoles());
            rolePopup.setOnRoleSelectedListener(new RoleListPopup.OnRoleSelectedListener() {
                @Override
                public void onRoleSelected(RoleInfo selectedRole) {
                    // A null selection is the popup's add entry rather than a role.
                    if (selectedRole == null) {
                        //点击新增按钮
                        if (RoleRepository.getInstance(getActivity())
                                .countRoles(AccountManager.getInstance(getActivity()).getAccount().getId()) >= 8) {
                            ToastUtil.show(getContext(), getString(R.string.myselfNoAdd), Toast.LENGTH_SHORT);
                        } else {
                            // Request code 14 must match the case in onActivityResult that applies
                            // the newly added role.
                            RoleAddLauncher.startRoleAddFromFragment(HomeFragment.this, 14);
                        }
                    } else {
                        //点击切换角色
                        AccountManager.getInstance(getContext()).setCurrentRole(selectedRole);
                        reloadAll();
                    }
                }
            });
            rolePopup.show(roleImage);
        } else if (weightIndexText == clickView || weightIndexIcon == clickView) {
            // Switching back to the weight page restores full opacity that updateTopEF may have
            // faded, and re-enables the role icon.
            if (!inputLock) {
                weightFoodLayout.setAlpha(1.0f);
                shareIcon.setAlpha(1.0f);
                roleImage.setEnabled(true);
                viewPager.setCurrentItem(0, false);
                selectPage(0);
            }
        } else if (foodExerciseIndexText == clickView || foodExerciseIndexIcon == clickView) {
            // The role icon is disabled before the lock check, so it is disabled even when the
            // page does not change.
            roleImage.setEnabled(false);
            if (!inputLock) {
                viewPager.setCurrentItem(1, false);
                selectPage(1);
            }
        } else if (clickView == calendarIcon) {
            // Pairs with the alpha_out transition in WeightCalendarActivity.close for a fade in
            // and out.
            getActivity().startActivity(new Intent(getActivity(), WeightCalendarActivity.class));
            getActivity().overridePendingTransition(R.anim.alpha_in, 0);
        } else if (shareIcon == clickView) {
            // The weight page opens the share screen; the other page saves a snapshot of rootView
            // to a file under the solbevio directory and passes that path to ShareMenu.
            if (viewPager.getCurrentItem() == 0) {
                startActivity(new Intent(getActivity(), ShareActivity.class));
            } else {
                File file = FileUtil.getDirectory(getActivity(), "solbevio");
                String path = FileUtil.saveViewToFile(rootView, file, 100);
                ShareMenu shareMenu = new ShareMenu(getActivity(), path);
                shareMenu.setClearCacheEnabled(false);
                shareMenu.show();
            }
        }
    }

    /**
     * Loads the current role's icon through the image cache, falling back to the default head
     * image.
     */
    public void loadRoleIcon() {
        RoleInfo mainRole = AccountManager.getInstance(getActivity()).getCurrentRole();
        ImageHelper.loadIconCached(getActivity(), roleImage, mainRole.getIcon_image_path(), R.mipmap.default_head_image);
    }

    /**
     * Called with scroll state from outside; the layout is reapplied immediately.
     */
    public void setScrolledUp(boolean scrollUp) {
        scrolledUp = scrollUp;
        updateLayoutMode();
    }

    /**
     * Pages come straight from pageFragments by index, so the count follows whatever list
     * setupPages built last.
     */
    private class HomePagerAdapter extends FragmentStatePagerAdapter {

        HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return pageFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return pageFragments.get(position);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled role add leaves the current role
        // unchanged.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 14:
                    // Request 14 returns the added role; it becomes the current role and the whole
                    // screen reloads for it.
                    if (data != null) {
                        RoleInfo role = data.getParcelableExtra(RoleInfo.ROLE_KEY);
                        AccountManager.getInstance(getContext()).setCurrentRole(role);
                        reloadAll();
                    }
                    break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_homepage_new, container, false);
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getContext());
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_ROLES_SYNC");
        // Registered here and unregistered in onDestroy, so role sync broadcasts reach this
        // fragment during that span.
        manager.registerReceiver(rolesSyncReceiver, filter);

        ScaleConfig config = ScaleConfig.getInstance(getActivity());
        // Must be set before refresh, because setupPages reads it to decide whether to add the
        // second page.
        foodExerciseEnabled =
                config.isDataTypeEnabled(DataType.FOOD.getType()) ||
                        config.isDataTypeEnabled(DataType.EXERCISE.getType());

        initViews();
        refresh();
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getContext());
        manager.unregisterReceiver(rolesSyncReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        ScaleConfig config = ScaleConfig.getInstance(getActivity());
        boolean foodExerciseEnabled = config.isDataTypeEnabled(DataType.FOOD.getType()) ||
                config.isDataTypeEnabled(DataType.EXERCISE.getType());
        // Rebuilds only when the FOOD/EXERCISE setting changed since the last check, so a plain
        // resume keeps the existing pages and their state.
        if (foodExerciseEnabled != this.foodExerciseEnabled) {
            this.foodExerciseEnabled = foodExerciseEnabled;
            setupPages();
        }
    }
}
