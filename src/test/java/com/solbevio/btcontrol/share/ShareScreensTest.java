/*
 * Exercises the share screens without a server. The setup makes a role with a 60 kg goal the
 * current one. Weighings with fixed body-composition values are either saved to the local weight
 * store for the hub to load, or passed straight to a card in its intent. The hub reads the store
 * on a worker thread, so tests keep clicking a tile until an activity or dialog appears. Each card
 * is checked for the numbers it derives from its records and for what its buttons do: sharing
 * opens a platform grid dialog, and check-in starts PunchClockActivity with a picture file.
 */
package com.solbevio.btcontrol.share;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.database.WeightDataStore;
import com.solbevio.code.code.util.FileUtil;
import com.solbevio.code.model.DataType;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Share cards: the hub picks the records, each card shows its numbers and shares its picture. */
@RunWith(RobolectricTestRunner.class)
public class ShareScreensTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private RoleInfo role;

    @Before
    public void setUp() {
        role = new RoleInfo();
        // weighing() tags every record with this role id, so the hub and picker find them under
        // it.
        role.setId(5);
        role.setNickname("Ann");
        role.setSex("男");
        role.setHeight(175);
        role.setBirthday("1990-01-01");
        role.setWeight_goal(60);
        // Every test starts with this role as the current one; a test may change it afterwards, as
        // the no-goal test does.
        AccountManager.getInstance(context).setCurrentRole(role);
    }

    private WeightEntity weighing(float kg, String time) {
        WeightEntity w = new WeightEntity();
        w.setMtype(DataType.WEIGHT.getType());
        // Records carry the current account's id alongside the role id, the pair the weight
        // store's lookups use.
        w.setAccount_id(AccountManager.getInstance(context).getAccount().getId());
        w.setRole_id(role.getId());
        w.setWeight(kg);
        // Fixed body-fat, water, muscle and bone values let the index and weight cards compute
        // their items; no visceral value is set.
        w.setAxunge(25);
        w.setWater(55);
        w.setMuscle(40);
        w.setBone(3);
        w.setWeight_time(time);
        return w;
    }

    private <T extends Activity> T open(Class<T> c, Intent i) {
        // visible() attaches the window so views get measured and laid out, and the idle runs what
        // the activity posted while starting.
        T a = Robolectric.buildActivity(c, i).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** Clicks, then lets ButterKnife's debouncer re-enable clicks (it posts to the main looper). */
    private void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** On a 360x640 dp phone the index card holds its table (names beside both columns) and its three buttons, each doing its job. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void hubOpensTheIndexCardWithTheTwoNewestWeighings() throws Exception {
        // The three weighings fall on different days; the hub should pick the newest two.
        WeightDataStore.getInstance(context).saveAll(java.util.Arrays.asList(weighing(64, "2024-05-01 08:00:00"),
                weighing(63, "2024-05-02 08:00:00"), weighing(62.3f, "2024-05-03 08:00:00")));
        ShareActivity hub = open(ShareActivity.class, null);
        Intent next = null;
        // Each round waits 20 ms and clicks the tile again, up to 100 rounds, until an activity
        // has started.
        for (int i = 0; i < 100 && next == null; i++) { // the records load on a worker thread
            Thread.sleep(20);
            click(hub, R.id.mShareIndex);
            next = shadowOf(hub).getNextStartedActivity();
        }
        assertEquals(ShareIndexActivity.class.getName(), next.getComponent().getClassName());
        // current_weight is the newest weighing and last_weight the one before it; the oldest, at
        // 64 kg, is not passed on.
        assertEquals(62.3f, next.<WeightEntity>getParcelableExtra("current_weight").getWeight(), 0.001);
        assertEquals(63f, next.<WeightEntity>getParcelableExtra("last_weight").getWeight(), 0.001);

        ShareIndexActivity card = open(ShareIndexActivity.class, next);
        assertEquals(context.getString(R.string.share_compare_weight_down), text(card, R.id.mCompareWeightHint));
        // 63 - 62.3 = 0.7 kg lost, shown with one decimal under the weight-down hint.
        assertEquals("0.7", text(card, R.id.mCompareWeight));
        // The name column and both value columns must have the same row count so that their rows
        // pair up.
        int rows = ((ListView) card.findViewById(R.id.mNameList)).getAdapter().getCount();
        assertEquals(rows, ((ListView) card.findViewById(R.id.mNowIndexList)).getAdapter().getCount());
        assertEquals(rows, ((ListView) card.findViewById(R.id.mBeforeIndexList)).getAdapter().getCount());
        int[] lists = {R.id.mNameList, R.id.mBeforeIndexList, R.id.mNowIndexList};
        int[] at = new int[2], before = new int[2];
        for (int i = 0; i < lists.length; i++) {
            ListView list = card.findViewById(lists[i]);
            assertEquals(rows, list.getChildCount()); // every row shows
            // Only the last row of each list is compared. Each column must lie to the right of the
            // one before, in name, before, now order, at the same height.
            list.getChildAt(rows - 1).getLocationInWindow(at);
            if (i > 0) assertTrue(at[0] > before[0] && at[1] == before[1]); // side by side, rows in line
            before = at.clone();
        }
        // Each of the three buttons must be shown and must end within the decor view's height, so
        // none is pushed off this screen.
        int screen = card.getWindow().getDecorView().getHeight();
        for (int id : new int[]{R.id.mShareView, R.id.mDakaView, R.id.modifyTime}) {
            card.findViewById(id).getLocationInWindow(at);
            assertTrue(card.findViewById(id).isShown() && at[1] + card.findViewById(id).getHeight() <= screen);
        }

        click(card, R.id.mShareView);
        // The extra 30 ms of looper time lets the share dialog appear; its grid is looked up by
        // the community module's id.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(com.solbevio.community.R.id.share_dialog_grid));
        click(card, R.id.mDakaView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
        Intent checkIn = shadowOf(card).getNextStartedActivity();
        assertEquals(com.solbevio.community.matter.clock.PunchClockActivity.class.getName(), checkIn.getComponent().getClassName());
        // The check-in screen receives a path to a non-empty picture file of the card.
        assertTrue(new java.io.File(checkIn.getStringExtra("picUrl")).length() > 0);
        click(card, R.id.modifyTime);
        // modifyTime opens the picker for choosing other records.
        assertEquals(ShareSelectWeightActivity.class.getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());
    }

    /** The home's share icon opens the hub; its four tiles show their words and each opens its card. */
    @Test
    public void hubFromTheHomeShareIconOpensEachCard() throws Exception {
        // Robolectric's ShadowMediaPlayer fails on media sources without MediaInfo, so each gets a
        // 400 ms clip before the home starts.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(400, 0));
        WeightDataStore.getInstance(context).saveAll(java.util.Arrays.asList(weighing(63, "2024-05-02 08:00:00"),
                weighing(62.3f, "2024-05-03 08:00:00")));
        com.solbevio.btcontrol.homePage.NewMainActivity home = open(com.solbevio.btcontrol.homePage.NewMainActivity.class, null);
        click(home, R.id.shareIcon);
        // The hub is built from the intent that the home's share icon started.
        ShareActivity hub = open(ShareActivity.class, shadowOf(home).getNextStartedActivity());
        int[] tiles = {R.id.mSharePhoto, R.id.mShareGoal, R.id.mShareWeight, R.id.mShareIndex};
        int[] words = {R.string.share_tile_photo, R.string.share_tile_goal, R.string.share_tile_weight, R.string.share_tile_index};
        // tiles, words and cards are parallel arrays: the i-th tile must show the i-th label and
        // open the i-th card.
        Class<?>[] cards = {SharePhotoComparisonActivity.class, ShareGoalActivity.class, ShareWeightActivity.class, ShareIndexActivity.class};
        Intent card = null;
        for (int i = 0; i < tiles.length; i++) {
            ViewGroup tile = hub.findViewById(tiles[i]);
            assertTrue(tile.getHeight() > 0);
            // Child 1 of each tile is its label.
            assertEquals(context.getString(words[i]), ((TextView) tile.getChildAt(1)).getText().toString());
            // card is cleared for each tile so the loop retries until that tile starts its card;
            // after the last tile it holds the index card's intent used below.
            card = null;
            for (int n = 0; n < 100 && card == null; n++) { // the records load on a worker thread
                click(hub, tiles[i]);
                card = shadowOf(hub).getNextStartedActivity();
                if (card == null) Thread.sleep(20);
            }
            assertEquals(cards[i].getName(), card.getComponent().getClassName());
        }
        ShareIndexActivity index = open(ShareIndexActivity.class, card);
        // Child 0 of each button is its label, so the two buttons read share and check-in.
        assertEquals(context.getString(R.string.share), ((TextView) ((ViewGroup) index.findViewById(R.id.mShareView)).getChildAt(0)).getText());
        assertEquals(context.getString(R.string.punch_clock_title), ((TextView) ((ViewGroup) index.findViewById(R.id.mDakaView)).getChildAt(0)).getText());
    }

    @Test
    public void hubWithoutAGoalAsksToSetOne() throws Exception {
        // A goal of 0 is the case in which the goal tile asks for a goal in a dialog instead of
        // opening its card.
        role.setWeight_goal(0);
        WeightDataStore.getInstance(context).save(weighing(62.3f, "2024-05-03 08:00:00"));
        ShareActivity hub = open(ShareActivity.class, null);
        Dialog d = null;
        for (int i = 0; i < 100 && d == null; i++) {
            Thread.sleep(20);
            click(hub, R.id.mShareGoal);
            d = ShadowDialog.getLatestDialog();
        }
        // The title of the dialog asks the user to set a goal.
        assertEquals(context.getString(R.string.share_hint_dialog_title_set_goal), ((TextView) d.findViewById(R.id.mTitle)).getText().toString());
    }

    @Test
    public void goalCardShowsWhatIsLeftAndSharesItsPicture() {
        Intent i = new Intent(context, ShareGoalActivity.class).putExtra("current_weight", weighing(62.3f, "2024-05-03 08:00:00"))
                .putExtra("last_weight", weighing(63, "2024-05-02 08:00:00"));
        ShareGoalActivity card = open(ShareGoalActivity.class, i);
        // 62.3 - 60 = 2.3 kg is left to lose toward the goal set in setUp; the earlier 63 kg
        // record does not enter this figure.
        assertEquals(context.getString(R.string.weight_goal_reduce), text(card, R.id.mCompareGoalText));
        assertEquals("2.3", text(card, R.id.mCompareGoalWeight));

        click(card, R.id.mShareView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
        // Sharing first saves exactly one picture into the directory FileUtil returns for that
        // name.
        assertEquals(1, FileUtil.getDirectory(context, "solbevio").list().length);
        GridView platforms = ShadowDialog.getLatestDialog().findViewById(com.solbevio.community.R.id.share_dialog_grid);
        platforms.performItemClick(null, 0, 0); // WeChat
        shadowOf(Looper.getMainLooper()).idle();
        // Picking the first platform in the grid shows the share-completed toast from the code
        // module's strings.
        assertEquals(context.getString(com.solbevio.code.R.string.share_completed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weightCardScoresAFatRecordAndListsItsItems() {
        Intent i = new Intent(context, ShareWeightActivity.class).putExtra("weight", weighing(62.3f, "2024-05-03 08:00:00"));
        ShareWeightActivity card = open(ShareWeightActivity.class, i);
        // The score is a whole number followed by " points".
        assertTrue(text(card, R.id.mScoreTextView).matches("\\d+ points"));
        ListView items = card.findViewById(R.id.mIndexListView);
        assertEquals(10, items.getAdapter().getCount()); // no visceral item without a visceral value
        // The first item carries the label of WeighDataParser's CORPULENT standard for this
        // record.
        assertEquals(((TextView) items.getChildAt(0).findViewById(R.id.name)).getText().toString(), context.getString(
                com.solbevio.btcontrol.helper.WeighDataParser.StandardSet.CORPULENT.getName()));
    }

    @Test
    public void pickerRefusesABeforeRecordLaterThanTheAfterOne() {
        // The store holds one weighing for the picker to list.
        WeightDataStore.getInstance(context).save(weighing(63, "2024-05-02 08:00:00"));
        Intent i = new Intent(context, ShareSelectWeightActivity.class).putExtra("beforeWeight", weighing(62, "2024-05-03 08:00:00"))
                .putExtra("afterWeight", weighing(63, "2024-05-02 08:00:00"));
        ShareSelectWeightActivity picker = open(ShareSelectWeightActivity.class, i);
        // Confirming when the before record is a day later than the after record shows the refusal
        // toast and keeps the picker open.
        click(picker, R.id.sureImg);
        assertEquals(context.getString(R.string.share_after_data_small), ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
    }

    @Test
    public void twoPhotosAreSavedAsOnePictureForTheNextStep() {
        // Storage permissions are granted up front, so the photo screen reads and writes pictures
        // without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SharePhotoComparisonActivity a = open(SharePhotoComparisonActivity.class, null);
        // The first path fills the first photo; clicking photo2 moves to the second photo before
        // the second path arrives.
        a.onImageSelected("/sdcard/before.jpg");
        click(a, R.id.photo2);
        a.onImageSelected("/sdcard/after.jpg");
        // Next saves both photos as one picture file, whose path reaches
        // SharePhotoContinueActivity as "path".
        click(a, R.id.nextText);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SharePhotoContinueActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(new java.io.File(next.getStringExtra("path")).length() > 0);

        SharePhotoContinueActivity card = open(SharePhotoContinueActivity.class, next);
        // Check-in from that screen passes its own picture file as "picUrl".
        click(card, R.id.dakaBto);
        Intent checkIn = shadowOf(card).getNextStartedActivity();
        assertEquals(com.solbevio.community.matter.clock.PunchClockActivity.class.getName(), checkIn.getComponent().getClassName());
        assertTrue(new java.io.File(checkIn.getStringExtra("picUrl")).length() > 0);
    }

    /** With two weighings added the photo card saves photo and comparison as one picture, shares it and checks in with it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoCardWithTwoWeighingsSharesAndChecksInItsPicture() throws Exception {
        WeightDataStore.getInstance(context).save(weighing(63, "2024-05-02 08:00:00"));
        java.io.File photo = new java.io.File(context.getCacheDir(), "photo.png");
        // NATIVE graphics mode gives real pixels, so a 40 by 40 solid red PNG can be written now
        // and its colour read back later.
        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SharePhotoContinueActivity card = open(SharePhotoContinueActivity.class,
                new Intent(context, SharePhotoContinueActivity.class).putExtra("path", photo.getPath()));
        // The add-weight button starts the record picker; receiveResult hands back an OK result
        // with before and after records, as if they had been chosen there.
        click(card, R.id.addWeightBto);
        shadowOf(card).receiveResult(shadowOf(card).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("beforeWeight", weighing(63, "2024-05-02 08:00:00")).putExtra("afterWeight", weighing(62.3f, "2024-05-03 08:00:00")));
        // Requesting layout and idling lets the card lay out with those records before its picture
        // is drawn.
        card.findViewById(android.R.id.content).requestLayout();
        shadowOf(Looper.getMainLooper()).idle();

        click(card, R.id.shareBto);
        GridView platforms = ShadowDialog.getLatestDialog().findViewById(com.solbevio.community.R.id.share_dialog_grid);
        platforms.performItemClick(null, 0, 0); // WeChat
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(com.solbevio.code.R.string.share_completed), ShadowToast.getTextOfLatestToast());

        click(card, R.id.dakaBto);
        Bitmap pic = BitmapFactory.decodeFile(shadowOf(card).getNextStartedActivity().getStringExtra("picUrl"));
        // The saved picture is exactly as tall as the haveEntityLayout view, so that view is what
        // gets drawn.
        assertEquals(card.findViewById(R.id.haveEntityLayout).getHeight(), pic.getHeight());
        int top = pic.getPixel(2, 2); // the red photo, as JPEG keeps it
        // The test checks that the top-left pixel is close to pure red, with a tolerance rather
        // than an exact match.
        assertTrue(Color.red(top) > 200 && Color.green(top) < 50 && Color.blue(top) < 50);
    }
}
