/*
 * Checks the main screen against two seeded weighings for role 7: the home card and list, the
 * manual ruler entry, the Me tab for a guest, and deleting a row. setUp makes the role current and
 * stores 61.2 kg on May 1 and 60.4 kg on May 3. settle advances the main looper 3 s of clock time
 * in 100 ms steps, with short real sleeps between them, so each screen can load before assertions.
 */
package com.solbevio.btcontrol.homePage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.database.WeightDataStore;
import com.solbevio.code.model.DataType;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/**
 * Main screen: home weight card and list, row delete, Me tab; manual weight entry.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private RoleInfo role;

    @Before
    public void setUp() {
        // The weighing sound (asset Tethys.ogg) is a playable clip of 400 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
        role = new RoleInfo();
        role.setId(7);
        role.setAccount_id(AccountManager.getInstance(context).getAccount().getId());
        role.setNickname("Ann");
        role.setSex("女");
        role.setHeight(165);
        role.setBirthday("1990-01-01");
        AccountManager.getInstance(context).setCurrentRole(role);
        weigh(61.2f, "2024-05-01 08:00:00");
        weigh(60.4f, "2024-05-03 08:00:00");
    }

    private void weigh(float kg, String time) {
        WeightEntity w = new WeightEntity();
        w.setMtype(DataType.WEIGHT.getType());
        w.setAccount_id(role.getAccount_id());
        w.setRole_id(role.getId());
        w.setWeight(kg);
        // Every seeded weighing carries scaleproperty 1.
        w.setScaleproperty((byte) 1);
        w.setMeasure_time(time);
        w.setWeight_time(time);
        WeightDataStore.getInstance(context).save(w);
    }

    private void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    @Test
    public void homeTabShowsNewestWeightAndHistory() throws Exception {
        NewMainActivity activity = Robolectric.buildActivity(NewMainActivity.class).setup().visible().get();
        settle();
        RecyclerView list = activity.findViewById(R.id.homepage_list);
        // Two weighing rows, plus one further item in the list.
        assertEquals(1 + 2, list.getAdapter().getItemCount());
        TextView whole = activity.findViewById(R.id.weight_text1), tenth = activity.findViewById(R.id.weight_text2);
        // The card shows the newest weighing, 60.4 kg from May 3.
        assertEquals("60.4", whole.getText().toString() + tenth.getText());
    }

    /** "+" opens the ruler seeded with the last weight; confirming stores a new weighing for the role. */
    @Test
    public void manualEntrySavesTheRulerWeight() throws Exception {
        com.solbevio.btcontrol.homePage.datatype.DataTypeActivity activity =
                Robolectric.buildActivity(com.solbevio.btcontrol.homePage.datatype.DataTypeActivity.class).setup().get();
        settle();
        assertEquals("60.4", ((TextView) activity.findViewById(R.id.add_weight_ruler_value)).getText().toString());
        // Confirms without moving the ruler, so the stored weight is the seeded 60.4.
        activity.findViewById(R.id.add_sure).performClick();
        settle();
        java.util.List<WeightEntity> all = WeightDataStore.getInstance(context).getLatestWeights(role.getAccount_id(), role.getId(), 10);
        assertEquals(3, all.size());
        // The new record and the May 3 one are both 60.4 kg, so this check holds whichever of them
        // comes first.
        assertEquals(60.4f, all.get(0).getWeight(), 0.01);
    }

    /** The Me tab replaces the home tab; a guest sees the visitor header over the five menu rows. */
    @Test
    public void meTabShowsMenuForGuest() throws Exception {
        NewMainActivity activity = Robolectric.buildActivity(NewMainActivity.class).setup().visible().get();
        settle();
        ((android.widget.RadioButton) activity.findViewById(R.id.me_rb)).performClick();
        settle();
        android.widget.ListView menu = activity.findViewById(R.id.my_list);
        // One header entry plus five menu rows.
        assertEquals(1 + 5, menu.getAdapter().getCount());
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.my_head_visitor_ll).getVisibility());
    }

    /** A row's delete icon removes that weighing from the list and, unsynced, from the store. */
    @Test
    public void deleteIconRemovesTheWeighing() throws Exception {
        NewMainActivity activity = Robolectric.buildActivity(NewMainActivity.class).setup().visible().get();
        settle();
        RecyclerView list = activity.findViewById(R.id.homepage_list);
        // Measures and lays out by hand at 4000 px tall so position 2 is bound. Without a layout,
        // findViewHolderForAdapterPosition would return null.
        list.scrollToPosition(2);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        settle();
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_swipe_delete).performClick();
        settle();
        // One row left after the other item, and only one weighing left in the store.
        assertEquals(1 + 1, list.getAdapter().getItemCount());
        assertEquals(1, WeightDataStore.getInstance(context).getLatestWeights(role.getAccount_id(), role.getId(), 10).size());
    }
}
