/*
 * Robolectric tests that drive the weighing report screens from start to finish. Each test builds
 * a WeightEntity for the role made in setUp and passes it through WeighDataParser. It then opens
 * the detail pager, index, report or health report activity with that record in an intent and
 * checks the text the screen shows. Several tests first save records through WeightDataStore and
 * add the role to AccountManager so the report can page between stored weighings. Where screens
 * post work, the main looper is idled before the assertions so that work has run.
 */
package com.solbevio.btcontrol.bluettooth;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.bluettooth.report.ReportActivity;
import com.solbevio.btcontrol.bluettooth.report.ReportDetailActivity;
import com.solbevio.btcontrol.bluettooth.report.nnew.ReportIndexInfo;
import com.solbevio.btcontrol.bluettooth.report.nnew.ReportPlusActivity;
import com.solbevio.btcontrol.bluettooth.report.nnew.TargetListAdapter;
import com.solbevio.btcontrol.bluettooth.report.nnew.index.ReportIndexActivity;
import android.view.View;
import android.widget.FrameLayout;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.btcontrol.helper.WeighDataParser.StandardSet;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.database.WeightDataStore;
import cn.jpush.android.api.JPushInterface;
import com.solbevio.code.code.util.DateUtil;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

/** The weighing report screens read a body-fat record through WeighDataParser. */
@RunWith(RobolectricTestRunner.class)
public class ReportScreensTest {
    /**
     * Robolectric's application, used for building intents and for the AccountManager,
     * WeighDataParser and WeightDataStore singletons.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private RoleInfo role;

    @Before
    public void setUp() {
        // A fresh role for each test: id 7 under account 3, with the height and birthday that give
        // the 175 cm and the age over 30 the expectations assume. It is made the current role so
        // screens reading it from AccountManager find it.
        role = new RoleInfo();
        role.setId(7);
        role.setAccount_id(3);
        role.setNickname("Ann");
        role.setSex("男");
        role.setHeight(175);
        role.setBirthday("1990-01-01");
        AccountManager.getInstance(context).setCurrentRole(role);
    }

    /** 80 kg at 175 cm: BMI 26.1 (overweight); 25 % fat for a man over 30 is high. */
    private WeightEntity record(float r1) {
        WeightEntity w = new WeightEntity();
        w.setWeight(80);
        w.setAxunge(25);
        w.setR1(r1);
        w.setWeight_time("2024-05-01 08:00:00");
        // Matching to the role fills in derived values; for example, BMI is read back in the
        // impedance test without ever being set.
        WeighDataParser.getInstance(context).matchRole(w, role);
        // With r1 of zero the fat is set back to 25 after matching, so those records keep the 25 %
        // the level and tip expectations rest on.
        if (r1 == 0) w.setAxunge(25);
        return w;
    }

    @Test
    public void detailPagerShowsTheBmiStandardOfTheRecord() {
        Bundle b = new Bundle();
        // The detail screen reads the record, the role and the starting page from the bundle under
        // these keys; position 1 is the BMI page checked below.
        b.putParcelable("roledata", record(0));
        b.putParcelable("role", role);
        b.putInt("position", 1);
        Intent i = new Intent(context, ReportDetailActivity.class).putExtra(ReportDetailActivity.EXTRA_DETAIL, b);
        ReportDetailActivity a = Robolectric.buildActivity(ReportDetailActivity.class, i).setup().get();
        // Runs the tasks the screen posted so the pager has added its page views before they are
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = a.findViewById(R.id.report_detail_viewpager);
        assertEquals(8, pager.getAdapter().getCount());
        TextView tip = pager.getChildAt(1).findViewById(R.id.detail_standard_tip);
        // 26.1 lies in the overweight band, whose tip is tip_bmi_3.
        assertEquals(a.getString(R.string.tip_bmi_3), tip.getText().toString());
    }

    /** The corpulence page names how far 80 kg is from the standard weight of 175 cm (67.4 kg). */
    @Test
    public void corpulencePageTipNamesTheWeightToLose() {
        Bundle b = new Bundle();
        // Impedance 480 gives a full record, so the corpulence page at index 3 exists.
        b.putParcelable("roledata", record(480));
        b.putParcelable("role", role);
        Intent i = new Intent(context, ReportDetailActivity.class).putExtra(ReportDetailActivity.EXTRA_DETAIL, b);
        ReportDetailActivity a = Robolectric.buildActivity(ReportDetailActivity.class, i).setup().get();
        ((ViewPager) a.findViewById(R.id.report_detail_viewpager)).setCurrentItem(3);
        // Idling after moving to page 3 lets the pager build that page before its view is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView tip = ((ViewPager) a.findViewById(R.id.report_detail_viewpager)).getChildAt(3).findViewById(R.id.detail_standard_tip);
        // 12.63 is 80 kg less a standard weight of 67.37 kg; the description rounds that weight to
        // 67.4.
        assertEquals("Over the standard weight: lose 12.63kg.", tip.getText().toString());
    }

