/*
 * Shows a health report for one weighing, compared with the previous weighing and with the past
 * week. The caller sets both weighings through the setters before the view exists. onCreateView
 * then binds the views, reads the display unit, builds a BodyCompositionCalculator and fills the
 * body-type, comparison, composition and goal sections on the main thread. The seven-day chart,
 * the week stability figures and a suggested article are queried on a ThreadUtil background thread
 * and posted back through a main-looper Handler. Each posted task first checks a bound view or the
 * activity for null, so it skips its work once the view is gone.
 */
package com.solbevio.btcontrol.bluettooth.report.nnew;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solbevio.btcontrol.account.role.STWeightGoalActivity;
import com.solbevio.btcontrol.account.role.WeightGoalActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.bluettooth.report.nnew.index.ReportIndexActivity;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.btcontrol.homePage.home.TrendActivity;
import com.solbevio.btlib.util.ThreadUtil;
import com.solbevio.code.code.algorithm.BodyCompositionCalculator;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.business.ImageHelper;
import com.solbevio.code.code.business.ConnectionManager;
import com.solbevio.code.code.business.ScaleConfig;
import com.solbevio.code.code.database.PushInfoStore;
import com.solbevio.code.code.database.WeightDataStore;
import com.solbevio.code.code.util.WeightFormatter;
import com.solbevio.code.model.AccountEntity;
import com.solbevio.code.model.PushInfo;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.SevenDayWeightsView;
import com.solbevio.code.view.text.CustomTextView;
import com.solbevio.community.encyclopedia.FindWebCommentActivity;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.TreeMap;

/**
 * Implements OnClickListener so that one onClick handles the three goal buttons and the trend
 * button registered in setupViews.
 */
