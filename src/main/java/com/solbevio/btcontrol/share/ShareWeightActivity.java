package com.solbevio.btcontrol.share;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.code.code.algorithm.BodyCompositionCalculator;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.business.ImageHelper;
import com.solbevio.code.code.util.ActivityStack;
import com.solbevio.code.code.util.FileUtil;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.code.util.WeightFormatter;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.community.actions.ShareMenu;
import com.solbevio.community.matter.clock.PunchClockActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Result screen that turns one weighing into a shareable card: score, body type and a sorted list
 * of report items, captured as an image for sharing or check-in.
 */
public class ShareWeightActivity extends FragmentActivity {
    @BindView(R.id.mBackView)
    ImageView mBackView;
    @BindView(R.id.mShareView)
    LinearLayout mShareView;
    @BindView(R.id.mDakaView)
    LinearLayout mDakaView;
    @BindView(R.id.mScoreTextView)
    TextView mScoreTextView;
    @BindView(R.id.mDivider)
    View mDivider;
    @BindView(R.id.mBodilyTextView)
    TextView mBodilyTextView;
    @BindView(R.id.mIndexListView)
    ListView mIndexListView;
    @BindView(R.id.mWholeLayout)
    LinearLayout mWholeLayout;
    @BindView(R.id.mNoScoreText)
    TextView mNoScoreText;
    @BindView(R.id.mTop)
    View mTop;
    @BindView(R.id.mShareLayout)
    View mShareLayout;
    @BindView(R.id.mErWeiMaLayout)
    View mErWeiMaLayout;

    @BindView(R.id.mRoleImage)
    ImageView mRoleImage;
    @BindView(R.id.nickName)
    TextView nickName;
    @BindView(R.id.dateText)
    TextView dateText;

    private BodyCompositionCalculator bodyCalculator;
    private WeightEntity currentWeight;
    private WeightEntity lastWeight;

    private int textColor;
    private Handler handler;

    private String deviceId;

    private List<ReportItem> shareItems = new ArrayList<ReportItem>();

    /**
     * Display order for report items, matched by the name each StandardSet returns; sortShareItems
     * ranks items by their index in this list.
     */
    private ArrayList<Integer> standardOrder = new ArrayList<Integer>();

    public ShareWeightActivity() {
        // 1.肥胖 2.体重 3.脂肪 4.脂肪重量 5.肌肉率 6.肌肉重量 7.内脂指数 8.水分率 9.基础代谢 10.骨重 11.蛋白质 
        standardOrder.add(WeighDataParser.StandardSet.CORPULENT.getName());
        standardOrder.add(WeighDataParser.StandardSet.WEIGHT.getName());
        standardOrder.add(WeighDataParser.StandardSet.AXUNGE.getName());
        standardOrder.add(WeighDataParser.StandardSet.AXUNGEWEIGHT.getName());
        standardOrder.add(WeighDataParser.StandardSet.MUSCLE.getName());
        standardOrder.add(WeighDataParser.StandardSet.MUSCLEWEIGHT.getName());
        standardOrder.add(WeighDataParser.StandardSet.VISCERA.getName());
        standardOrder.add(WeighDataParser.StandardSet.WATER.getName());
        standardOrder.add(WeighDataParser.StandardSet.METABOLISM.getName());
        standardOrder.add(WeighDataParser.StandardSet.BONE.getName());
        standardOrder.add(WeighDataParser.StandardSet.PROTEIN.getName());
        // Created in the constructor, so the Handler binds to the thread that builds the activity,
        // which is the main thread.
        handler = new Handler();
    }