    @Test
    public void indexPageShowsTheFatLevelAndTip() {
        // The index screen takes the record under "weight" and the index to show under "name",
        // here the body-fat index from StandardSet.AXUNGE.
        Intent i = new Intent(context, ReportIndexActivity.class).putExtra("weight", record(0))
                .putExtra("name", StandardSet.AXUNGE.getName());
        ReportIndexActivity a = Robolectric.buildActivity(ReportIndexActivity.class, i).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView tip = a.findViewById(R.id.mLevelTip);
        // 25 % fat for this role lands on tip_fat_3, the high level.
        assertEquals(a.getString(R.string.tip_fat_3), tip.getText().toString());
    }

    /** Turned, the index screen is rebuilt with its pages restored: they take the weighing again and show the same tip. */
    @Test
    public void indexPageKeepsItsTipWhenTurned() {
        Intent i = new Intent(context, ReportIndexActivity.class).putExtra("weight", record(0))
                .putExtra("name", StandardSet.AXUNGE.getName());
        ActivityController<ReportIndexActivity> screen = Robolectric.buildActivity(ReportIndexActivity.class, i).setup();
        // recreate destroys the activity and builds a new one from its saved state, as a rotation
        // would, with the same intent extras.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        TextView tip = screen.get().findViewById(R.id.mLevelTip);
        assertEquals(screen.get().getString(R.string.tip_fat_3), tip.getText().toString());
    }

    @Test
    public void impedanceRecordIsWorkedOutForItsRoleAndListedInPageOrder() {
        WeightEntity w = record(480);
        // 80 / 1.75² = 80 / 3.0625 ≈ 26.12, so matching filled in BMI from the role's 175 cm.
        assertEquals(26.1f, w.getBmi(), 0.01f);
        // With impedance 480 the fat is not set back to 25, so only a plausible range is checked.
        assertTrue(w.getAxunge() > 5 && w.getAxunge() < 50);
        // Matching also stamps the role's id 7 on the record.
        assertEquals(7, w.getRole_id());
        List<Map<String, Object>> rows = WeighDataParser.getInstance(context).parseReportItems(w, role);
        // A record with impedance gives twelve report rows, while one with only a weight gives
        // two, as checked below.
        assertEquals(12, rows.size());
        // Rows follow page order: index 3 is corpulence, and index 1 carries the BMI standard,
        // overweight at 26.1.
        assertEquals(context.getString(R.string.ReportIndexName_corpulent), rows.get(3).get("name"));
        assertEquals(context.getString(R.string.std_overweight), rows.get(1).get("standardName"));
        WeightEntity plain = new WeightEntity();
        plain.setWeight(80);
        assertEquals(2, WeighDataParser.getInstance(context).parseReportItems(plain, role).size());
    }

    @Test
    public void levelsCountThresholdsReached() {
        WeightEntity w = new WeightEntity();
        w.setBmi(24f);
        // A BMI of exactly 24 reaches the third level, while 18.4 reaches only the first;
        // corpulence 0 gives level 2 and −25 gives level 0.
        assertEquals(3, WeighDataParser.getBmiLevel(w));
        w.setBmi(18.4f);
        assertEquals(1, WeighDataParser.getBmiLevel(w));
        assertEquals(0, WeighDataParser.getCorpulentLevel(-25));
        assertEquals(2, WeighDataParser.getCorpulentLevel(0));
        // copyOfRange(…, 1, 4) takes indices 1 to 3 of the standards for a 30-year-old of sex "女",
        // leaving out the first entry.
        assertArrayEquals(new float[]{20, 34, 39}, java.util.Arrays.copyOfRange(WeighDataParser.getAxungeStandards("女", 30), 1, 4), 0.01f);
    }

