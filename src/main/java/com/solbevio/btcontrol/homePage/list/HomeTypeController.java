/*
 * Drives the home page header: a ViewPager of one fragment per data type, a TitleBar with page
 * points and the role name, arrow buttons, and a background that fades in as a vertical drawer
 * opens. Drawer progress sets the background alpha to the progress and the tip view to its
 * inverse, and swiping between pages is enabled only away from progress 0. Selecting a page
 * updates the shared DataType.curAddType, the arrows, the title and the tip area. Switching role
 * stores the new current role, resets Bluetooth, rebuilds the pager, selects the stored type again
 * and reloads records for that role.
 */
package com.solbevio.btcontrol.homePage.list;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solbevio.btcontrol.BaseTypefragemnt;
import com.solbevio.btcontrol.adapter.WeightPagerAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.bluettooth.BluetoothManager;
import com.solbevio.btcontrol.bluettooth.WeightFragment;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.business.ScaleConfig;
import com.solbevio.code.code.util.DensityUtil;
import com.solbevio.code.model.DataType;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.view.banner.transform.SlideTransformer;
import com.solbevio.code.view.drawer.VerticalDrawerLayout;

public class HomeTypeController implements View.OnClickListener{

    private FragmentManager fragmentManager;
    private Context context;
    private RoleInfo roleInfo;
    private WeightPagerAdapter pagerAdapter;
    private TitleBar tipHeader;
    private HeaderViews views = new HeaderViews();
    /**
     * Index of the page shown; onClick and setRoleInfo move it and onPageSelected stores the
     * settled page.
     */
    private int currentIndex = 0;
    private float drawerOffset = 0.0f;
    private HomeRecordManager pageHelper;
    /**
     * Example: progress 0.25 gives a background alpha of 0.25 in the current page's color and a
     * tip alpha of 0.75.
     */
    private VerticalDrawerLayout.OnScrollListener drawerListener = new VerticalDrawerLayout.OnScrollListener() {
        @Override
        public void onScroll(View drawerView, float progress) {
            if (drawerView != null) {
                drawerOffset = progress;
                views.backgroundView.setBackgroundColor(drawerView.getContext().getResources().getColor(pagerAdapter.getFragment(currentIndex).getTypeProperty().getColorRes()));
                views.backgroundView.setAlpha(progress);
                float alphaReverse = 1 - progress;
                views.tipView.setAlpha(alphaReverse);
                // Only exactly 0 restores the points, disables paging and enables the title
                // controls.
                if (progress == 0) {
                    tipHeader.getPointLayout().setVisibility(View.VISIBLE);
                    views.pager.setEnabled(false);
                    tipHeader.setControlsEnabled(true);
                } else {
                    tipHeader.getPointLayout().setVisibility(View.GONE);
                    views.pager.setEnabled(true);
                    tipHeader.setControlsEnabled(false);
                }
            }
        }

        @Override
        public void onScrollFinished(View drawerView, float progress) {
            // Only negative progress counts as closed here; 0 and above end in the open state.
            if (progress < 0) {
                tipHeader.getPointLayout().setVisibility(View.VISIBLE);
                views.pager.setEnabled(false);
                tipHeader.setControlsEnabled(true);
            } else {
                tipHeader.getPointLayout().setVisibility(View.GONE);
                views.pager.setEnabled(true);
                tipHeader.setControlsEnabled(false);
            }

            // The animations continue from the dragged alpha to the end state over 300ms. Example:
            // progress 0.6 animates the background from 0.6 to 1 and the tip from 0.4 to 0;
            // progress -0.3 animates the background from 0.3 to 0 and the tip from 0.7 to 1.
            drawerOffset = (progress > 0) ? 1.0F : 0.0F;
            ObjectAnimator backgroundAnimator = ObjectAnimator.ofFloat(views.backgroundView, "alpha", new float[]{Math.abs(progress), progress > 0 ? 1.0F : 0.0F});
            backgroundAnimator.setDuration(300).start();

            float alphaReverse = 1 - Math.abs(progress);
            ObjectAnimator tipAnimator = ObjectAnimator.ofFloat(views.tipView, "alpha", new float[]{alphaReverse, progress > 0 ? 0.0F : 1.0F});
            tipAnimator.setDuration(300).start();
        }
    };
    private WeightFragment.Callback weightListener = new WeightFragment.Callback() {

        @Override
        public void onRoleMatched(RoleInfo roleInfo) {
            // A role recognized by the scale triggers a switch only when its id differs from the
            // current role's.
            if (roleInfo.getId() != HomeTypeController.this.roleInfo.getId()) {
                switchRole(roleInfo);
            }
        }

        @Override
        public void onRefresh() {
            // Re-evaluates the tip area for the visible page after its fragment refreshes.
            BaseTypefragemnt fragment = pagerAdapter.getFragment(currentIndex);
            applyTypeHeader(fragment);
        }
    };

