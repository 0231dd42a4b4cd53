/*
 * Reads the bundled food and exercise data through the two helpers. It checks search order,
 * per-type and per-category lists, serving units, and where an entry lands after being saved under
 * another type or brand. Both helpers are built directly over the application context.
 */
package com.solbevio.code.code.util;

import static org.junit.Assert.*;

import android.content.Context;

import com.solbevio.code.model.sport.BiteEnty;
import com.solbevio.code.model.sport.SportEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The bundled food and exercise database (asset foodandsports.db), as the add-food/exercise screens read it. */
@RunWith(RobolectricTestRunner.class)
public class FoodAndSportsDataTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void sportsSearchedByNameOnceEachAndPickedOnesUnderFirstType() {
        SportDataStore store = new SportDataStore(context);
        List<String> names = new ArrayList<>();
        for (SportEntity s : store.getAllSports()) {
            // Collects every sport whose name contains the character, with its MET value, so order
            // and uniqueness across the full list are compared as one string.
            if (s.getName().contains("跑")) names.add(s.getName() + "/" + s.getMet());
        }
        // Exactly two matches in this order, with no duplicates of these names.
        assertEquals("[跑步(8公里/小时)/8.3, 慢跑/7.0]", names.toString());

        SportEntity swim = store.getSportsByType("有氧运动").get(5);
        assertEquals("游泳(自由泳)", swim.getName());
        // Moving the entry to the first type and adding it places it third in that type's list.
        swim.setType(store.getSportTypes().get(0));
        store.addSport(swim);
        assertEquals("游泳(自由泳)", store.getSportsByType("常用").get(2).getName());
        // The total stays at 18, so addSport replaced the entry instead of adding a second copy.
        assertEquals(18, store.getAllSports().size());
    }

    @Test
    public void foodsByCategoryAndBrandWithServingUnits() {
        BiteDataHelper helper = new BiteDataHelper(context);
        assertEquals("常用", helper.getCategories().get(0));
        BiteEnty apple = null;
        // Scans the category for the name; if it is absent, apple stays null and the next line
        // throws.
        for (BiteEnty b : helper.getBitesByCategory("水果")) if (b.getName().equals("苹果")) apple = b;
        assertEquals(54, apple.getCalory(), 0.01);
        assertEquals("个", apple.getUnitList().get(0).getUnit());
        // The first serving unit carries its own weight figure, separate from the entry's calory
        // value.
        assertEquals(92, apple.getUnitList().get(0).getUnitKilo(), 0.01);
        assertEquals(2, apple.getUnitList().size());

        assertEquals(2, helper.getBitesByBrand("麦当劳").size());
        BiteEnty cola = helper.getBitesByCategory("饮料饮品").get(1);
        // Reassigns the drink to the first brand in the list, which the check below reads by name,
        // and saves it.
        cola.setBrand(helper.getBrands().get(0));
        helper.saveBite(cola);
        assertEquals("可乐", helper.getBitesByBrand("其他").get(0).getName());
        // The fourth entry of the first category has a second serving unit, checked by its unit
        // name.
        assertEquals("毫升", helper.getBitesByCategory("常用").get(3).getUnitList().get(1).getUnit());
    }
}