    /** 80.0 kg after 79.5 kg (no body fat: the weight page of the report): 0.5 more than last time. */
    @Test
    public void weightGainReadsMoreThanLastTime() {
        // The role is added to the account's members before the two weighings are stored for it.
        AccountManager.getInstance(context).addRole(role);
        for (float kg : new float[]{79.5f, 80f}) {
            WeightEntity w = record(0);
            w.setWeight(kg);
            // Fat 0 and type "weight" make these plain weight records.
            w.setAxunge(0);
            w.setMtype("weight");
            // The 79.5 kg weighing is measured a day earlier, so 80 kg is the latest and 79.5 kg
            // the one before it.
            w.setMeasure_time(kg < 80 ? "2024-04-30 08:00:00" : "2024-05-01 08:00:00");
            WeightDataStore.getInstance(context).save(w);
        }
        WeightEntity latest = WeightDataStore.getInstance(context).getLatest(role);
        ReportActivity a = Robolectric.buildActivity(ReportActivity.class,
                new Intent(context, ReportActivity.class).putExtra("PutBase", latest)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("More than last time", ((TextView) a.findViewById(R.id.weight_compare_last_tip)).getText().toString());
        // 0.50 is 80.0 − 79.5, shown to two decimals.
        assertEquals("0.50", ((TextView) a.findViewById(R.id.weight_value)).getText().toString());
    }

    @Test
    public void healthReportTargetsListBodyTypeAndStates() {
        // parseReport turns the record into the health report's items, and the adapter renders
        // them as list rows.
        ReportIndexInfo info = WeighDataParser.getInstance(context).parseReport(role, record(0));
        TargetListAdapter adapter = new TargetListAdapter(context, info.getItems());
        FrameLayout parent = new FrameLayout(context);
        // A null convert view makes the adapter build a fresh row; position 0 is the body-type row
        // and position 2 the BMI row.
        View bodily = adapter.getView(0, null, parent);
        // BMI 26.1 (24 and over) with 25 % fat (over 20 for a man): the obese type
        assertEquals(context.getString(R.string.body_9), ((TextView) bodily.findViewById(R.id.bodilyText)).getText().toString());
        View bmi = adapter.getView(2, null, parent);
        assertEquals(context.getString(R.string.ReportIndexName_bmi), ((TextView) bmi.findViewById(R.id.nameText)).getText().toString());
        assertEquals(context.getString(R.string.std_overweight), ((TextView) bmi.findViewById(R.id.stateText)).getText().toString());
        assertEquals("26.1", ((TextView) bmi.findViewById(R.id.valueStrText)).getText().toString());
    }

    @Test
    public void healthReportShowsScoreAndCurrentWeight() {
        WeightEntity w = record(480);
        ReportPlusActivity a = Robolectric.buildActivity(ReportPlusActivity.class,
                new Intent(context, ReportPlusActivity.class).putExtra("weight", w)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The score shown is the record's score rounded to a whole number; for example, 81.6 would
        // read "82".
        assertEquals(String.valueOf(Math.round(w.getScore())), ((TextView) a.findViewById(R.id.scoreText)).getText().toString());
        TextView current = a.findViewById(R.id.currentWeight);
        // The current-weight line puts 80 kg as "80.0kg" into the HealthReportCurrentWeight
        // string.
        assertEquals(a.getString(R.string.HealthReportCurrentWeight, "80.0kg"), current.getText().toString());
    }

    /** A weighing rematched in the report to another member is kept, stored for that member; the members stay as they were. */
    @Test
    public void rematchMovesTheWeighingToTheChosenRole() {
        // A second member, id 8 on the same account 3, for the weighing to be moved to.
        RoleInfo bo = new RoleInfo();
        bo.setId(8);
        bo.setAccount_id(3);
        bo.setNickname("Bo");
        AccountManager accounts = AccountManager.getInstance(context);
        accounts.addRole(role);
        accounts.addRole(bo);
        WeightEntity w = record(480);
        w.setMtype(com.solbevio.code.model.DataType.WEIGHT.getType());
        com.solbevio.code.code.database.WeightDataStore.getInstance(context).save(w);
        Intent i = new Intent(context, com.solbevio.btcontrol.bluettooth.report.ReportActivity.class).putExtra("PutBase", w);
        Robolectric.buildActivity(com.solbevio.btcontrol.bluettooth.report.ReportActivity.class, i).setup().get()
                .findViewById(R.id.report_rematch_bt).performClick();
        // Rematch opens a dialog with a grid of members; clicking position 0 picks the first one
        // offered, which the assertions show is member 8.
        android.widget.GridView offered = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.match_role_gridview);
        offered.performItemClick(null, 0, 0);
        // getLatestWeights takes the account id, the member id and a limit of 10: member 8 now has
        // the weighing and member 7 has none.
        assertEquals(1, com.solbevio.code.code.database.WeightDataStore.getInstance(context).getLatestWeights(3, 8, 10).size());
        assertEquals(0, com.solbevio.code.code.database.WeightDataStore.getInstance(context).getLatestWeights(3, 7, 10).size());
        // Both members remain, listed as 7 then 8, so the rematch moved only the record.
        assertEquals("[7, 8]", accounts.getRoles().stream().map(RoleInfo::getId).collect(java.util.stream.Collectors.toList()).toString());
    }

    /** Articles pushed with their categories are found for the health report's recommendation. */
    @Test
    public void healthReportRecommendsAPushedArticle() throws Exception {
        AccountManager.getInstance(context).setMainRole(role);
        for (int id = 1; id <= 2; id++) {
            // Each broadcast delivers one pushed article as JSON in the extras: ids 1 and 2, both
            // tagged with categories 1, 2, 3 and 5.
            context.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_EXTRA,
                    "{\"id\":" + id + ",\"title\":\"Article " + id + "\",\"ts\":1714550400000,\"categories\":\"1,2,3,5\"}"));
        }
        // Idling lets the receiver handle both broadcasts before the report opens.
        shadowOf(Looper.getMainLooper()).idle();
        ReportPlusActivity a = Robolectric.buildActivity(ReportPlusActivity.class,
                new Intent(context, ReportPlusActivity.class).putExtra("weight", record(480))).setup().get();
        TextView title = a.findViewById(R.id.mArticleTitle);
        // Polls up to 100 times, 20 ms apart (about 2 s), idling each time so results posted to
        // the main thread arrive. It stops as soon as a title appears.
        for (int i = 0; i < 100 && title.getText().length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Either article may be picked, so only the shared prefix is checked.
        assertTrue(title.getText().toString().startsWith("Article "));
        assertEquals(View.VISIBLE, a.findViewById(R.id.mArticleLayout).getVisibility());
    }

