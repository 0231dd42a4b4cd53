/*
 * Shows a before and after comparison of two weight records taken from the launching intent, lets
 * the user pick other records, and saves the whole screen as an image to share or to pass to
 * PunchClockActivity. onCreate binds the views and reads the unit and both WeightEntity extras.
 * setupViews then styles the page and applyTheme colours it by the current hour. Last,
 * updateCompare fills in the time span, the weight, fat and muscle differences and three list
 * adapters. updateCompare runs again when ShareSelectWeightActivity returns new records under
 * request code 1, and every step reads the shared beforeWeight and afterWeight fields.
 */
package com.solbevio.btcontrol.share;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.share.adapter.ShareIndexBuilder;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ShareIndexActivity extends FragmentActivity {

    /**
     * Bound to the thread that creates the activity, so posted screenshot tasks run on the UI
     * thread.
     */
    private Handler handler = new Handler();

    @BindView(R.id.mBackView)
    ImageView mBackView;
    @BindView(R.id.mShareView)
    LinearLayout mShareView;
    @BindView(R.id.mDakaView)
    LinearLayout mDakaView;
    @BindView(R.id.mCompareFatLayout)
    View mCompareFatLayout;
    @BindView(R.id.mCompareMuscleLayout)
    View mCompareMuscleLayout;
    @BindView(R.id.mShareLayout)
    View mShareLayout;
    @BindView(R.id.mErWeiMaLayout)
    View mErWeiMaLayout;
    @BindView(R.id.mWholeLayout)
    LinearLayout mWholeLayout;
    @BindView(R.id.mCompareWeightHint)
    TextView mCompareWeightHint;
    @BindView(R.id.mCompareWeight)
    CustomTextView mCompareWeight;
    @BindView(R.id.unit1)
    TextView unit1;
    @BindView(R.id.unit2)
    TextView unit2;
    @BindView(R.id.unit3)
    TextView unit3;
    @BindView(R.id.mCompareFatHint)
    TextView mCompareFatHint;
    @BindView(R.id.mCompareFat)
    CustomTextView mCompareFat;
    @BindView(R.id.mCompareMuscleHint)
    TextView mCompareMuscleHint;
    @BindView(R.id.mCompareMuscle)
    CustomTextView mCompareMuscle;
    @BindView(R.id.mNameList)
    ListView mNameList;
    @BindView(R.id.mBeforeIndexList)
    ListView mBeforeIndexList;
    @BindView(R.id.mNowIndexList)
    ListView mNowIndexList;
    @BindView(R.id.mBeforeTimeText)
    TextView mBeforeTimeText;
    @BindView(R.id.mNowTimeText)
    TextView mNowTimeText;
    @BindView(R.id.mRoleImage)
    ImageView mRoleImage;
    @BindView(R.id.nickName)
    TextView nickName;
    @BindView(R.id.dateText)
    TextView dateText;
    @BindView(R.id.mTimeText)
    TextView mTimeText;
    @BindView(R.id.lineLeft)
    View lineLeft;
    @BindView(R.id.lineRight)
    View lineRight;
    @BindView(R.id.beforeLayout)
    LinearLayout beforeLayout;
    @BindView(R.id.nameLayout)
    LinearLayout nameLayout;
    @BindView(R.id.nowLayout)
    LinearLayout nowLayout;
    @BindView(R.id.modifyTime)
    LinearLayout modifyTime;

    /**
     * Older record, read from the "last_weight" extra or replaced by the "beforeWeight" result.
     */
    private WeightEntity beforeWeight;
    /**
     * Newer record, read from the "current_weight" extra or replaced by the "afterWeight" result.
     */
    private WeightEntity afterWeight;
    private String unitText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_index);
        ButterKnife.bind(this);

        // Registers this activity with ActivityStack, which onActivityResult later asks to finish
        // all activities except some.
        ActivityStack.getInstance().push(this);

        unitText = WeightFormatter.getWeightUnit(this);
        afterWeight = getIntent().getParcelableExtra("current_weight");
        beforeWeight = getIntent().getParcelableExtra("last_weight");
        // setupViews must run before updateCompare, because applyTheme (called from setupViews)
        // colours the comparison views that updateCompare then fills.
        setupViews();
        updateCompare();
    }

    private void setupViews() {
        // Top padding equal to the status bar height keeps the content below it.
        mWholeLayout.setPadding(0,ScreenUtils.getStatusBarHeight(this),0,0);
        GradientDrawable bgDak = new GradientDrawable();
        // ARGB colour: translucent black.
        bgDak.setColor(0xb2000000);
        // A 90dp radius on short views gives fully rounded ends; this one drawable instance is set
        // on all three buttons.
        bgDak.setCornerRadius(90*getResources().getDisplayMetrics().density);
        mShareView.setBackground(bgDak);
        mDakaView.setBackground(bgDak);
        modifyTime.setBackground(bgDak);

        GradientDrawable dingDak = new GradientDrawable();
        // One-pixel-per-dp white outline, for example a 3px stroke on a density 3.0 screen.
        dingDak.setStroke((int)getResources().getDisplayMetrics().density,Color.WHITE);
        dingDak.setCornerRadius(4*getResources().getDisplayMetrics().density);
        nameLayout.setBackground(dingDak);

        applyTheme();

        RoleInfo entity = AccountManager.getInstance(this).getRoleInfo();
        ImageHelper.loadIconCached(this,mRoleImage, entity.getIcon_image_path(), R.mipmap.default_head_image);
        nickName.setText(entity.getNickname());

        // The header date is the moment the page opens, not the time of either record.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String nowDate = format.format(new Date());
        dateText.setText(nowDate);

    }

    private void updateCompare() {
        try{
            // Record times must be stored as "yyyy-MM-dd HH:mm:ss"; if either fails to parse, the
            // whole time block is skipped and the labels and day count keep their previous text.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date grapBeforeTime = formatter.parse(beforeWeight.getWeight_time());
            Date grapNowTime = formatter.parse(afterWeight.getWeight_time());
            SimpleDateFormat indexFormatter = new SimpleDateFormat("MM-dd HH:mm");
            String beforeTimeString = indexFormatter.format(grapBeforeTime);
            String nowTimeText = indexFormatter.format(grapNowTime);
            mBeforeTimeText.setText(beforeTimeString);
            mNowTimeText.setText(nowTimeText);
            // Milliseconds from the older record to the newer one.
            long ms = grapNowTime.getTime() - grapBeforeTime.getTime();
            // a started day counts as a whole day
            long dayDiff = ms % (24 * 60 * 60 * 1000) == 0 ? ms/(24 * 60 * 60 * 1000) : ms/(24 * 60 * 60 * 1000)+1;
            mTimeText.setText(getString(R.string.share_compare_time,dayDiff+""));
        }catch (ParseException e){
            e.printStackTrace();
        }
        // Fat and muscle are stored as percentages and turned into masses, for example 60 weight
        // at 25 percent gives 60 * 25 / 100 = 15.
        float beforeWeightNumber = beforeWeight.getWeight();
        float beforeFatNumber = beforeWeight.getWeight()*beforeWeight.getAxunge()/100;
        float beforeMuscleNumber = beforeWeight.getWeight()*beforeWeight.getMuscle()/100;
        float nowWeightNumber = afterWeight.getWeight();
        float nowFatNumber = afterWeight.getWeight()*afterWeight.getAxunge()/100;
        float nowMuscleNumber = afterWeight.getWeight()*afterWeight.getMuscle()/100;
        // Only the size of the change is shown; the hint text carries the direction, and equal
        // weights fall into the down branch with a zero difference.
        if(nowWeightNumber>beforeWeightNumber){
            mCompareWeightHint.setText(R.string.share_compare_weight_up);
            mCompareWeight.setText(WeightFormatter.formatWeight(this,nowWeightNumber-beforeWeightNumber,"", (byte) 1));
        }else {
            mCompareWeightHint.setText(R.string.share_compare_weight_down);
            mCompareWeight.setText(WeightFormatter.formatWeight(this,beforeWeightNumber-nowWeightNumber,"", (byte) 1));
        }

        // Fat is compared only when both masses are positive. If just one is positive, the row
        // shows "/" with the down hint, and if neither is, the row is hidden.
        if(beforeFatNumber <= 0 || nowFatNumber <=0){
            if(beforeFatNumber > 0 || nowFatNumber > 0){
                mCompareFatLayout.setVisibility(View.VISIBLE);
                mCompareFatHint.setText(R.string.share_compare_fat_down);
                mCompareFat.setText("/");
            }else {
                mCompareFatLayout.setVisibility(View.GONE);
            }
        }else {
            mCompareFatLayout.setVisibility(View.VISIBLE);
            if(nowFatNumber>beforeFatNumber){
                mCompareFatHint.setText(R.string.share_compare_fat_up);
                mCompareFat.setText(WeightFormatter.formatWeight(this,nowFatNumber-beforeFatNumber,"", (byte) 1));
            }else {
                mCompareFatHint.setText(R.string.share_compare_fat_down);
                mCompareFat.setText(WeightFormatter.formatWeight(this,beforeFatNumber-nowFatNumber,"", (byte) 1));
            }
        }

        // Muscle follows the fat rules, but tests for any non-zero value rather than a positive
        // one before showing "/".
        if(nowMuscleNumber <= 0 || beforeMuscleNumber <=0){
            if(beforeMuscleNumber != 0 || nowMuscleNumber != 0){
                mCompareMuscleLayout.setVisibility(View.VISIBLE);
                mCompareMuscleHint.setText(R.string.share_compare_muscle_down);
                mCompareMuscle.setText("/");
            }else {
                mCompareMuscleLayout.setVisibility(View.GONE);
            }
        }else {
            mCompareMuscleLayout.setVisibility(View.VISIBLE);
            if(nowMuscleNumber>beforeMuscleNumber){
                mCompareMuscleHint.setText(R.string.share_compare_muscle_up);
                mCompareMuscle.setText(WeightFormatter.formatWeight(this,nowMuscleNumber-beforeMuscleNumber,"", (byte) 1));
            }else {
                mCompareMuscleHint.setText(R.string.share_compare_muscle_down);
                mCompareMuscle.setText(WeightFormatter.formatWeight(this,beforeMuscleNumber-nowMuscleNumber,"", (byte) 1));
            }
        }

        // One unit string from WeightFormatter labels all three differences.
        unit1.setText(unitText);
        unit2.setText(unitText);
        unit3.setText(unitText);

        // The builder takes the newer record first; it supplies the row names and the two value
        // columns shown side by side.
        ShareIndexBuilder builder = new ShareIndexBuilder(this,afterWeight,beforeWeight);
        mNameList.setAdapter(builder.getNameAdapter());
        mBeforeIndexList.setAdapter(builder.getLeftAdapter());
        mNowIndexList.setAdapter(builder.getRightAdapter());
    }

    // background and text colors follow the time of day: afternoon, night, day
    private void applyTheme(){
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int colorRes;
        int bgRes;
        int back;
        if(hour>=12 && hour < 19){
            back = R.mipmap.share_icon_back_gray;
            bgRes = R.mipmap.share_bg_nightfall;
            colorRes = 0xff643e3e;
        }else if(hour >= 19 || hour < 5){
            back = R.mipmap.share_icon_back_white;
            bgRes = R.mipmap.share_bg_night;
            colorRes = 0xffffffff;
        }else {
            back = R.mipmap.share_icon_back_gray;
            bgRes = R.mipmap.share_bg_day;
            colorRes = 0xff41824b;
        }

        mBackView.setImageResource(back);
        mWholeLayout.setBackgroundResource(bgRes);

        nickName.setTextColor(colorRes);
        dateText.setTextColor(colorRes);

        // The time label gets a one-dp outline in the theme colour and no fill.
        GradientDrawable border1 = new GradientDrawable();
        border1.setStroke((int)getResources().getDisplayMetrics().density,colorRes);
        mTimeText.setBackground(border1);

        mTimeText.setTextColor(colorRes);

        lineLeft.setBackgroundColor(colorRes);
        lineRight.setBackgroundColor(colorRes);

        unit1.setTextColor(colorRes);
        unit2.setTextColor(colorRes);
        unit3.setTextColor(colorRes);

        mCompareWeightHint.setTextColor(colorRes);
        mCompareWeight.setTextColor(colorRes);
        mCompareFatHint.setTextColor(colorRes);
        mCompareFat.setTextColor(colorRes);
        mCompareMuscleHint.setTextColor(colorRes);
        mCompareMuscle.setTextColor(colorRes);
    }

    /**
     * Request 1 comes from the modifyTime picker and must carry both records, after which the
     * comparison is rebuilt from them. Request 2 comes from PunchClockActivity and closes this
     * page, then calls ActivityStack.finishAllExcept. Any other result, including a cancelled one,
     * is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if(requestCode == 1 && resultCode == RESULT_OK){
            beforeWeight = intent.getParcelableExtra("beforeWeight");
            afterWeight = intent.getParcelableExtra("afterWeight");
            updateCompare();
        }else if(requestCode == 2 && resultCode == RESULT_OK){
            finish();
            ActivityStack.getInstance().finishAllExcept();
        }
    }

    /**
     * The one handler for all four clickable views, told apart by id.
     */
    @OnClick({R.id.mBackView,R.id.mShareView,R.id.mDakaView,R.id.modifyTime})
    public void onClick(View view){
        switch (view.getId()){
            case com.solbevio.btcontrol.R.id.mBackView:
                finish();
                break;
            case com.solbevio.btcontrol.R.id.mShareView:
                // show the QR code area while the screenshot is taken
                mShareLayout.setVisibility(View.GONE);
                mErWeiMaLayout.setVisibility(View.VISIBLE);
                // The capture is posted 20 ms later, so the visibility change can be laid out and
                // drawn before mWholeLayout is written to a file. Both layouts are then switched
                // back once the share menu opens.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        File screenFile = FileUtil.getDirectory(ShareIndexActivity.this,"solbevio");
                        // Saves mWholeLayout as an image under the "solbevio" directory and
                        // returns its path for ShareMenu.
                        String screenPath = FileUtil.saveViewToFile(mWholeLayout,screenFile,100);
                        new ShareMenu(ShareIndexActivity.this,screenPath).show();
                        mShareLayout.setVisibility(View.VISIBLE);
                        mErWeiMaLayout.setVisibility(View.GONE);
                    }
                },20);
                break;
            case com.solbevio.btcontrol.R.id.mDakaView:
                // Same capture sequence as sharing, but the image path goes to PunchClockActivity
                // under request code 2.
                mShareLayout.setVisibility(View.GONE);
                mErWeiMaLayout.setVisibility(View.VISIBLE);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        File screenFile = FileUtil.getDirectory(ShareIndexActivity.this,"solbevio");
                        String screenPath = FileUtil.saveViewToFile(mWholeLayout,screenFile,100);
                        Intent intent1 = new Intent(ShareIndexActivity.this,PunchClockActivity.class);
                        intent1.putExtra("picUrl",screenPath);
                        startActivityForResult(intent1,2);
                        mShareLayout.setVisibility(View.VISIBLE);
                        mErWeiMaLayout.setVisibility(View.GONE);
                    }
                },20);
                break;
            case com.solbevio.btcontrol.R.id.modifyTime:
                // Sends the current pair so the picker can start from them; its result arrives in
                // onActivityResult under request code 1.
                Intent intent = new Intent(this,ShareSelectWeightActivity.class);
                intent.putExtra("beforeWeight",beforeWeight);
                intent.putExtra("afterWeight",afterWeight);
                startActivityForResult(intent,1);
                break;
        }
    }
}