public class HealthReportFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = HealthReportFragment.class.getSimpleName();
    private View rootView;

    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView; unbinding clears the
     * bound view fields, which the posted background results test for null.
     */
    Unbinder unbinder;

    @BindView(R.id.weight_goal_touch_layout)
    View mWeightGoalTouchLayout;

    @BindView(R.id.to_set_weight_goal)
    TextView mToSetWeightGoal;

    @BindView(R.id.touch_btn)
    TextView mToSetNewWeightGoal;

    @BindView(R.id.article_img)
    ImageView mArticleImg;

    @BindView(R.id.article_title)
    TextView mArticleTitle;

    @BindView(R.id.article_likes)
    TextView mArticleLikes;

    @BindView(R.id.article_comments)
    TextView mArticleComments;

    @BindView(R.id.article_layout)
    View mArticleLayout;

    @BindView(R.id.weight_unit)
    TextView mWeightUnit;

    @BindView(R.id.set_weight_goal)
    TextView setWeightGoal;

    @BindView(R.id.look_trend)
    TextView lookTrend;

    // 稳定性
    @BindView(R.id.compare_week_icon)
    ImageView compareWeekIcon;
    @BindView(R.id.compare_week_weight_hint)
    CustomTextView compareWeekWeightHint;
    @BindView(R.id.compare_week_weight)
    CustomTextView compareWeekWeight;
    @BindView(R.id.compare_week_fat_hint)
    CustomTextView compareWeekFatHint;
    @BindView(R.id.compare_week_fat)
    CustomTextView compareWeekFat;

    // 体重
    @BindView(R.id.weightIcon)
    ImageView weightIcon;
    @BindView(R.id.current_weight)
    CustomTextView currentWeight;
    @BindView(R.id.compare_last_icon)
    ImageView compareLastIcon;
    @BindView(R.id.compare_last_weight_hint)
    CustomTextView compareLastWeightHint;
    @BindView(R.id.compare_last_weight)
    CustomTextView compareLastWeight;
    @BindView(R.id.compare_last_fat_hint)
    CustomTextView compareLastFatHint;
    @BindView(R.id.compare_last_fat)
    CustomTextView compareLastFat;

    // 身体
    @BindView(R.id.fatIcon)
    ImageView fatIcon;
    @BindView(R.id.bodilyIcon)
    ImageView bodilyIcon;
    @BindView(R.id.bodily)
    TextView bodily;
    @BindView(R.id.bodily_hint)
    CustomTextView bodilyHint;
    @BindView(R.id.mSevenDayWeightsView)
    SevenDayWeightsView mSevenDayWeightsView;

    // 目标
    @BindView(R.id.muscleIcon)
    ImageView muscleIcon;
    @BindView(R.id.uptoGoals)
    CustomTextView weightGoalText;
    @BindView(R.id.uptoGoalsHint)
    CustomTextView weightGoalHint;
    @BindView(R.id.amount_than)
    CustomTextView amountThan;
    @BindView(R.id.progressBar1)
    ProgressBar progressBar1;
    @BindView(R.id.has_weight_goal_layout)
    LinearLayout hasWeightGoalLayout;
    @BindView(R.id.no_weight_goal_layout)
    LinearLayout noWeightGoalLayout;

    // 身体组成
    @BindView(R.id.perfectWeight)
    CustomTextView perfectWeight;
    @BindView(R.id.weightCtrl)
    CustomTextView weightCtrl;
    @BindView(R.id.muscleWeight)
    CustomTextView muscleWeight;
    @BindView(R.id.fatCtrl)
    CustomTextView fatCtrl;
    @BindView(R.id.legend_view)
    View legendView;
    @BindView(R.id.legend_view1)
    View legendView1;
    @BindView(R.id.legend_view2)
    View legendView2;
    @BindView(R.id.legend_view3)
    View legendView3;
    @BindView(R.id.dotted_line)
    View dottedLine;

    /**
     * Built by createBodyData from the current weighing each time the view is created;
     * bindReportData and showBodyComposition read it, so createBodyData has to run before them.
     */
    private BodyCompositionCalculator bodyData;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The weighing being reported; it has to be set through setWeightEntity before onCreateView,
     * because createBodyData, bindReportData and the background queries dereference it directly.
     */
    private WeightEntity weightEntity;
    /**
     * The previous weighing; null is allowed and makes both comparison-with-last lines show
     * dashes.
     */
    private WeightEntity lastWeightEntity;

    /**
     * Unit label from WeightFormatter, read in onCreateView and appended to every formatted weight
     * in the report.
     */
    private String unit;

    /**
     * Java runs field initializers before the constructor body, so decimalFormat, declared below,
     * already exists when its limit of two fraction digits is set.
     */
    public HealthReportFragment() {
        decimalFormat.setMaximumFractionDigits(2);
    }

    /**
     * Formats body-fat percentage differences; with at most two fraction digits a difference of
     * 1.236 prints as 1.24.
     */
    private NumberFormat decimalFormat = NumberFormat.getNumberInstance();

    /**
     * 加载文章
     *
     * @param level 体型等级，-1 表示没有体型数据
     */
    private void loadArticle(final int level) {
        // The category choice and the article query run off the main thread; only the view updates
        // are posted back through mainHandler.
        ThreadUtil.executeThread(new Runnable() {
            @Override
            public void run() {
                // Fallback category, kept when no candidate list is picked, which happens for a
                // level below -1.
                int option = 1;
                Random rand = new Random();
                int[] types = null;
                // A body-type level picks the candidate categories directly: above 1 gives {1, 2,
                // 3}, exactly 1 gives {1, 2, 3, 5}, and 0 gives {3, 5}.
                if (level != -1) {
                    if (level > 1) {
                        types = new int[]{1, 2, 3};
                    } else if (level == 1) {
                        types = new int[]{1, 2, 3, 5};
                    } else if (level == 0) {
                        types = new int[]{3, 5};
                    }
                } else {
                    // Without a body-type level the BMI band stands in: index counts the
                    // thresholds passed before the first one greater than the BMI, so a BMI below
                    // the first threshold gives 0, and a BMI at or above the first but below the
                    // second gives 1.
                    float bmi = weightEntity.getBmi();
                    float[] bmiLevels = WeighDataParser.StandardSet.BMI.getLevelNums();
                    int index = 0;
                    for (int i = 0; i < bmiLevels.length; i++) {
                        if (bmi < bmiLevels[i]) {
                            break;
                        }
                        index++;
                    }
                    // The BMI band maps to the same candidate lists as the level above; index is
                    // never negative, so one of these three branches always applies.
                    if (index > 1) {
                        types = new int[]{1, 2, 3};
                    } else if (index == 1) {
                        types = new int[]{1, 2, 3, 5};
                    } else if (index == 0) {
                        types = new int[]{3, 5};
                    }
                }
                if (types != null) {
                    // A random draw modulo the list length picks one candidate; with four
                    // candidates a draw of 613 gives position 1, category 2.
                    option = types[rand.nextInt(1000) % types.length];
                }
                int sportType = ConnectionManager.getInstance(getContext()).getSportType();
                String sex = AccountManager.getInstance(getContext()).getMainRole().getSex();
                final long ms = System.currentTimeMillis();
                // Looks up articles for the chosen category at the current time, filtered by sport
                // type and the main role's sex; only the first result is displayed.
                final ArrayList<PushInfo> articles = PushInfoStore.getInstance(getContext()).queryPushInfos(option, ms, 1, sportType, sex);
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        // The view may have been destroyed while the query ran; unbinding nulls
                        // this field, so a null layout means there is nothing to update.
                        if (mArticleLayout == null) {
                            return;
                        }
                        if (articles != null && articles.size() > 0) {
                            final PushInfo article = articles.get(0);
                            mArticleLayout.setVisibility(View.VISIBLE);
                            ImageHelper.loadArticleCover(getContext(), mArticleImg, article.getCover(), com.solbevio.community.R.mipmap.push_default);
                            mArticleTitle.setText(article.getTitle());
                            mArticleLikes.setText("点赞 " + article.getNlikes());
                            mArticleComments.setText("评论 " + article.getNcomments());
                            mArticleLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    Intent intent = new Intent(getActivity(), FindWebCommentActivity.class);
                                    // The whole PushInfo goes into the "push" extra, so the
                                    // article page opens the same record shown on the card.
                                    intent.putExtra("push", article);
                                    startActivity(intent);
                                }
                            });
                        } else {
                            mArticleLayout.setVisibility(View.GONE);
                        }
                    }
                };
                mainHandler.post(task);
            }
        });
    }

    /**
     * 加载七天的体重数据
     *
     * @param currentWeightTime 当前体重称重时间
     */
    private void loadSevenDayWeights(final String currentWeightTime) {
        // Runs the weighing query and the daily averaging off the main thread; the finished map is
        // posted to the chart.
        ThreadUtil.executeThread(new Runnable() {
            @Override
            public void run() {
                AccountManager manager = AccountManager.getInstance(getActivity());
                AccountEntity accountEntity = manager.getAccount();
                RoleInfo roleInfo = manager.getCurrentRole();
                final TreeMap<String, Float> map = new TreeMap<>();
                final int accountId = accountEntity.getId();
                final int roleId = roleInfo.getId();
                // Fetches this account and role's weighings, using the current weighing's time as
                // the query argument.
                List<WeightEntity> list = WeightDataStore.getInstance(getActivity()).queryWeights(accountId, roleId, currentWeightTime);
                TreeMap<String, ArrayList<WeightEntity>> weekWeights = new TreeMap<>();
                // Groups weighings by the date part before the first space of weight_time and
                // keeps at most seven distinct dates; the first weighing of an eighth date stops
                // the scan, so the kept dates are the first seven met in the query's result order.
                for (WeightEntity weightEntity : list) {
                    String weightTime = weightEntity.getWeight_time();
                    String[] elements = weightTime.trim().split(" ");
                    String dateString = elements[0];
                    ArrayList<WeightEntity> values = weekWeights.get(dateString);
                    if (values == null) {
                        if (weekWeights.size() < 7) {
                            values = new ArrayList<>();
                            weekWeights.put(dateString, values);
                        } else {
                            break;
                        }
                    }
                    values.add(weightEntity);
                }
                for (String dateString : weekWeights.keySet()) {
                    ArrayList<WeightEntity> entities = weekWeights.get(dateString);
                    float sum = 0;
                    for (WeightEntity weightEntity : entities) {
                        sum += weightEntity.getWeight();
                    }
                    // Each day's value is the mean of its weighings; 60.2 and 60.6 on one date
                    // give 60.4.
                    map.put(dateString, sum / entities.size());
                }
                // When fewer than seven days have data, days before the earliest one are added
                // with null values until there are seven keys; an empty map is skipped because
                // taking its first key would throw.
                if (map.size() < 7 && !map.isEmpty()) {
                    try {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        while (map.size() < 7) {
                            // For yyyy-MM-dd keys the TreeMap's string order matches date order,
                            // so the first key is the earliest day, and each pass adds the day
                            // before it. Data on three dates therefore gets four earlier empty
                            // days.
                            Date date = format.parse(map.keySet().iterator().next());
                            Calendar cal1 = Calendar.getInstance();
                            cal1.setTime(date);
                            cal1.add(Calendar.DATE, -1);
                            String newDateString = format.format(cal1.getTime());
                            map.put(newDateString, null);
                        }
                    } catch (ParseException e) {
                        // An unparsable date stops the padding, and the map is posted with fewer
                        // than seven keys.
                        e.printStackTrace();
                    }
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mSevenDayWeightsView != null) {
                            mSevenDayWeightsView.setData(map);
                        }
                    }
                });
            }
        });
    }

    /**
     * 显示近一周稳定性
     */
    private void showWeekComparison(List<WeightEntity> weights) {
        // Runs as a posted task, so the fragment may already be detached when it arrives.
        if (getActivity() == null) {
            return;
        }
        // Fewer than two weighings in the window give no range, so the weight and fat lines show
        // dashes.
        if (weights == null || weights.size() < 2) {
            compareWeekWeightHint.setText(R.string.week_less_than);
            compareWeekWeight.setText("- - ;");
            compareWeekIcon.setImageResource(R.mipmap.qushi_lowest);
            compareWeekFatHint.setText(R.string.axunge_less_than_last);
            compareWeekFat.setText("- -");
        } else {
            // Finds the heaviest and lightest entries; on equal weights the earlier entry in the
            // list is kept, so an all-equal list yields the same entry for both.
            WeightEntity maxEntity = weights.get(0);
            WeightEntity minEntity = weights.get(0);
            for (int i = 1; i < weights.size(); i++) {
                WeightEntity v = weights.get(i);
                if (v.getWeight() > maxEntity.getWeight()) {
                    maxEntity = v;
                }
                if (v.getWeight() < minEntity.getWeight()) {
                    minEntity = v;
                }
            }
            float max = maxEntity.getWeight();
            float min = minEntity.getWeight();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date maxTime = format.parse(maxEntity.getWeight_time());
                Date minTime = format.parse(minEntity.getWeight_time());
                // The direction comes from which extreme is later: if the heaviest weighing came
                // after the lightest, weight rose by max - min. For example, 61.0 after 59.8 shows
                // a rise of 1.2.
                if (maxTime.after(minTime)) {
                    compareWeekWeightHint.setText(R.string.week_more_than);
                    compareWeekWeight.setText(WeightFormatter.formatWeight(getContext(), max - min, "", (byte) 5) + unit + ";");
                    compareWeekIcon.setImageResource(R.mipmap.qushi_highest);
                } else if (maxTime.before(minTime)) {
                    compareWeekWeightHint.setText(R.string.week_less_than);
                    compareWeekWeight.setText(WeightFormatter.formatWeight(getContext(), max - min, "", (byte) 5) + unit + ";");
                    compareWeekIcon.setImageResource(R.mipmap.qushi_lowest);
                } else {
                    compareWeekWeightHint.setText(R.string.week_less_than);
                    compareWeekWeight.setText("0" + unit + ";");
                    compareWeekIcon.setImageResource(R.mipmap.qushi_lowest);
                }
                float axunge1 = maxEntity.getAxunge();
                float axunge2 = minEntity.getAxunge();
                // A body-fat value of 0 or less means no body-fat reading, so dashes are shown.
                // The fat change is taken between the weight-extreme entries, later minus earlier;
                // its sign picks the hint.
                if (axunge1 > 0 && axunge2 > 0) {
                    // For example, a later, heavier entry at 22.5 percent fat after an earlier one
                    // at 23.1 gives -0.6, which shows the decrease hint and 0.6%.
                    if (!maxTime.equals(minTime)) {
                        float fatChange = maxTime.after(minTime) ? axunge1 - axunge2 : axunge2 - axunge1;
                        compareWeekFatHint.setText(fatChange > 0 ? R.string.axunge_more_than_last : R.string.axunge_less_than_last);
                        compareWeekFat.setText(decimalFormat.format(Math.abs(fatChange)) + "%");
                    } else {
                        compareWeekFatHint.setText(R.string.axunge_less_than_last);
                        compareWeekFat.setText("0%");
                    }
                } else {
                    compareWeekFatHint.setText(R.string.axunge_less_than_last);
                    compareWeekFat.setText("- -");
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 创建体成分数据
     */
    private void createBodyData() {
        // Age, height and sex are resolved by WeighDataParser from both the role and the weighing;
        // the calculator also receives the weighing's weight and r1 impedance value.
        RoleInfo roleInfo = AccountManager.getInstance(getActivity()).getCurrentRole();
        WeightEntity weightEntity = this.weightEntity;
        int age = WeighDataParser.getAge(roleInfo, weightEntity);
        int height = WeighDataParser.getHeight(roleInfo, weightEntity);
        // Sex is encoded as 0 when it equals the localized "women" string and 1 for anything else.
        byte sex = (byte) (WeighDataParser.getSex(roleInfo, weightEntity).equals(getString(R.string.women)) ? 0 : 1);
        bodyData = new BodyCompositionCalculator(height, weightEntity.getWeight(), sex, age, weightEntity.getR1());
    }

    /**
     * 设置控件样式
     */
    private void setupViews() {
        // The layout must give each legend view a GradientDrawable background, or these casts
        // throw ClassCastException; each legend view gets a fixed fill colour.
        GradientDrawable drawable = (GradientDrawable) legendView.getBackground();
        drawable.setColor(0xff7DC8C8);
        drawable = (GradientDrawable) legendView1.getBackground();
        drawable.setColor(0xffff6d53);
        drawable = (GradientDrawable) legendView2.getBackground();
        drawable.setColor(0xff7DB96E);
        drawable = (GradientDrawable) legendView3.getBackground();
        drawable.setColor(0xff4B8CDC);
        // The trend button's outline scales 1.5 dp of stroke and a 50 dp corner radius by screen
        // density; at density 2 the stroke is 3 px and the radius 100 px.
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable tmpDrawable = new GradientDrawable();
        tmpDrawable.setStroke((int) (density * 1.5), 0xff4B8CDC);
        tmpDrawable.setColor(getResources().getColor(R.color.white));
        tmpDrawable.setCornerRadius(50 * density);
        lookTrend.setBackground(tmpDrawable);
        // Each of these views routes to this fragment's onClick, which tells them apart by
        // identity.
        setWeightGoal.setOnClickListener(this);
        mToSetWeightGoal.setOnClickListener(this);
        mToSetNewWeightGoal.setOnClickListener(this);
        lookTrend.setOnClickListener(this);
    }

    private void showWeightGoal(WeightEntity weightEntity) {
        // A null weighing leaves the goal section exactly as it was.
        if (weightEntity != null) {
            noWeightGoalLayout.setVisibility(View.GONE);
            mWeightGoalTouchLayout.setVisibility(View.GONE);
            // Starts from the state with goal figures shown and the goal-reached panel hidden; the
            // branches below switch to other states.
            setWeightGoal.setVisibility(View.VISIBLE);
            ((View) mWeightGoalTouchLayout.getParent()).setBackgroundResource(R.drawable.white_solid_box);
            RoleInfo roleInfo = AccountManager.getInstance(getContext()).getCurrentRole();
            float w1 = roleInfo.getWeight_goal();
            float w2 = weightEntity.getWeight();
            // A goal of zero or less counts as unset and shows the prompt to set one.
            if (w1 > 0) {
                hasWeightGoalLayout.setVisibility(View.VISIBLE);
                String text = WeightFormatter.formatWeight(getContext(), w1, "", (byte) 5);
                weightGoalText.setText(getString(R.string.HealthReportWeightGoal, text + unit));
                float weightDiff = w2 - w1;
                // Being within 0.5 of the goal counts as reached: the figures are hidden and the
                // reached panel with its own background is shown. A weight of 60.4 against a goal
                // of 60.0 is reached.
                if (Math.abs(weightDiff) <= 0.5f) {
                    hasWeightGoalLayout.setVisibility(View.GONE);
                    setWeightGoal.setVisibility(View.GONE);
                    mWeightGoalTouchLayout.setVisibility(View.VISIBLE);
                    ((View) mWeightGoalTouchLayout.getParent()).setBackgroundResource(R.mipmap.weight_goal_touch);
                } else {
                    // The hint says whether to lose or gain, and the amount is always printed as a
                    // positive distance to the goal.
                    if (weightDiff > 0) {
                        weightGoalHint.setText(R.string.HealthReportToReduceWeight);
                        amountThan.setText(WeightFormatter.formatWeight(getContext(), weightDiff, "", (byte) 5) + unit);
                    } else if (weightDiff < 0) {
                        weightGoalHint.setText(R.string.HealthReportToAddWeight);
                        amountThan.setText(WeightFormatter.formatWeight(getContext(), -weightDiff, "", (byte) 5) + unit);
                    }
                    // Above the goal, progress is (w1 - diff) / w1; below it, w2 / w1. A goal of
                    // 60 with weight 66 gives 54 / 60, and with weight 54 also 54 / 60; both
                    // truncate to 90.
                    float current = weightDiff > 0 ? w1 - weightDiff : w2;
                    float percentNum = current / w1;
                    progressBar1.setProgress((int) (percentNum * 100));
                }
            } else {
                hasWeightGoalLayout.setVisibility(View.GONE);
                setWeightGoal.setVisibility(View.GONE);
                noWeightGoalLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void openWeightGoalEditor() {
        // A scale type of 1403 opens STWeightGoalActivity and any other type opens
        // WeightGoalActivity.
        int macType = ScaleConfig.getInstance(getActivity()).getScaleType();
        Intent intent = new Intent();
        if (macType == 1403) {
            intent.setClass(getActivity(), STWeightGoalActivity.class);
        } else {
            intent.setClass(getActivity(), WeightGoalActivity.class);
        }
        // Passes the current role under RoleInfo.ROLE_KEY; request code 1 links the result to
        // onActivityResult.
        intent.putExtra(RoleInfo.ROLE_KEY, AccountManager.getInstance(getContext()).getCurrentRole());
        // Brings an existing instance of the editor to the front instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivityForResult(intent, 1);
    }

    private void bindReportData() {
        // The displayed current weight is converted by the entity itself for the chosen unit.
        String currentWeightString = weightEntity.getDisplayWeight(getContext(), unit);
        currentWeight.setText(getResources().getString(R.string.HealthReportCurrentWeight, currentWeightString + unit));
        WeightEntity weightEntity = this.weightEntity;
        int age = WeighDataParser.getAge(AccountManager.getInstance(getContext()).getCurrentRole(), weightEntity);
        int bodilyLevel = -1;
        // Java precedence reads this as (r1 > 0 && age > 5) || fat > 0: a body type is shown with
        // impedance and an age above five, or with any body-fat reading.
        if (weightEntity.getR1() > 0 && age > 5 || weightEntity.getAxunge() > 0) {
            // Impedance takes priority, so a positive r1 uses the calculator's body type even when
            // the condition passed only through the fat reading.
            if (weightEntity.getR1() > 0) {
                bodilyLevel = (int) bodyData.getBodyType();
                // Body types are shifted by one to index the BODILY standards, colours and tips
                // arrays; type 0 reads element 1.
                bodilyLevel += 1;
            } else {
                // 没有电阻时按体脂率计算体型等级
                bodilyLevel = (int) BodyCompositionCalculator.calculateBodyType(bodyData.getHeight(), weightEntity.getWeight(), bodyData.getSex(), age, weightEntity.getAxunge());
                bodilyLevel += 1;
            }
            bodily.setText(getString(WeighDataParser.StandardSet.BODILY.getStandards()[bodilyLevel]) + " >");
            // The badge background must be a GradientDrawable so its fill can take the colour for
            // this level.
            GradientDrawable drawable = (GradientDrawable) bodily.getBackground();
            drawable.setColor(getResources().getColor(WeighDataParser.StandardSet.BODILY.getColor()[bodilyLevel]));
            bodilyHint.setText(WeighDataParser.StandardSet.BODILY.getTips()[bodilyLevel]);
            bodily.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int stId = WeighDataParser.StandardSet.BODILY.getName();
                    Intent intent = new Intent(getActivity(), ReportIndexActivity.class);
                    // Sends the fragment's current weighing and the BODILY standard's name so the
                    // index page opens on body type.
                    intent.putExtra("weight", HealthReportFragment.this.weightEntity);
                    intent.putExtra("name", stId);
                    startActivity(intent);
                }
            });
        } else {
            // Without body data the badge is hidden and bodilyLevel stays -1, which makes
            // loadArticle fall back to the BMI band.
            bodily.setVisibility(View.GONE);
            bodilyHint.setText(R.string.HealthReportNoBodilyData);
        }
        float weight = weightEntity.getWeight();
        // The difference from the last weighing is always printed as a positive amount, with the
        // hint and icon giving the direction. For example, 60.5 after 61.0 shows a decrease of
        // 0.5, and equal weights show 0.
        if (lastWeightEntity != null) {
            float lastWeight = lastWeightEntity.getWeight();
            if (weight > lastWeight) {
                compareLastWeightHint.setText(R.string.weight_more_than_last);
                compareLastWeight.setText(WeightFormatter.formatWeight(getContext(), weight - lastWeight, "", (byte) 5) + unit + ";");
                compareLastIcon.setImageResource(R.mipmap.qushi_highest);
            } else if (weight < lastWeight) {
                compareLastWeightHint.setText(R.string.weight_less_than_last);
                compareLastWeight.setText(WeightFormatter.formatWeight(getContext(), lastWeight - weight, "", (byte) 5) + unit + ";");
                compareLastIcon.setImageResource(R.mipmap.qushi_lowest);
            } else {
                compareLastWeightHint.setText(R.string.weight_less_than_last);
                compareLastWeight.setText("0" + unit + ";");
                compareLastIcon.setImageResource(R.mipmap.qushi_lowest);
            }
        } else {
            compareLastWeightHint.setText(R.string.weight_less_than_last);
            compareLastWeight.setText("- - ;");
            compareLastIcon.setImageResource(R.mipmap.qushi_lowest);
        }
        float axunge = weightEntity.getAxunge();
        // A fat comparison needs a positive body-fat value on both weighings; otherwise dashes are
        // shown.
        if (this.lastWeightEntity != null && this.lastWeightEntity.getAxunge() > 0 && axunge > 0) {
            float lastAxunge = this.lastWeightEntity.getAxunge();
            if (axunge > lastAxunge) {
                compareLastFatHint.setText(R.string.axunge_more_than_last);
                compareLastFat.setText(decimalFormat.format(axunge - lastAxunge) + "%");
            } else if (axunge < lastAxunge) {
                compareLastFatHint.setText(R.string.axunge_less_than_last);
                compareLastFat.setText(decimalFormat.format(lastAxunge - axunge) + "%");
            } else {
                compareLastFatHint.setText(R.string.axunge_less_than_last);
                compareLastFat.setText("0%");
            }
        } else {
            compareLastFatHint.setText(R.string.axunge_less_than_last);
            compareLastFat.setText("- -");
        }
        // The weekly stability query runs asynchronously, while composition and goal are filled
        // immediately; the chart and article loads that follow are asynchronous too.
        loadWeightHistory();
        showBodyComposition();
        showWeightGoal(weightEntity);
        // Labels the unit once for the whole report.
        mWeightUnit.setText("单位：" + unit);
        // 加载七天的体重数据
        loadSevenDayWeights(weightEntity.getWeight_time());
        // 加载文章
        loadArticle(bodilyLevel);
    }

    private void loadWeightHistory() {
        // 加载近七天数据(处理稳定性)
        ThreadUtil.executeThread(new Runnable() {
            @Override
            public void run() {
                AccountManager manager = AccountManager.getInstance(getActivity());
                AccountEntity accountEntity = manager.getAccount();
                RoleInfo roleInfo = manager.getCurrentRole();
                // Limits the query to the logged-in account's current role.
                int accountId = accountEntity.getId();
                int roleId = roleInfo.getId();
                String currentTime = weightEntity.getWeight_time();
                try {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = format.parse(currentTime);
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date);
                    // The window runs from seven calendar days before the current weighing's
                    // timestamp up to that timestamp; a weighing at 08:00 gives a start at 08:00
                    // seven days earlier.
                    cal.add(Calendar.DATE, -7);
                    final String lastTime = format.format(cal.getTime());
                    final String nowTime = currentTime;
                    Log.e(TAG, "startTime:" + lastTime);
                    Log.e(TAG, "endTime:" + nowTime);
                    final List<WeightEntity> results = WeightDataStore.getInstance(getActivity()).queryWeightsBetween(accountId, roleId, lastTime, nowTime);
                    StringBuilder builder = new StringBuilder();
                    for (WeightEntity entity : results) {
                        builder.append(entity.getWeight()).append(", ");
                    }
                    Log.e(TAG, "results:" + builder.toString());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showWeekComparison(results);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void showBodyComposition() {
        // The ideal weight and the weight-control amount come from bodyData; a plus sign is added
        // only to positive amounts.
        perfectWeight.setText(WeightFormatter.formatWeight(getContext(), bodyData.getStandardWeight(), "", (byte) 5) + unit);
        float weightCtrlValue = bodyData.getWeightControl();
        String prefix = weightCtrlValue > 0 ? "+" : "";
        weightCtrl.setText(prefix + WeightFormatter.formatWeight(getContext(), weightCtrlValue, "", (byte) 5) + unit);
        // With impedance, muscle control comes from the calculator and exactly zero is shown as
        // "--". Without impedance but with a body-fat reading, a static helper computes it from
        // weight, sex and the stored muscle value. With neither, "--" is shown.
        if (weightEntity.getR1() > 0) {
            if (bodyData.getMuscleControl() == 0) {
                muscleWeight.setText("--");
            } else {
                float muscle = bodyData.getMuscleControl();
                prefix = muscle > 0 ? "+" : "";
                muscleWeight.setText(prefix + WeightFormatter.formatWeight(getContext(), muscle, "", (byte) 5) + unit);
            }
        } else {
            if (weightEntity.getAxunge() > 0) {
                float muscleCtrl = BodyCompositionCalculator.calcMuscleControl(weightEntity.getWeight(), bodyData.getSex(), weightEntity.getMuscle());
                prefix = muscleCtrl > 0 ? "+" : "";
                muscleWeight.setText(prefix + WeightFormatter.formatWeight(getContext(), muscleCtrl, "", (byte) 5) + unit);
            } else {
                muscleWeight.setText("--");
            }
        }
        // Fat control follows the same three cases, and its static helper also uses height and the
        // body-fat value.
        if (weightEntity.getR1() > 0) {
            if (bodyData.getFatControl() == 0) {
                fatCtrl.setText("--");
            } else {
                float fat = bodyData.getFatControl();
                prefix = fat > 0 ? "+" : "";
                fatCtrl.setText(prefix + WeightFormatter.formatWeight(getContext(), fat, "", (byte) 5) + unit);
            }
        } else {
            if (weightEntity.getAxunge() > 0) {
                // This local variable shadows the fatCtrl view field, so the next line writes
                // through this.fatCtrl; below, in the other branch, fatCtrl again means the field.
                float fatCtrl = BodyCompositionCalculator.calcFatControl(weightEntity.getWeight(), bodyData.getSex(), bodyData.getHeight(), weightEntity.getAxunge(), weightEntity.getMuscle());
                prefix = fatCtrl > 0 ? "+" : "";
                this.fatCtrl.setText(prefix + WeightFormatter.formatWeight(getContext(), fatCtrl, "", (byte) 5) + unit);
            } else {
                fatCtrl.setText("--");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the goal editor redraws the goal section, and
        // showWeightGoal re-reads the current role's goal each time it runs.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            showWeightGoal(weightEntity);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by reference, so each bound view has to be the one registered in
        // setupViews.
        if (setWeightGoal == v || mToSetWeightGoal == v || mToSetNewWeightGoal == v) {
            openWeightGoalEditor();
        } else if (lookTrend == v) {
            startActivity(new Intent(getActivity(), TrendActivity.class));
        }
    }

    /**
     * 设置体重数据
     *
     * @param weightEntity 体重数据
     */
    public void setWeightEntity(WeightEntity weightEntity) {
        // Only stores the reference; it has to be called before onCreateView, and a later call
        // does not redraw the report.
        this.weightEntity = weightEntity;
    }

    /**
     * 设置上次称重的体重数据
     *
     * @param lastWeightEntity 上次称重的体重数据
     */
    public void setLastWeightEntity(WeightEntity lastWeightEntity) {
        // Only stores the reference; null makes the comparison-with-last lines show dashes.
        this.lastWeightEntity = lastWeightEntity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: views are bound first because every later step writes to them, the unit
        // is read before any text is built, and bodyData exists before bindReportData reads it.
        rootView = inflater.inflate(R.layout.fragment_health_report, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        unit = WeightFormatter.getWeightUnit(getContext());
        createBodyData();
        setupViews();
        bindReportData();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the bound fields are null, which the pending background tasks check
        // before touching the views.
        unbinder.unbind();
    }
}