    /** The one-weighing report as a home row opens it: each control shows, and the right arrow pages to the older weighing. */
    @Test
    public void reportShowsItsControlsAndPagesToTheOlderWeighing() {
        AccountManager.getInstance(context).addRole(role);
        // The older record has no impedance; the shown one has impedance 480.
        WeightEntity older = record(0), shown = record(480);
        // Dated earlier than the shown weighing, so it is the older of the two.
        older.setWeight_time("2024-04-28 08:00:00");
        for (WeightEntity w : new WeightEntity[]{older, shown}) {
            // Each record gets its weigh time as its measure time, so both times order them the
            // same way.
            w.setMeasure_time(w.getWeight_time());
            WeightDataStore.getInstance(context).save(w);
        }
        ReportActivity a = Robolectric.buildActivity(ReportActivity.class,
                new Intent(context, ReportActivity.class).putExtra("PutBase", shown)).setup().visible().get();
        // Every control must be shown with a nonzero size; the activity was made visible so layout
        // has run and the sizes are real.
        for (int id : new int[]{R.id.report_back, R.id.report_share, R.id.report_left, R.id.report_right, R.id.report_delete, R.id.report_rematch_bt}) {
            View v = a.findViewById(id);
            // The failure message names the control by its resource entry.
            assertTrue(a.getResources().getResourceEntryName(id), v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
        }
        // The right arrow moves to the older weighing, and the date line then shows its weigh time
        // in DateUtil's format.
        a.findViewById(R.id.report_right).performClick();
        assertEquals(DateUtil.format(a, older.getWeight_time()), ((TextView) a.findViewById(R.id.report_date)).getText().toString());
    }

    /** On the newest of three days' weighings, the left arrow says it is the latest and the report stays on it. */
    @Test
    public void newerStopsAtTheNewestWeighing() {
        AccountManager.getInstance(context).addRole(role);
        WeightEntity newest = null;
        // Three weighings a day apart; the loop leaves newest on the last one saved, which is the
        // latest.
        for (String day : new String[]{"2024-04-29", "2024-04-30", "2024-05-01"}) {
            newest = record(480);
            newest.setWeight_time(day + " 08:00:00");
            newest.setMeasure_time(newest.getWeight_time());
            WeightDataStore.getInstance(context).save(newest);
        }
        ReportActivity a = Robolectric.buildActivity(ReportActivity.class,
                new Intent(context, ReportActivity.class).putExtra("PutBase", newest)).setup().visible().get();
        // On the newest weighing the left arrow has nothing newer to go to: a toast says so and
        // the date stays the same.
        a.findViewById(R.id.report_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(a.getString(R.string.reportLastData), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(DateUtil.format(a, newest.getWeight_time()), ((TextView) a.findViewById(R.id.report_date)).getText().toString());
    }
}
