/*
 * Exercises the app's reusable widgets inside a Robolectric activity at 360 × 640 dp and xhdpi,
 * where density is 2, so 720 × 1280 px fills the screen. Each test builds one widget and drives it
 * the way a user or its owning screen would, by scrolling, clicking, toggling or setting load
 * states. It then checks which listener calls result. Many steps idle the main looper in between
 * so that posted layout and state work runs before the next check. The last tests start whole
 * activities and inspect dialogs, result intents and started activities through Robolectric
 * shadows.
 */
package com.solbevio.code.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solbevio.btcontrol.PhotographActivity;
import com.solbevio.btcontrol.adapter.FoodUnitAdapter;
import com.solbevio.code.R;
import com.solbevio.code.model.sport.BiteUnit;
import com.solbevio.code.view.button.SwitchButton;
import com.solbevio.code.view.drawer.VerticalDrawerLayout;
import com.solbevio.code.view.flowLayout.TagFlowLayout;
import com.solbevio.code.view.scroll.WebListlView;
import com.solbevio.code.view.text.SwitchTextView;
import com.solbevio.code.view.activity.CommonActivity;
import com.solbevio.code.view.complexlistview.ComplexListAdapter;
import com.solbevio.code.view.complexlistview.ComplexViewHolder;
import com.solbevio.code.view.complexlistview.LRecyclerView;
import com.solbevio.code.view.dialog.ConfirmDialog;
import com.solbevio.code.view.ruler.RulerWheel;
import com.solbevio.code.view.timessquare.CalendarPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ViewsBaseTest {
    /**
     * A fresh started activity per test instance gives the widgets a themed context and a window.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void rulerHoldsTenthsOrWholeUnitsAndReportsStepChanges() {
        RulerWheel ruler = new RulerWheel(activity);
        final List<int[]> changes = new ArrayList<>();
        // Only onChanged is recorded, as pairs of old and new values.
        ruler.setScrollingListener(new RulerWheel.OnWheelScrollListener() {
            public void onScrollingStarted(RulerWheel w) {}
            public void onChanged(RulerWheel w, int o, int n) { changes.add(new int[]{o, n}); }
            public void onScrollingFinished(RulerWheel w) {}
        });
        ruler.setValue(65.5f, 200);
        // The ruler keeps tenths as integers, so 65.5 becomes 655.
        assertEquals(655, ruler.getValue());
        // One step of the scale is 10 dp, which is 20 px at xhdpi density 2.
        float step = 10 * activity.getResources().getDisplayMetrics().density;
        ruler.setValue(199.9f, 200);
        // scrollByPixels is private, so reflection calls it to scroll without touch events.
        java.lang.reflect.Method m;
        try {
            m = RulerWheel.class.getDeclaredMethod("scrollByPixels", float.class);
            m.setAccessible(true);
            // Three steps from 1999 would reach 2002, but the value stops at the maximum, 200 × 10
            // = 2000.
            m.invoke(ruler, 3 * step);
        } catch (Exception e) { throw new RuntimeException(e); }
        assertEquals("clamped at the maximum", 2000, ruler.getValue());
        // The first change reported is the single step from 1999 to 2000.
        assertArrayEquals(new int[]{1999, 2000}, changes.get(0));
        // Mode 1 holds whole units: the ratio is 1, and 12 is kept as 12 rather than 120.
        ruler.setMode(1);
        ruler.setValue(12, 31);
        assertEquals(1, ruler.getRatio());
        assertEquals(12, ruler.getValue());
    }

    @Test
    public void calendarSelectsOnlyDaysInItsRange() {
        CalendarPickerView calendar = new CalendarPickerView(activity, null);
        Calendar start = Calendar.getInstance();
        // The range runs from 40 days ago up to today, with today preselected below.
        start.add(Calendar.DAY_OF_MONTH, -40);
        Date today = new Date();
        final List<Date> picked = new ArrayList<>();
        // Sets up the range with today preselected and single selection; the calls chain.
        calendar.a(start.getTime(), today, Arrays.asList(today), null).a(CalendarPickerView.SelectionMode.SINGLE);
        calendar.setOnDateSelectedListener(new CalendarPickerView.h() {
            public void a(Date d) { picked.add(d); }
        });
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        Calendar before = (Calendar) start.clone();
        before.add(Calendar.DAY_OF_MONTH, -1);
        // The range's first day counts as selectable, and today passes a(Date), while the day
        // after today and the day before the start do not.
        assertTrue(calendar.isSelectable(start.getTime()));
        assertTrue(calendar.a(today));
        assertFalse(calendar.a(tomorrow.getTime()));
        assertFalse(calendar.a(before.getTime()));
        // None of these checks fired the date-selected listener.
        assertTrue(picked.isEmpty());
    }

    @Test
    public void listAsksForMorePagesUntilNothingMoreIsReported() {
        LRecyclerView list = new LRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // Forty rows are meant to overfill the list, so the first layout does not reach the end
        // and only scrolling does.
        final int[] rows = {40};
        final int[] loads = {0};
        ComplexListAdapter adapter = new ComplexListAdapter() {
            protected int getDataCount() { return rows[0]; }
            public ComplexViewHolder createHolder(ViewGroup p, int t) { return new ComplexViewHolder(new TextView(p.getContext())); }
            protected void bindHolder(ComplexViewHolder h, int pos) { ((TextView) h.itemView).setText("row " + pos); }
        };
        // Sets the footer text for when nothing more is available.
        adapter.setLoadOverText(R.string.dialog_confirm);
        list.setAdapter(adapter);
        list.setOnLoadMoreListener(new LRecyclerView.OnLoadMoreListener() {
            public void onLoadMore() { loads[0]++; }
        });
        FrameLayout root = new FrameLayout(activity);
        root.addView(list, new FrameLayout.LayoutParams(720, 1280));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("first rows only: no request", 0, loads[0]);
        // Scrolling far past the end reaches the footer, asks for one more page and puts the list
        // in the loading state.
        list.scrollBy(0, 100000);
        assertEquals(1, loads[0]);
        assertEquals(LRecyclerView.STATE_LOADING, list.getLoadState());
        // While loading, reaching the end again is ignored.
        list.scrollBy(0, -5);
        assertEquals("no second request while loading", 1, loads[0]);
        list.setLoadState(LRecyclerView.STATE_ERROR);
        // Idling lets anything the state change posted run before the next scroll.
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollBy(0, -5);
        // After an error, the next scroll at the end asks again.
        assertEquals("an error allows a retry", 2, loads[0]);
        list.setLoadState(LRecyclerView.STATE_NO_MORE);
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollBy(0, 5);
        // Once no more is reported, scrolling no longer asks.
        assertEquals(2, loads[0]);
    }

    @Test
    public void confirmDialogCallsBackOnConfirmOnly() {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        final int[] confirmed = {0};
        dialog.setMessage(R.string.dialog_confirm);
        dialog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { confirmed[0]++; }
        });
        dialog.show();
        assertTrue(dialog.isShowing());
        // Both buttons are looked up in the shown dialog's own view tree.
        android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Cancel dismisses the dialog without calling the listener.
        shown.findViewById(R.id.tip_cancle).performClick();
        assertEquals(0, confirmed[0]);
        assertFalse(dialog.isShowing());
        // Showing again reuses the same dialog, so the view found above still works.
        dialog.show();
        // Confirm calls the listener once and dismisses the dialog.
        shown.findViewById(R.id.tip_sure).performClick();
        assertEquals(1, confirmed[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void commonActivityRendersTitleBarAndWidgets() {
        CommonActivity screen = Robolectric.buildActivity(CommonActivity.class).setup().visible().get();
        // Inflates the layout into the content area under a title bar painted 0xFF2BA7E0 with the
        // given title.
        screen.setContentSubView(R.layout.item_tip_view, 0xFF2BA7E0, "Weight");
        ViewGroup content = (ViewGroup) screen.findViewById(R.id.common_title_content);
        RulerWheel ruler = new RulerWheel(screen);
        ruler.setValue(60, 200);
        content.addView(ruler, new FrameLayout.LayoutParams(-1, 160));
        CalendarPickerView calendar = new CalendarPickerView(screen, null);
        calendar.a(new Date(), new Date(), Arrays.asList(new Date()), new Date());
        content.addView(calendar);
        // Idling lets the added ruler and calendar finish posted work. The explicit measure and
        // layout below then give the window its full 720 × 1280 px.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = screen.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The probe sits 5 px inside the title bar's top-left corner, offset by the bar's top so
        // it works whatever lies above it.
        assertEquals("title bar colour", 0xFF2BA7E0, bitmap.getPixel(5, 5 + screen.findViewById(R.id.common_title_bar).getTop()));
        assertEquals("Weight", ((TextView) screen.findViewById(R.id.common_title_text)).getText().toString());
    }

    @Test
    public void switchesReportTapsButNotSetChecked() {
        SwitchButton button = new SwitchButton(activity);
        final List<Boolean> reports = new ArrayList<>();
        button.setOnChangedListener((v, checked) -> reports.add(checked));
        // setChecked changes the state silently; only taps report.
        button.setChecked(true);
        assertTrue(reports.isEmpty());
        button.performClick();
        button.performClick();
        // Starting from checked, two taps report unchecked, then checked.
        assertEquals(Arrays.asList(false, true), reports);
        SwitchTextView sex = new SwitchTextView(activity);
        final List<Integer> positions = new ArrayList<>();
        sex.setOnChangedListener((parent, view, position, id) -> positions.add(position));
        // Each tap moves between two positions, from 0 to 1 and back.
        sex.performClick();
        sex.performClick();
        assertEquals(Arrays.asList(1, 0), positions);
    }

    @Test
    public void tagLayoutTogglesTagsAndHonoursMaxSelect() {
        final List<Set<Integer>> reports = new ArrayList<>();
        List<BiteUnit> units = new ArrayList<>();
        for (String name : new String[]{"g", "ml", "bowl"}) {
            BiteUnit unit = new BiteUnit();
            unit.setUnit(name);
            units.add(unit);
        }
        TagFlowLayout many = new TagFlowLayout(activity);
        // The second layout gets max_select 1 through a built attribute set, and the first keeps
        // the default.
        TagFlowLayout one = new TagFlowLayout(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.max_select, "1").build());
        for (TagFlowLayout layout : Arrays.asList(many, one)) {
            FoodUnitAdapter adapter = new FoodUnitAdapter(activity, layout, units);
            layout.setAdapter(adapter);
            // Item 0 is preselected before the listener is set, so that selection is not reported.
            adapter.setSelectedList(Collections.singleton(0));
            assertTrue(layout.getChildAt(0).isSelected());
            layout.setOnSelectListener(reports::add);
            layout.getChildAt(2).performClick();
        }
        assertEquals("bowl", ((TextView) many.getChildAt(2)).getText().toString());
        // The unrestricted layout reports both picks. With max 1, item 2 replaces item 0, which is
        // then deselected.
        assertEquals(new HashSet<>(Arrays.asList(0, 2)), reports.get(0));
        assertEquals(Collections.singleton(2), reports.get(1));
        assertFalse(one.getChildAt(0).isSelected());
        // Tapping the selected item again in the single-select layout clears the selection.
        one.getChildAt(2).performClick();
        assertTrue(reports.get(2).isEmpty());
    }

    @Test
    public void drawerSettleReportsItsDirectionBySign() {
        VerticalDrawerLayout drawer = new VerticalDrawerLayout(activity);
        // The first child is 400 px tall, and the second is moved over it by translation.
        drawer.addView(new View(activity), new FrameLayout.LayoutParams(-1, 400));
        drawer.addView(new View(activity));
        drawer.setMinDistance(100);
        final List<Float> finished = new ArrayList<>();
        drawer.setOnScrollListener(new VerticalDrawerLayout.OnScrollListener() {
            public void onScroll(View v, float p) {}
            public void onScrollFinished(View v, float p) { finished.add(p); }
        });
        drawer.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        drawer.layout(0, 0, 720, 1280);
        // While closed, the second child rests at the 100 px minimum distance.
        assertEquals(100f, drawer.getChildAt(1).getTranslationY(), 0);
        drawer.toggle();
        shadowOf(Looper.getMainLooper()).idle();
        // Toggling moves it to the first child's full height; idling lets the movement settle.
        assertEquals(400f, drawer.getChildAt(1).getTranslationY(), 0);
        drawer.toggle();
        shadowOf(Looper.getMainLooper()).idle();
        // onScrollFinished reports a positive value after opening and exactly −1 after closing.
        assertTrue("opening from closed is above 0", finished.get(0) > 0);
        assertEquals(-1f, finished.get(1), 0);
    }

    @Test
    public void webListAsksForCommentsUntilLoadOver() {
        WebListlView list = new WebListlView(activity);
        final int[] loads = {0};
        list.setOnLoadListener(() -> loads[0]++);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        // The footer is visible as soon as the list is laid out, so the first layout already asks
        // once.
        assertEquals("the footer shows at once: first page asked", 1, loads[0]);
        list.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("not again while loading", 1, loads[0]);
        // Clearing the loading flag lets the next layout ask again.
        list.setLoading(false);
        list.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, loads[0]);
        // After load-over, layouts no longer ask.
        list.setLoadOver();
        list.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, loads[0]);
    }

    /**
     * Overrides onPhotoChosen to keep the path the base activity hands over.
     */
    public static class PhotoScreen extends PhotographActivity {
        String path;
        protected void onPhotoChosen(String p) { path = p; }
    }

    @Test
    public void galleryPickIsCopiedToAFileForOnPhotoChosen() throws Exception {
        PhotoScreen screen = Robolectric.buildActivity(PhotoScreen.class).setup().get();
        // Shows a chooser dialog; item 1 leads to an ACTION_GET_CONTENT request.
        screen.pickPhoto();
        android.app.AlertDialog chooser = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        shadowOf(chooser).clickOnItem(1);
        android.content.Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(android.content.Intent.ACTION_GET_CONTENT, request.getAction());
        android.net.Uri uri = android.net.Uri.parse("content://media/external/images/1");
        // Registers bytes for the picked URI so the content resolver can open it.
        shadowOf(screen.getContentResolver()).registerInputStream(uri, new java.io.ByteArrayInputStream("jpeg".getBytes()));
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new android.content.Intent().setData(uri));
        // The result is copied into a file holding exactly the registered bytes, and that file's
        // path reaches onPhotoChosen.
        assertEquals("jpeg", new String(java.nio.file.Files.readAllBytes(new java.io.File(screen.path).toPath())));
    }

    @Test
    public void upgradeScreenShowsTheOfferAndOpensItsLink() {
        com.solbevio.code.model.json.JsonAppUpdateInfo info = new com.solbevio.code.model.json.JsonAppUpdateInfo();
        info.setVersion("2.1.0");
        info.setUrl("http://127.0.0.1:8080/download/app-2.1.0.apk");
        info.setForce(1);
        // The update info travels as an intent extra under this key.
        android.content.Intent start = new android.content.Intent().putExtra("JsonAppUpdateInfo", info);
        com.solbevio.code.view.activity.MandatoryUpgradeActivity screen = Robolectric.buildActivity(com.solbevio.code.view.activity.MandatoryUpgradeActivity.class, start).setup().get();
        assertTrue(((TextView) screen.findViewById(R.id.upgrade_version)).getText().toString().contains("2.1.0"));
        screen.findViewById(R.id.upgrade_now).performClick();
        // The upgrade button starts an activity whose data is the download link.
        assertEquals(info.getUrl(), shadowOf(screen).getNextStartedActivity().getDataString());
        // For this forced offer, back finishes the screen.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