    public HomeTypeController(final Context context, final VerticalDrawerLayout drawerLayout, FragmentManager fragmentManager) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.pageHelper = HomeRecordManager.getInstance(context);
        views.pageContainer = (FrameLayout) drawerLayout.findViewById(R.id.page_container);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(context, 290));
        // Fixes the page area at 290dp tall.
        views.pageContainer.setLayoutParams(params);
        views.backgroundView = (ImageView) drawerLayout.findViewById(R.id.type_pager_bg);
        views.headTitle = (FrameLayout) drawerLayout.findViewById(R.id.head_title_ll);
        // Returning true consumes every touch on the title area, so touches never reach views
        // beneath it.
        views.headTitle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        views.pager = (ViewPager) drawerLayout.findViewById(R.id.type_pager);
        views.leftArrow = (ImageView) drawerLayout.findViewById(R.id.type_pager_left);
        views.rightArrow = (ImageView) drawerLayout.findViewById(R.id.type_pager_right);
        views.tipView = (FrameLayout) drawerLayout.findViewById(R.id.head_tip_view);
        views.bounceContainer = (FrameLayout) drawerLayout.findViewById(R.id.bounf_view_ll);

        BleTipHolder tipHolder = new BleTipHolder(context);
        // The Bluetooth tip fills the bottom area until applyTypeHeader replaces it.
        setBottomView(tipHolder.getItemView());

        views.pager.addOnPageChangeListener(new PageChangeListener());
        SlideTransformer transformer = new SlideTransformer();
        views.pager.setPageTransformer(true, transformer);

        views.leftArrow.setOnClickListener(this);
        views.rightArrow.setOnClickListener(this);

        // roleInfo must be set before the TitleBar can report a selection, since its callback
        // compares ids with it.
        this.roleInfo = AccountManager.getInstance(context).getCurrentRole();
        // A role picked in the title bar switches role only when its id differs from the current
        // one.
        tipHeader = new TitleBar(context) {
            @Override
            protected void onRoleSelected(RoleInfo roleInfo) {
                if (roleInfo.getId() != HomeTypeController.this.roleInfo.getId()) {
                    switchRole(roleInfo);
                }
            }
        };
        View titleView = tipHeader.getView();
        titleView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                drawerLayout.toggle();

            }
        });
        views.headTitle.addView(titleView);
        if (!AccountManager.getInstance(context).isLoggedIn()) {
            // Users who are not logged in cannot open the user list.
            tipHeader.setUserListClickable(false);
        }

        // Must run after tipHeader exists, because updatePageState updates the title bar's points.
        setupPager();
        int height = DensityUtil.getViewHeight(titleView);
        // The drawer's minimum distance is the measured title height.
        drawerLayout.setMinDistance(height);
        drawerLayout.setOnScrollListener(drawerListener);

    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            DataType currentType = pagerAdapter.getDataType(position);
            // The chosen type is stored in static shared state, which selectCurrentType reads back
            // after a role switch.
            DataType.curAddType = currentType;
            currentIndex = position;
            updatePageState(position);
            // The title reads "nickname-type name" for the selected page.
            tipHeader.setName(roleInfo.getNickname() + "-" + context.getString(pagerAdapter.getFragment(currentIndex).getTypeProperty().getNameRes()));
            BaseTypefragemnt fragment = pagerAdapter.getFragment(currentIndex);
            applyTypeHeader(fragment);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    private void updatePageState(int position) {
        int count = pagerAdapter.getCount();
        tipHeader.updatePoints(position, count);

        // A single page hides both arrows; otherwise the arrows follow the position.
        if (count == 1) {
            views.leftArrow.setVisibility(View.INVISIBLE);
            views.rightArrow.setVisibility(View.INVISIBLE);
        } else {
            updateArrowVisibility(position);
        }
    }

    private void setBottomView(View bottom) {
        // Replaces whatever the bottom area showed and sets the tip view to 72dp tall.
        views.bounceContainer.setVisibility(View.VISIBLE);
        views.bounceContainer.removeAllViews();
        views.bounceContainer.addView(bottom);
        ViewGroup.LayoutParams pms = views.tipView.getLayoutParams();
        pms.height = DensityUtil.dip2px(context, 72);
        views.tipView.setLayoutParams(pms);
    }

    private void updateArrowVisibility(int position) {
        // Example with three pages: position 0 shows only the right arrow, position 1 shows both,
        // and position 2 shows only the left arrow.
        if (position == 0) {
            if (pagerAdapter.getCount() == 1) {
                views.rightArrow.setVisibility(View.INVISIBLE);
            } else {
                views.rightArrow.setVisibility(View.VISIBLE);
            }
            views.leftArrow.setVisibility(View.INVISIBLE);
        } else if (position == pagerAdapter.getCount() - 1) {
            views.leftArrow.setVisibility(View.VISIBLE);
            views.rightArrow.setVisibility(View.INVISIBLE);
        } else {
            views.leftArrow.setVisibility(View.VISIBLE);
            views.rightArrow.setVisibility(View.VISIBLE);
        }
    }

    private void setupPager() {
        currentIndex = 0;
        drawerOffset = 0.0f;
        pagerAdapter = null;
        // A fresh adapter is built on each call, so fragments follow the role that is current at
        // that moment.
        pagerAdapter = new WeightPagerAdapter(context, fragmentManager, weightListener);
        // The offscreen limit equals the page count, so every page stays alive while off screen.
        views.pager.setOffscreenPageLimit(pagerAdapter.getCount());
        views.pager.setAdapter(pagerAdapter);

        // Background takes page 0's color at alpha 0 (drawer closed) and the tip starts fully
        // opaque, matching the reset index and offset.
        views.backgroundView.setBackgroundColor(context.getResources().getColor(pagerAdapter.getFragment(currentIndex).getTypeProperty().getColorRes()));
        views.backgroundView.setAlpha(drawerOffset);
        views.tipView.setAlpha(1.0f);

        updatePageState(currentIndex);
    }

    private void saveSelection() {
        // Reloads the home records for the current role using the scale settings.
        pageHelper.resetAndLoad(roleInfo, ScaleConfig.getInstance(context).getSettings());
    }

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    public void applyTypeHeader(BaseTypefragemnt f) {
        EmptyViewHolder holder = f.getEmptyViewHolder();
        // A selected empty-view holder puts its view into the bottom area and shows the tip view;
        // otherwise the tip view is hidden.
        if (holder.isSelected()) {
            setBottomView(holder.getItemView());
            if (views.tipView.getVisibility() == View.GONE) {
                views.tipView.setVisibility(View.VISIBLE);
            }
        } else {
            views.tipView.setVisibility(View.GONE);
        }
    }

    public void switchRole(RoleInfo newRole) {
        // The order matters: the pager is rebuilt before setRoleInfo, which reads the new adapter
        // for the title and page. Records reload last, for the role that was just stored.
        AccountManager.getInstance(context).setCurrentRole(newRole);
        BluetoothManager.getInstance(context).reset();
        setupPager();
        setRoleInfo(newRole);
        saveSelection();
    }

    public void selectCurrentType(){
        // A type the new adapter lacks gives a negative position, which falls back to the first
        // page.
        currentIndex = pagerAdapter.getPosition(DataType.curAddType);
        if(currentIndex<0){
            currentIndex = 0;
        }
        views.pager.setCurrentItem(currentIndex);
    }
    public void setRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
        tipHeader.loadRoleImage(roleInfo.getIcon_image_path());
        // The title uses the page at currentIndex, which setupPager has just reset to 0.
        tipHeader.setName(roleInfo.getNickname() + "-" + context.getString(pagerAdapter.getFragment(currentIndex).getTypeProperty().getNameRes()));
        selectCurrentType();
    }

    @Override
    public void onClick(View v) {
        if (v == views.leftArrow) {
            // Arrows move one page, never past the first or last.
            if (currentIndex > 0) {
                currentIndex--;
                views.pager.setCurrentItem(currentIndex);
            }
        } else if (v == views.rightArrow) {
            if (currentIndex < pagerAdapter.getCount() - 1) {
                currentIndex++;
                views.pager.setCurrentItem(currentIndex);
            }
        }
    }

    class HeaderViews {
        private FrameLayout headTitle;
        private ViewPager pager;
        private ImageView leftArrow;
        private ImageView rightArrow;
        private ImageView backgroundView;
        private FrameLayout tipView;
        private FrameLayout pageContainer;
        private FrameLayout bounceContainer;
    }
}
