/*
 * Shows one record as a swipeable pager of detail pages. It is opened with a bundle under
 * EXTRA_DETAIL that holds the keys "position", "isHomeFragment", "roledata" and "role".
 * initViewPager picks a set of 2, 8 or 12 pages from the home flag and the record. It fills
 * pointList with the same number of indicator dots and hides the rest, because highlightPoint
 * indexes pointList by page position. The pager opens at the passed position, onResume highlights
 * its dot, and later page changes move the highlight.
 */
package com.solbevio.btcontrol.bluettooth.report;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.bluettooth.report.item.DetailAxungeFragment;
import com.solbevio.btcontrol.bluettooth.report.item.DetailBmiFragment;
import com.solbevio.btcontrol.bluettooth.report.item.DetailBoneFragment;
import com.solbevio.btcontrol.bluettooth.report.item.DetailCorpulentFragment;
import com.solbevio.btcontrol.bluettooth.report.item.DetailMetabolismFragment;
import com.solbevio.btcontrol.bluettooth.report.item.DetailMuscleFragment;
import com.solbevio.btcontrol.bluettooth.report.item.DetailProteinFragment;
import com.solbevio.btcontrol.bluettooth.report.item.DetailThinFragment;
import com.solbevio.btcontrol.bluettooth.report.item.DetailVisceraFragment;
import com.solbevio.btcontrol.bluettooth.report.item.DetailWaterContainFragment;
import com.solbevio.btcontrol.bluettooth.report.item.DetailWaterFragment;
import com.solbevio.btcontrol.bluettooth.report.item.DetailWeightFragment;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.ScalePageTransformer;

import java.util.ArrayList;
import java.util.List;

public class ReportDetailActivity extends FragmentActivity {
    public static final String EXTRA_DETAIL = ReportDetailActivity.class.getSimpleName();
    private PointViews pointViews;
    private ArrayList<Fragment> fragments;
    /**
     * Current page index. It is read from the bundle and updated by PageChangeListener.
     */
    private int position;
    private WeightEntity weightEntity;
    private RoleInfo roleInfo;
    /**
     * The indicator dots in page order; only dots in this list are ever highlighted, and hidden
     * dots are left out of it.
     */
    private List<View> pointList;
    /**
     * When true, the 8-page set is used whatever the record contains.
     */
    private boolean isHomeFragment;



    /**
     * Sets detail_on on the dot at position and detail_off on every other dot. For example,
     * position 3 with 8 dots lights the fourth dot and dims the other seven. A position past the
     * end of the list leaves all dots off.
     */
    private void highlightPoint(int position) {
        if (pointList != null) {
            for (int i = 0; i < pointList.size(); i++) {
                if (i == position) {
                    pointList.get(i).setBackgroundResource(R.drawable.detail_on);
                } else {
                    pointList.get(i).setBackgroundResource(R.drawable.detail_off);
                }

            }
        }
    }

    /**
     * findPointViews must run first, because the dot methods append to the pointList it creates.
     * Page sets: home flag gives 8 pages, resistance data gives 12, a positive axunge gives 8, and
     * anything else gives 2.
     */
    private void initViewPager() {
        pointViews = new PointViews();
        pointViews.viewPager = (ViewPager) findViewById(R.id.report_detail_viewpager);
        findPointViews();
        fragments = new ArrayList<Fragment>();
        if (isHomeFragment) {
            addFullFragments();
            showEightPoints();
        } else {
            if (WeighDataParser.isResistanceData(weightEntity)) {
                addAllFragments();
                addAllPointViews();
            } else {
                if (weightEntity.getAxunge() > 0) {
                    addFullFragments();
                    showEightPoints();
                } else {
                    addBasicFragments();
                    showTwoPoints();
                }
            }
        }

        // A limit of 12 equals the largest page count, so no page is ever destroyed while swiping.
        pointViews.viewPager.setOffscreenPageLimit(12);
        pointViews.viewPager.setAdapter(new DetailPagerAdapter(getSupportFragmentManager()));
        pointViews.viewPager.setPageTransformer(true, new ScalePageTransformer());
        // The listener is added after setCurrentItem, so the first page does not fire
        // onPageSelected; selectCurrentPage in onResume lights its dot instead.
        pointViews.viewPager.setCurrentItem(position);
        pointViews.viewPager.addOnPageChangeListener(new PageChangeListener());
    }

    private void findPointViews() {
        pointViews.point1 = (TextView) findViewById(R.id.detail_point1);
        pointViews.point2 = (TextView) findViewById(R.id.detail_point2);
        pointViews.point3 = (TextView) findViewById(R.id.detail_point3);
        pointViews.point4 = (TextView) findViewById(R.id.detail_point4);
        pointViews.point5 = (TextView) findViewById(R.id.detail_point5);
        pointViews.point6 = (TextView) findViewById(R.id.detail_point6);
        pointViews.point7 = (TextView) findViewById(R.id.detail_point7);
        pointViews.point8 = (TextView) findViewById(R.id.detail_point8);
        pointViews.point9 = (TextView) findViewById(R.id.detail_point9);
        pointViews.point10 = (TextView) findViewById(R.id.detail_point10);
        pointViews.point11 = (TextView) findViewById(R.id.detail_point11);
        pointViews.point12 = (TextView) findViewById(R.id.detail_point12);
        pointList = new ArrayList<>();
    }