    @OnClick({R.id.mBackView, R.id.mShareView, R.id.mDakaView})
    public void onClick(View v) {
        switch (v.getId()) {
            case com.solbevio.btcontrol.R.id.mBackView:
                finish();
                break;
            case com.solbevio.btcontrol.R.id.mShareView:
                //先显示二维码布局，稍后再截取整个页面
                mShareLayout.setVisibility(View.GONE);
                mErWeiMaLayout.setVisibility(View.VISIBLE);
                // The 20 ms delay lets the layout redraw with the QR code shown before it is
                // saved, so the image holds the QR code and not the share buttons. The buttons are
                // restored only after the capture.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        File file = FileUtil.getDirectory(ShareWeightActivity.this, "solbevio");
                        String path = FileUtil.saveViewToFile(mWholeLayout, file, 100);
                        ShareMenu shareMenu = new ShareMenu(ShareWeightActivity.this, path);
                        shareMenu.show();
                        mShareLayout.setVisibility(View.VISIBLE);
                        mErWeiMaLayout.setVisibility(View.GONE);
                    }
                }, 20);
                break;
            case com.solbevio.btcontrol.R.id.mDakaView:
                mShareLayout.setVisibility(View.GONE);
                mErWeiMaLayout.setVisibility(View.VISIBLE);
                // Same capture sequence as sharing, except the image path goes to the check-in
                // screen. Request code 2 is checked in onActivityResult.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        File file = FileUtil.getDirectory(ShareWeightActivity.this, "solbevio");
                        String path = FileUtil.saveViewToFile(mWholeLayout, file, 100);
                        Intent intent = new Intent(ShareWeightActivity.this, PunchClockActivity.class);
                        intent.putExtra("picUrl", path);
                        startActivityForResult(intent, 2);
                        mShareLayout.setVisibility(View.VISIBLE);
                        mErWeiMaLayout.setVisibility(View.GONE);
                    }
                }, 20);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_weight);
        ButterKnife.bind(this);
        // Pushed onto the stack here so finishAllExcept can close this screen together with the
        // others after a check-in succeeds.
        ActivityStack.getInstance().push(this);
        deviceId = WeightFormatter.getDeviceId(this);
        setupViews();
        loadData();
    }

    private void setupViews() {
        // Top padding equal to the status bar height keeps the content below the status bar.
        mWholeLayout.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        //圆角矩形
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Translucent black pill shape. Both buttons share one drawable instance, so changing it
        // for one button changes the other too.
        gradientDrawable.setColor(0xb2000000);
        float density = this.getResources().getDisplayMetrics().density;
        gradientDrawable.setCornerRadius(90 * density);
        mShareView.setBackground(gradientDrawable);
        mDakaView.setBackground(gradientDrawable);

        // This must run after ButterKnife.bind, because it sets colours on the bound views. It
        // also sets textColor, which the adapter reads later.
        applyTheme();
    }

    /**
     * The sort is stable, so items missing from standardOrder keep their insertion order at the
     * end.
     */
    private void sortShareItems(List<ReportItem> shareItems) {
        Collections.sort(shareItems, new Comparator<ReportItem>() {
            @Override
            public int compare(ReportItem o1, ReportItem o2) {
                int index1 = standardOrder.indexOf(o1.name);
                int index2 = standardOrder.indexOf(o2.name);
                //不在排序列表中的放到最后
                index1 = index1 == -1 ? Integer.MAX_VALUE : index1;
                index2 = index2 == -1 ? Integer.MAX_VALUE : index2;
                // Subtraction cannot overflow here: indices are small and non-negative, so
                // MAX_VALUE minus an index stays positive, and MAX_VALUE minus MAX_VALUE is 0.
                return index1 - index2;
            }
        });
    }

    /**
     * Expects a "weight" extra and optionally a "last_weight" extra. Without "weight",
     * currentWeight is null and the first access to it fails.
     */
    private void loadData() {
        currentWeight = getIntent().getParcelableExtra("weight");
        lastWeight = getIntent().getParcelableExtra("last_weight");

        RoleInfo role = AccountManager.getInstance(this).getRoleInfo();
        WeighDataParser dataParser = WeighDataParser.getInstance(this);
        WeightEntity weightEntity = currentWeight;
        ImageHelper.loadImage(this, mRoleImage, role.getIcon_image_path(), R.mipmap.default_head_image);
        nickName.setText(role.getNickname());

        // The header shows the time the card is viewed, not the time of the weighing.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String currentDate = simpleDateFormat.format(new Date());
        dateText.setText(currentDate);

        // Must run before the branches below, which all read bodyCalculator, including the age
        // check further down.
        initCalculator();
        // A full report needs either an impedance reading (R1) or a stored fat value. Otherwise
        // only the weight and corpulence items are shown.
        if (weightEntity.getR1() != 0 || weightEntity.getAxunge() > 0) {
            int weightStandard = WeighDataParser.getAge(role, weightEntity);

            int score = 0;

            if (weightEntity.getR1() > 0) {
                // With impedance, the calculator's score is used only when the age from getAge is
                // above 5. Without impedance, the parser computes the score from stored values. A
                // score of 0 leaves the score text unset.
                if (weightStandard > 5) {
                    score = (int) bodyCalculator.getScore();
                }
            } else if (weightEntity.getAxunge() > 0) {
                score = dataParser.getScore(weightEntity, role);
            }

            if (score > 0) {
                mScoreTextView.setText(getString(R.string.Share_Score, "" + score));
            }

            int bodilyNum;
            if (currentWeight.getR1() > 0) {
                // The +1 offset is needed because index 0 of BODILY.getStandards() is skipped:
                // calculator body types start at 0, and display entries start at 1.
                bodilyNum = (int) bodyCalculator.getBodyType() + 1;
            } else {
                bodilyNum = (int) BodyCompositionCalculator.calculateBodyType(bodyCalculator.getHeight(), currentWeight.getWeight(), bodyCalculator.getSex(), bodyCalculator.getAge(), currentWeight.getAxunge()) + 1;
            }

            mBodilyTextView.setText(WeighDataParser.StandardSet.BODILY.getStandards()[bodilyNum]);

            ReportItemFactory factory = new ReportItemFactory(this, currentWeight, role, bodyCalculator);

            ReportItem corpulentItem = factory.getCorpulentItem();
            ReportItem weightItem = factory.getWeightItem();
            ReportItem adiposeItem = factory.getAxungeItem();
            ReportItem adiposeWeightItem = factory.getAxungeWeightItem();
            ReportItem boneItem = factory.getBoneItem();
            ReportItem muscleItem = factory.getMuscleItem();
            ReportItem muscleWeightItem = factory.getMuscleWeightItem();
            ReportItem basicItem = factory.getMetabolismItem();

            shareItems.add(corpulentItem);
            shareItems.add(weightItem);

            shareItems.add(adiposeItem);
            shareItems.add(adiposeWeightItem);
            shareItems.add(boneItem);
            shareItems.add(muscleItem);
            shareItems.add(muscleWeightItem);
            shareItems.add(basicItem);

            // With impedance, water, protein and visceral fat items appear only from age 18.
            // Without impedance they are always added. In both cases visceral fat is dropped when
            // value2 is not positive.
            if (currentWeight.getR1() > 0) {
                if (weightStandard >= 18) {
                    ReportItem waterItem = factory.getWaterItem();
                    ReportItem proteinItem = factory.getProteinItem();
                    ReportItem visceraItem = factory.getVisceraItem();
                    shareItems.add(waterItem);
                    shareItems.add(proteinItem);
                    if (visceraItem.value2 > 0) {
                        shareItems.add(visceraItem);
                    }
                }
            } else {
                ReportItem waterItem = factory.getWaterItem();
                ReportItem proteinItem = factory.getProteinItem();
                ReportItem visceraItem = factory.getVisceraItem();
                shareItems.add(waterItem);
                shareItems.add(proteinItem);
                if (visceraItem.value2 > 0) {
                    shareItems.add(visceraItem);
                }
            }

            sortShareItems(shareItems);
        } else {
            ReportItemFactory factory = new ReportItemFactory(this, currentWeight, role, bodyCalculator);
            ReportItem weightItem = factory.getWeightItem();
            ReportItem corpulentItem = factory.getCorpulentItem();
            shareItems.add(corpulentItem);
            shareItems.add(weightItem);
        }
        mIndexListView.setAdapter(new WeightItemAdapter());

        // The no-score tip replaces the score and body type when there is no composition data, or
        // when the calculator age is under 18, even if a score was computed. Operator precedence
        // groups the condition as (no data) OR (age < 18).
        if (weightEntity.getR1() == 0 && weightEntity.getAxunge() <= 0 || bodyCalculator.getAge() < 18) {
            mNoScoreText.setVisibility(View.VISIBLE);
            mScoreTextView.setVisibility(View.GONE);
            mDivider.setVisibility(View.GONE);
            mBodilyTextView.setVisibility(View.GONE);

            // The tip depends on the goal and the trend. No goal gives tip 1. Goal above current
            // weight gives tip 2, 3, 4 or 5 depending on the last weighing (none, lower, equal,
            // higher). Otherwise there is no last weighing (goal equal or not), or the trend is
            // down, equal or up. Weights are compared as exact floats.
            float weightGoal = role.getWeight_goal();
            int stringId;
            if (weightGoal <= 0) {
                stringId = R.string.Share_no_score_tips1;
            } else if (weightGoal > currentWeight.getWeight()) {
                if (lastWeight == null) {
                    stringId = R.string.Share_no_score_tips2;
                } else if (currentWeight.getWeight() < lastWeight.getWeight()) {
                    stringId = R.string.Share_no_score_tips3;
                } else if (currentWeight.getWeight() == lastWeight.getWeight()) {
                    stringId = R.string.Share_no_score_tips4;
                } else {
                    stringId = R.string.Share_no_score_tips5;
                }
            } else if (lastWeight == null) {
                if (weightGoal == currentWeight.getWeight()) {
                    stringId = R.string.Share_no_score_tips6;
                } else {
                    stringId = R.string.Share_no_score_tips7;
                }
            } else if (currentWeight.getWeight() < lastWeight.getWeight()) {
                stringId = R.string.Share_no_score_tips8;
            } else if (currentWeight.getWeight() == lastWeight.getWeight()) {
                stringId = R.string.Share_no_score_tips1;
            } else {
                stringId = R.string.Share_no_score_tips9;
            }
            mNoScoreText.setText(stringId);
        } else {
            mNoScoreText.setVisibility(View.GONE);
            mScoreTextView.setVisibility(View.VISIBLE);
            mDivider.setVisibility(View.VISIBLE);
            mBodilyTextView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Picks the theme by the current hour: 12 to 18 is dusk, 19 to 4 is night, 5 to 11 is day. The
     * local textColor is copied to the field at the end, and the list items use it.
     */
    private void applyTheme() {
        int backIconId;
        int backgroundId;
        int topId;
        int shareItemTextColor;
        int itemTextColor;

        int textColor;

        Calendar calendar = Calendar.getInstance();
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        if (hourOfDay >= 12 && hourOfDay < 19) {//  12 --  19
            backIconId = R.mipmap.share_icon_back_gray;
            backgroundId = R.mipmap.share_bg_nightfall;
            topId = R.mipmap.share_nightfall_top;
            itemTextColor = 0xff643e3e;
            shareItemTextColor = 0xff643e3e;
            textColor = 0xff282828;

        } else if (hourOfDay >= 19 || hourOfDay < 5) {
            backIconId = R.mipmap.share_icon_back_white;
            backgroundId = R.mipmap.share_bg_night;
            topId = R.mipmap.share_night_top;
            itemTextColor = 0xffFFFFFF;
            shareItemTextColor = 0xffFFFFFF;
            textColor = 0xffffffff;

        } else {// 5 -- 12
            backIconId = R.mipmap.share_icon_back_gray;
            backgroundId = R.mipmap.share_bg_day;
            topId = R.mipmap.share_day_top;
            itemTextColor = 0xff41824b;

            shareItemTextColor = 0xff41824b;
            textColor = 0xff282828;

        }
        //设置昵称，时间的颜色

        nickName.setTextColor(itemTextColor);
        dateText.setTextColor(itemTextColor);

        mBackView.setImageResource(backIconId);

        mWholeLayout.setBackgroundResource(backgroundId);
        mTop.setBackgroundResource(topId);
        mScoreTextView.setTextColor(shareItemTextColor);
        mDivider.setBackgroundColor(shareItemTextColor);
        mBodilyTextView.setTextColor(shareItemTextColor);
        mNoScoreText.setTextColor(shareItemTextColor);
        this.textColor = textColor;
    }

    private void initCalculator() {
        RoleInfo role = AccountManager.getInstance(this).getRoleInfo();
        WeightEntity weightEntity = currentWeight;
        int weightStandard = WeighDataParser.getAge(role, weightEntity);
        int stature = WeighDataParser.getHeight(role, weightEntity);
        // The calculator expects 0 for women and 1 for everyone else, decided by matching the sex
        // string against the localised "women" resource.
        byte gender = (byte) (WeighDataParser.getSex(role, weightEntity).equals(getString(R.string.women)) ? 0 : 1);
        bodyCalculator = new BodyCompositionCalculator(stature, weightEntity.getWeight(), gender, weightStandard, weightEntity.getR1());

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2 && resultCode == RESULT_OK) {
            finish();
            // A successful check-in closes this screen and the rest of the stack except the
            // activity that finishAllExcept keeps.
            ActivityStack.getInstance().finishAllExcept();
        }
    }

    private static class ViewHolder {
        TextView valueView;
        TextView unitView;
        TextView nameView;
        View dotView;
        TextView levelView;
    }

    private class WeightItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return shareItems.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows read shareItems directly by position, so getItem is never used.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(ShareWeightActivity.this).inflate(R.layout.list_item_share_weight, parent, false);
                holder = new ViewHolder();
                convertView.setTag(holder);
                holder.dotView = convertView.findViewById(R.id.dot);
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                holder.valueView = (TextView) convertView.findViewById(R.id.valueText);
                holder.unitView = (TextView) convertView.findViewById(R.id.mUnitText);
                holder.levelView = (TextView) convertView.findViewById(R.id.levelText);

                // Colours are applied only when a row is inflated. Recycled rows keep them, which
                // is correct as long as textColor stays the same after setup.
                GradientDrawable dotDrawable = (GradientDrawable) holder.dotView.getBackground();
                dotDrawable.setColor(textColor);

                holder.nameView.setTextColor(textColor);
                holder.valueView.setTextColor(textColor);
                holder.unitView.setTextColor(textColor);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ReportItem item = shareItems.get(position);
            holder.nameView.setText(item.name);
            holder.valueView.setText(item.value);
            holder.unitView.setText(item.unit);
            // Metabolism items show no unit. The unit view is cleared explicitly because recycled
            // rows may still show another item's unit.
            if (item.standardSet == WeighDataParser.StandardSet.METABOLISM)
                holder.unitView.setText(null);

            // A standard of -1 means the item has no rating. INVISIBLE keeps the row layout
            // aligned with rated rows.
            if (-1 != item.standard) {
                holder.levelView.setVisibility(View.VISIBLE);
                holder.levelView.setText(item.standard);
                // item.color is a colour resource id, not a colour value.
                holder.levelView.setBackgroundColor(getResources().getColor(item.color));
            } else {
                holder.levelView.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }

    }

}
