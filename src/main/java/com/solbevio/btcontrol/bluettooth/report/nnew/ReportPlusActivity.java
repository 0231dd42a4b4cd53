/*
 * Shows the detailed report for one weighing: a themed header built from parsed report data and a
 * two-page pager switched by a radio group. onCreate inflates the layout and hands off to
 * initViews. initViews reads the "weight" and "lastWeight" extras, fetches the current role,
 * parses a ReportIndexInfo from them and binds views, then builds the pager and fills the header.
 * The parsed reportData is shared state: the header reads it directly, and ReportTargetFragment
 * pulls its item list through getReportData. Tapping the age text opens ReportIndexActivity for
 * the body-age index, and the back image finishes the activity.
 */
package com.solbevio.btcontrol.bluettooth.report.nnew;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solbevio.btcontrol.adapter.FragmentListPagerAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.bluettooth.report.nnew.index.ReportIndexActivity;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.btcontrol.helper.ShareClickListener;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.business.ImageHelper;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.CircleImageView;
import com.solbevio.code.view.activity.SimpleActivity;
import com.solbevio.community.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 详细报告
 */
public class ReportPlusActivity extends SimpleActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    public static final String TAG = ReportPlusActivity.class.getSimpleName();

    /**
     * Plain holder for the views found once in initViews, so the handlers below compare and update
     * them without further lookups.
     */
    private static class ReportViews {
        View topLayout;
        ImageView backImager, shareImager;
        TextView scoreText, ageText, dateText, helloText;
        CircleImageView headImager;
        RadioGroup titleRg;
        RadioButton reportRb, indexRb;
        View bottomLayout;
        NoScrollViewPager viewPager;
    }

    private ReportViews views;

    /**
     * Page 0 is the health report and page 1 is the target list. onCheckedChanged depends on this
     * order.
     */
    private List<Fragment> fragments;
    private FragmentListPagerAdapter pagerAdapter;

    private WeightEntity weight, lastWeight;
    private RoleInfo roleInfo;
    private ReportIndexInfo reportData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_plus);

        initViews();
    }


    private void initViews() {


        views = new ReportViews();

        // getParcelableExtra returns null when an extra is absent. Such a null is passed on
        // unchanged to the parser and the fragments.
        weight =  getIntent().getParcelableExtra("weight");
        lastWeight =  getIntent().getParcelableExtra("lastWeight");

        roleInfo = AccountManager.getInstance(this).getRoleInfo();
        // Must be parsed before the pager's fragments create their views, because
        // ReportTargetFragment reads the items through getReportData at that point.
        reportData = WeighDataParser.getInstance(this).parseReport(roleInfo, weight);

        views.topLayout = findViewById(R.id.topLayout);
        views.backImager = (ImageView) findViewById(R.id.backImager);
        views.shareImager = (ImageView) findViewById(R.id.shareImager);
        views.titleRg = (RadioGroup) findViewById(R.id.titleRg);
        views.reportRb = (RadioButton) findViewById(R.id.reportRb);
        views.indexRb = (RadioButton) findViewById(R.id.indexRb);

        views.scoreText = (TextView) findViewById(R.id.scoreText);
        views.ageText = (TextView) findViewById(R.id.ageText);

        views.helloText = (TextView) findViewById(R.id.mHelloText);

        views.headImager = (CircleImageView) findViewById(R.id.headImager);
        views.dateText = (TextView) findViewById(R.id.dateText);

        views.bottomLayout = findViewById(R.id.mBottomLayout);

        views.viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);

        // Pushes the top layout's content down by the status bar height.
        views.topLayout.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);

        views.ageText.setOnClickListener(this);
        views.backImager.setOnClickListener(this);

        // Share taps go to their own listener rather than through onClick below, which only
        // handles the back image and the age text.
        views.shareImager.setOnClickListener(new ShareClickListener(this));

        setupPager();
        bindHeader();
    }

    private void setupPager() {
        fragments = new ArrayList<>();
        HealthReportFragment healthReportFragment = new HealthReportFragment();
        healthReportFragment.setWeightEntity(weight);
        healthReportFragment.setLastWeightEntity(lastWeight);
        ReportTargetFragment reportTargetFragment = new ReportTargetFragment();
        reportTargetFragment.setWeight(weight);
        fragments.add(healthReportFragment);
        fragments.add(reportTargetFragment);

        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        views.viewPager.setAdapter(pagerAdapter);

        // Checks the report tab before registering the listener, so this initial selection does
        // not call onCheckedChanged; the pager already starts on page 0.
        views.titleRg.check(R.id.reportRb);
        views.titleRg.setOnCheckedChangeListener(this);
        applyTimeTheme();
    }

    /**
     * 按照时间区分主题
     */
    private void applyTimeTheme() {
        RoleInfo roleInfo = AccountManager.getInstance(this).getRoleInfo();
        int nightFallImage,bottomBg,textId;
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        // Hours 12 to 18 use the nightfall image and greeting. Hours 5 to 11 fall into the next
        // branch. Everything else, 19 to 23 and 0 to 4, gets the night theme; for example, hour 4
        // and hour 19 both land there.
        if (hour >= 12 && hour < 19) {// 下午
            nightFallImage = R.mipmap.report_top_nightfall;
            // These colors are literal ARGB values with full alpha, passed straight to
            // setBackgroundColor rather than as resource ids.
            bottomBg = 0xff733c3c;
            textId = R.string.nightfallHello;
        } else if (hour < 19 && hour >= 5) {
            nightFallImage = R.mipmap.report_top_day;
            bottomBg = 0xff48af66;
            textId = R.string.dayHello;
        } else {
            nightFallImage = R.mipmap.report_top_night;
            bottomBg = 0xff0d222e;
            textId = R.string.nightHello;
        }
        views.topLayout.setBackgroundResource(nightFallImage);
        views.bottomLayout.setBackgroundColor(bottomBg);
        // The role's nickname is formatted into the chosen greeting string. The role is fetched
        // again here rather than read from the roleInfo field.
        views.helloText.setText(getString(textId,roleInfo.getNickname()));
    }

    private void bindHeader() {
        // The header text comes from the parsed report: its title fills scoreText, its summary
        // fills ageText and its code fills dateText.
        views.scoreText.setText(reportData.getTitle());
        views.ageText.setText(reportData.getSummary());
        views.dateText.setText(reportData.getCode());

        // Passes the report's level value and a default head image resource to the cached image
        // loader.
        ImageHelper.loadIconCached(this, views.headImager, reportData.getLevel(), R.mipmap.default_head_image);
    }

    /**
     * Read by ReportTargetFragment to build and index its list, so both views share one parsed
     * report.
     */
    public ReportIndexInfo getReportData() {
        return reportData;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Any checked id other than reportRb selects page 1. The false argument switches pages
        // without the smooth-scroll animation.
        if (checkedId == R.id.reportRb) {
            views.viewPager.setCurrentItem(0, false);
        } else {
            views.viewPager.setCurrentItem(1, false);
        }
    }

    @Override
    public void onClick(View v) {
        if (views.backImager == v) {
            finish();
        } else if (views.ageText == v) {
            Intent intent = new Intent(this, ReportIndexActivity.class);
            intent.putExtra("weight", weight);
            // The "name" extra carries a string resource id here, while ReportTargetFragment sends
            // a standard id under the same key.
            intent.putExtra("name", R.string.ReportIndexName_body_age);
            startActivity(intent);
        }
    }

}