    /**
     * Does nothing without a record, since the pager and dots were not set up in that case.
     */
    private void selectCurrentPage() {
        if (weightEntity != null) {
            highlightPoint(position);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_detail);

        // Despite the variable name, this is the detail bundle, not the Intent; without it nothing
        // is built.
        Bundle intent = getIntent().getBundleExtra(EXTRA_DETAIL);
        if (intent != null) {
            position = intent.getInt("position");
            // Defaults to false when the caller omits the key, as the report grid does.
            isHomeFragment = intent.getBoolean("isHomeFragment", false);
            weightEntity = intent.getParcelable("roledata");
            roleInfo = intent.getParcelable("role");
            if (weightEntity != null) {
                initViewPager();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        selectCurrentPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (fragments != null) {
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                if (fragment != null) {
                    fragment.onDestroyView();
                }
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.alpha_out);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }


    /**
     * Serves pages straight from fragments in list order, so the count and order follow whichever
     * add method ran.
     */
    class DetailPagerAdapter extends FragmentPagerAdapter {

        public DetailPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            position = i;
            highlightPoint(position);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    /**
     * Weight and BMI only; paired with showTwoPoints.
     */
    public void addBasicFragments() {
        fragments.add(new DetailWeightFragment());
        fragments.add(new DetailBmiFragment());
    }

    /**
     * Eight pages, paired with showEightPoints. Its order differs from addAllFragments; for
     * example, muscle is page 3 here but page 4 there.
     */
    public void addFullFragments() {
        fragments.add(new DetailWeightFragment());
        fragments.add(new DetailBmiFragment());
        fragments.add(new DetailAxungeFragment());
        fragments.add(new DetailMuscleFragment());
        fragments.add(new DetailVisceraFragment());
        fragments.add(new DetailWaterFragment());
        fragments.add(new DetailMetabolismFragment());
        fragments.add(new DetailBoneFragment());
    }

    /**
     * Twelve pages, paired with addAllPointViews, which keeps every dot visible.
     */
    public void addAllFragments() {
        fragments.add(new DetailWeightFragment());
        fragments.add(new DetailBmiFragment());
        fragments.add(new DetailAxungeFragment());
        fragments.add(new DetailCorpulentFragment());
        fragments.add(new DetailMuscleFragment());
        fragments.add(new DetailThinFragment());
        fragments.add(new DetailVisceraFragment());
        fragments.add(new DetailProteinFragment());
        fragments.add(new DetailBoneFragment());
        fragments.add(new DetailMetabolismFragment());
        fragments.add(new DetailWaterFragment());
        fragments.add(new DetailWaterContainFragment());
    }

    /**
     * Takes a View so it can act as a click handler; it closes the screen with the same fade-out
     * as finish.
     */
    public void cancel(View v) {
        finish();
    }

    /**
     * Holds the pager and twelve dot views, one dot for each page in the largest set.
     */
    private class PointViews {
        ViewPager viewPager;
        TextView point1;
        TextView point2;
        TextView point3;
        TextView point4;
        TextView point5;
        TextView point6;
        TextView point7;
        TextView point8;
        TextView point9;
        TextView point10;
        TextView point11;
        TextView point12;
    }

    public void addAllPointViews() {
        pointList.add(pointViews.point1);
        pointList.add(pointViews.point2);
        pointList.add(pointViews.point3);
        pointList.add(pointViews.point4);
        pointList.add(pointViews.point5);
        pointList.add(pointViews.point6);
        pointList.add(pointViews.point7);
        pointList.add(pointViews.point8);

        pointList.add(pointViews.point9);
        pointList.add(pointViews.point10);
        pointList.add(pointViews.point11);
        pointList.add(pointViews.point12);
    }

    /**
     * Lists the first eight dots for highlighting and hides dots 9 to 12, matching the eight pages
     * of addFullFragments.
     */
    public void showEightPoints() {
        pointList.add(pointViews.point1);
        pointList.add(pointViews.point2);
        pointList.add(pointViews.point3);
        pointList.add(pointViews.point4);
        pointList.add(pointViews.point5);
        pointList.add(pointViews.point6);
        pointList.add(pointViews.point7);
        pointList.add(pointViews.point8);

        pointViews.point9.setVisibility(View.GONE);
        pointViews.point10.setVisibility(View.GONE);
        pointViews.point11.setVisibility(View.GONE);
        pointViews.point12.setVisibility(View.GONE);
    }

    /**
     * Lists only the first two dots and hides dots 3 to 12, matching the two pages of
     * addBasicFragments.
     */
    public void showTwoPoints() {
        pointList.add(pointViews.point1);
        pointList.add(pointViews.point2);
        pointViews.point3.setVisibility(View.GONE);
        pointViews.point4.setVisibility(View.GONE);
        pointViews.point5.setVisibility(View.GONE);
        pointViews.point6.setVisibility(View.GONE);
        pointViews.point7.setVisibility(View.GONE);
        pointViews.point8.setVisibility(View.GONE);
        pointViews.point9.setVisibility(View.GONE);
        pointViews.point10.setVisibility(View.GONE);
        pointViews.point11.setVisibility(View.GONE);
        pointViews.point12.setVisibility(View.GONE);
    }

    public WeightEntity getWeightEntity() {
        return weightEntity;
    }

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }


}
