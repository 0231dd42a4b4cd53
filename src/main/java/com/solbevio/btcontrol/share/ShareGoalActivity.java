/*
 * Renders a shareable card about the current role's weight goal from the records ShareActivity
 * passes in, and lets the user share it as an image or attach it to a clock-in. onCreate binds
 * views, registers with ActivityStack, reads the weight unit, applies shapes and a theme chosen by
 * the hour, then fills in the distance to the goal, the change in weight and body fat since the
 * previous record, and a record time. Share and clock-in taps swap two layouts, wait 20 ms, save
 * mWholeLayout to a file and swap them back. An OK result from the clock-in screen closes this
 * screen.
 */
package com.solbevio.btcontrol.share;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.business.ImageHelper;
import com.solbevio.code.code.util.ActivityStack;
import com.solbevio.code.code.util.FileUtil;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.code.util.WeightFormatter;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.text.CustomTextView;
import com.solbevio.community.actions.ShareMenu;
import com.solbevio.community.matter.clock.PunchClockActivity;

import java.io.File;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ShareGoalActivity extends FragmentActivity {
    @BindView(R.id.mShareLayout)
    View mShareLayout;
    @BindView(R.id.mErWeiMaLayout)
    View mErWeiMaLayout;
    @BindView(R.id.mShareView)//分享按钮
            LinearLayout mShareView;
    @BindView(R.id.mDakaView)//打卡按钮
            LinearLayout mDakaView;
    @BindView(R.id.mBackView)//返回按钮
    ImageView mBackView;
    @BindView(R.id.mRoleImage)//角色头像
    ImageView mRoleImage;
    @BindView(R.id.nickName)//角色名称
    TextView nickName;
    @BindView(R.id.mTop)//顶部
    LinearLayout mTop;
    @BindView(R.id.mWeightGoalText)//已设置目标六个字
    TextView mWeightGoalText;
    @BindView(R.id.dateText)//日期
    TextView dateText;
    @BindView(R.id.mTouchGoalLayout)//已达到目标布局
    LinearLayout mTouchGoalLayout;
    @BindView(R.id.mTouchGoalHint1)//已达到目标的标语1
    TextView mTouchGoalHint1;
    @BindView(R.id.mTouchGoalHint2)//已达到目标的标语2
    TextView mTouchGoalHint2;
    @BindView(R.id.mNotTouchGoalLayout)//未达到目标布局
    LinearLayout mNotTouchGoalLayout;
    @BindView(R.id.mCompareGoalText)//减少或增量6个字
            TextView mCompareGoalText;
    @BindView(R.id.mCompareGoalWeight)//目标减量/增量体重
    CustomTextView mCompareGoalWeight;
    @BindView(R.id.unit1)//目标减量/增量体重单位
            TextView unit1;
    @BindView(R.id.mJiayou)//继续加油
            TextView mJiayou;
    @BindView(R.id.lineLeft)//加油左边线
            View lineLeft;
    @BindView(R.id.lineRight)//加油右边线
            View lineRight;
    @BindView(R.id.mWeightLayout)//体重布局
    LinearLayout mWeightLayout;
    @BindView(R.id.mIcon)//体重上下icon
    ImageView mIcon;
    @BindView(R.id.mWeightWeight)//增加/减量体重
    CustomTextView mWeightWeight;
    @BindView(R.id.mWeightUnit)//体重kg/jing
            TextView mWeightUnit;
    @BindView(R.id.mTimeText)//体重增减开始结束时间
            TextView mTimeText;
    @BindView(R.id.mFatLayout)//体脂布局
    LinearLayout mFatLayout;
    @BindView(R.id.mIconFat)//体脂上下icon
    ImageView mIconFat;
    @BindView(R.id.mAxungeText)//体脂减量/增量
    CustomTextView mAxungeText;
    @BindView(R.id.mFatUnit)//体脂%
            TextView mFatUnit;
    @BindView(R.id.mWholeLayout)//整个布局
    LinearLayout mWholeLayout;

    /**
     * currentWeight must be non-null because fillWeightData dereferences it; ShareActivity starts
     * this screen only after checking that. lastWeight may be null.
     */
    private WeightEntity currentWeight;
    private WeightEntity lastWeight;
    /**
     * The unit text is placed beside the goal distance and the weight change.
     */
    private String weightUnit;

    /**
     * Created while the activity is constructed, so posted captures run on the main thread and may
     * touch views.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_goal);
        ButterKnife.bind(this);
        // Registering here lets ActivityStack.finishAllExcept reach this screen as well.
        ActivityStack.getInstance().push(this);

        weightUnit = WeightFormatter.getWeightUnit(this);
        applyStyles();
        fillWeightData();
    }

    /**
     * 样式
     */
    private void applyStyles() {
        //顶部加上状态栏 高度
        int statusBarHeight = ScreenUtils.getStatusBarHeight(this);
        mWholeLayout.setPadding(0, statusBarHeight, 0, 0);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(0xB2000000);
        // The radius is 90 dp converted to pixels, for example 270 px at density 3.0.
        gradientDrawable.setCornerRadius(90 * getResources().getDisplayMetrics().density);
        mShareView.setBackground(gradientDrawable);
        // One drawable instance backs both buttons, so any later change to it shows on both.
        mDakaView.setBackground(gradientDrawable);

        GradientDrawable gradientDrawable2 = new GradientDrawable();
        // This has a lower alpha than the button fill (0x66 against 0xB2), so the weight and fat
        // pills are more see-through.
        gradientDrawable2.setColor(0x66000000);
        gradientDrawable2.setCornerRadius(90 * getResources().getDisplayMetrics().density);
        mWeightLayout.setBackground(gradientDrawable2);
        mFatLayout.setBackground(gradientDrawable2);

        applyThemeByTime();

    }

    /**
     * 填充数据
     */
    private void fillWeightData() {
        // Both records arrive as Parcelable extras under the keys ShareActivity uses.
        currentWeight = getIntent().getParcelableExtra("current_weight");
        lastWeight = getIntent().getParcelableExtra("last_weight");

        //头像
        RoleInfo role = AccountManager.getInstance(this).getCurrentRole();
        // The goal comes from the stored role, not from an extra.
        float weightGoal = role.getWeight_goal();
        ImageHelper.loadIconCached(this, mRoleImage, role.getIcon_image_path(), R.mipmap.default_head_image);
        nickName.setText(role.getNickname());//名字

        //分享时间
        SimpleDateFormat shareFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The date shown is the moment of sharing, not the record's time.
        Date date = new Date();
        String shareDate = shareFormat.format(date);
        dateText.setText(shareDate);

        //目标
        WeightEntity weight = currentWeight;
        // From here the local float shadows the field: currentWeight means the number, and weight
        // means the record.
        float currentWeight = weight.getWeight();
        float diff = currentWeight - weightGoal;//目标体重减量/增量 最后一次的体重-目标=减量/增量
        // Within 0.5 of the goal counts as reached. For example, with a goal of 60, a weight of
        // 60.4 gives diff 0.4 and the reached layout; 61.0 gives 1.0 and the "reduce" text with
        // 1.0.
        if (Math.abs(diff) <= 0.5) {//已达到目标阈值是0.5
            mTouchGoalLayout.setVisibility(View.VISIBLE);
            mNotTouchGoalLayout.setVisibility(View.GONE);
        } else {
            mTouchGoalLayout.setVisibility(View.GONE);
            mNotTouchGoalLayout.setVisibility(View.VISIBLE);
            if (diff > 0) {//减量
                mCompareGoalText.setText(R.string.weight_goal_reduce);
                mCompareGoalWeight.setText(WeightFormatter.formatWeight(this, diff, "", (byte) 1));
            } else {//增量
                mCompareGoalText.setText(R.string.weight_goal_increment);
                // Negating diff keeps the shown amount positive; a weight of 58 with a goal of 60
                // shows "increment" with 2.
                mCompareGoalWeight.setText(WeightFormatter.formatWeight(this, -diff, "", (byte) 1));
            }
            unit1.setText(weightUnit);
            // Set only in this branch; when the goal is reached, mWeightGoalText keeps its layout
            // text.
            mWeightGoalText.setText(getString(R.string.share_weight_goal,
                    " " + WeightFormatter.formatWeight(this, weightGoal, "", (byte) 1) + weightUnit));//已设置目标体重数字
        }

        //体重
        int resId = -1;
        if (lastWeight != null) {//体重的展示
            mIcon.setVisibility(View.VISIBLE);//体重的增量/减量箭头的显示
            float lastWeightF = lastWeight.getWeight();//上一次体重
            // For example, current 62.0 and previous 63.5 give the down arrow and 1.5.
            if (currentWeight > lastWeightF) {//体重增量
                resId = R.mipmap.icon_up;
                mWeightWeight.setText(WeightFormatter.formatWeight(this, currentWeight - lastWeightF, "", (byte) 1));//体重数座
            } else if (currentWeight < lastWeightF) {//体重减量
                resId = R.mipmap.icon_down;
                mWeightWeight.setText(WeightFormatter.formatWeight(this, lastWeightF - currentWeight, "", (byte) 1));//体重数座
            } else {//无增无减
                // Equal weights use the down arrow with "0".
                resId = R.mipmap.icon_down;
                mWeightWeight.setText("0");//体重数座
            }
        } else {
            //显示当前值
            mIcon.setVisibility(View.GONE);
            // Without a previous record there is no change to show, so the current weight itself
            // is shown.
            mWeightWeight.setText(weight.getDisplayWeight(this, weightUnit));//体重数座

        }
        mWeightUnit.setText(getString(R.string.share_weight_unit, weightUnit));//体重单位

        //体脂
        //体脂不准  lastWeight  为空 ，currentWeight 不为空，判断 lastWeight.getAxunge()>0 && currentWeight.getAxunge()>0 ,脂肪率只取一位小数
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        // Fat differences keep at most one decimal and drop trailing zeros, so 2.0 shows as "2"
        // and 1.26 as "1.3".
        numberFormat.setMaximumFractionDigits(1);
        float axunge = weight.getAxunge();
        int fatResId = resId;
        // Fat is compared only when both records carry a positive value; otherwise "--" is shown.
        // With no previous record, that "--" is replaced by the current fat value in the block
        // below.
        if (lastWeight != null && lastWeight.getAxunge() > 0 && weight.getAxunge() > 0) {//体脂增减的展示
            float lastAxunge = lastWeight.getAxunge();
            if (axunge > lastAxunge) {//体脂增量，相差仅显示绝对值
                fatResId = R.mipmap.icon_up;
                mAxungeText.setText(numberFormat.format(axunge - lastAxunge));
            } else if (axunge < lastAxunge) {//体脂减量
                fatResId = R.mipmap.icon_down;
                mAxungeText.setText(numberFormat.format(lastAxunge - axunge));
            } else {//体脂无增无减
                // Unchanged fat leaves fatResId equal to the weight arrow.
                mAxungeText.setText("0");
            }
        } else {
            //显示当前值
            mAxungeText.setText("--");
        }
        // The fat arrow follows the fat direction when both records have fat, else the weight's.
        if (resId != -1) {
            mIcon.setImageResource(resId);
            mIconFat.setImageResource(fatResId);
        }

        //格式化时间  体重时间必填  体脂时间选填 当lastWeight为空时显示**当前值**，不为空时比较
        try {
            // weight_time must match "yyyy-MM-dd HH:mm:ss", and it is shown as "MM-dd HH:mm". If
            // parsing fails, the time text keeps its layout value, while the fat changes made
            // before the parse stay.
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd HH:mm");
            if (lastWeight == null) {
                // With no previous record, the fat arrow is hidden and the fat line shows the
                // current value; a missing fat value of 0 shows as "0".
                mIconFat.setVisibility(View.GONE);
                mAxungeText.setText(numberFormat.format(axunge));
                String currentWeightTime = sdf2.format(sdf1.parse(weight.getWeight_time()));
                mTimeText.setText(getString(R.string.current_weight_time, currentWeightTime));
            } else {
                // With a previous record, the time shown is that record's time, which is where the
                // compared interval starts.
                String lastWeightTime = sdf2.format(sdf1.parse(lastWeight.getWeight_time()));
                mTimeText.setText(getString(R.string.last_weight_time, lastWeightTime));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据不同时间使用不同主题
     */
    private void applyThemeByTime() {
        // Because the first branch takes hours 12 to 18, the second matches only 5 to 11, and
        // hours 19 to 23 and 0 to 4 use the night theme.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int mBackViewSrc;
        int mWholeLayoutSrc;
        int mTopSrc;
        int nickNameColor;
        int manyTextColor;
        if (hour >= 12 && hour < 19) {//黄昏
            mBackViewSrc = R.mipmap.share_icon_back_gray;
            mWholeLayoutSrc = R.mipmap.share_bg_nightfall;
            mTopSrc = R.mipmap.share_goal_top_nightfall;
            nickNameColor = 0xFF643E3E;
            manyTextColor = 0xFFFFFFFF;
            // In the dusk and day themes the goal label takes the nickname color behind it.
            mWeightGoalText.setBackgroundColor(nickNameColor);
        } else if (hour < 19 && hour >= 5) {//白天
            mBackViewSrc = R.mipmap.share_icon_back_gray;
            mWholeLayoutSrc = R.mipmap.share_bg_day;
            mTopSrc = R.mipmap.share_goal_top_day;
            nickNameColor = 0xFF41824B;
            manyTextColor = 0xFFFFFFFF;
            mWeightGoalText.setBackgroundColor(nickNameColor);

        } else {//黑夜
            mBackViewSrc = R.mipmap.share_icon_back_white;
            mWholeLayoutSrc = R.mipmap.share_bg_night;
            mTopSrc = R.mipmap.share_goal_top_night;
            nickNameColor = 0xFFffffff;
            manyTextColor = 0xFF0F232D;
            // At night the nickname color is white, so the goal label takes the darker text color
            // behind it.
            mWeightGoalText.setBackgroundColor(manyTextColor);
        }
        nickName.setTextColor(nickNameColor);
        dateText.setTextColor(nickNameColor);
        mBackView.setImageResource(mBackViewSrc);
        mWholeLayout.setBackgroundResource(mWholeLayoutSrc);
        mTop.setBackgroundResource(mTopSrc);

        mCompareGoalText.setTextColor(manyTextColor);
        mCompareGoalWeight.setTextColor(manyTextColor);
        unit1.setTextColor(manyTextColor);
        mJiayou.setTextColor(nickNameColor);
        GradientDrawable gradientDrawable = new GradientDrawable();
        // The border width is the display density cast to int, about 1 dp; density 2.75 gives 2
        // px.
        gradientDrawable.setStroke((int) getResources().getDisplayMetrics().density, nickNameColor);
        mTimeText.setBackground(gradientDrawable);
        mTimeText.setTextColor(nickNameColor);
        lineLeft.setBackgroundColor(nickNameColor);
        lineRight.setBackgroundColor(nickNameColor);
        mTouchGoalHint1.setTextColor(nickNameColor);
        mTouchGoalHint2.setTextColor(nickNameColor);
    }

    @OnClick({R.id.mShareView, R.id.mDakaView, R.id.mBackView})
    public void onClick(View v) {
        switch (v.getId()) {

            case com.solbevio.btcontrol.R.id.mShareView:
                //分享
                mShareLayout.setVisibility(View.GONE);
                mErWeiMaLayout.setVisibility(View.VISIBLE);
                // The 20 ms delay gives the view tree time to lay out the visibility change before
                // saveViewToFile draws mWholeLayout.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        File f = FileUtil.getDirectory(ShareGoalActivity.this, "solbevio");
                        String bitmapPath = FileUtil.saveViewToFile(mWholeLayout, f, 100);
                        ShareMenu shareMenu = new ShareMenu(ShareGoalActivity.this, bitmapPath);
                        shareMenu.show();
                        // The normal layout is restored right after the capture, while the share
                        // menu is open.
                        mShareLayout.setVisibility(View.VISIBLE);
                        mErWeiMaLayout.setVisibility(View.GONE);
                    }
                }, 20);
                break;
            case com.solbevio.btcontrol.R.id.mDakaView:
                //分享打卡
                mShareLayout.setVisibility(View.GONE);
                mErWeiMaLayout.setVisibility(View.VISIBLE);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        File f = FileUtil.getDirectory(ShareGoalActivity.this, "solbevio");
                        String bitmapPath = FileUtil.saveViewToFile(mWholeLayout, f, 100);
                        Intent share = new Intent(ShareGoalActivity.this, PunchClockActivity.class);
                        share.putExtra("picUrl", bitmapPath);
                        // Request code 2 is the one onActivityResult checks for.
                        startActivityForResult(share, 2);
                        mShareLayout.setVisibility(View.VISIBLE);
                        mErWeiMaLayout.setVisibility(View.GONE);
                    }
                }, 20);
                break;
            case com.solbevio.btcontrol.R.id.mBackView:
                finish();
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the clock-in screen closes this screen and calls
        // ActivityStack.finishAllExcept; any other result leaves the card open.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            finish();
            ActivityStack.getInstance().finishAllExcept();
        }
    }
}
