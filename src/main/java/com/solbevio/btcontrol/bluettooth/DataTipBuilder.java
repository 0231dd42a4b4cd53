/*
 * Builds the text values for the default role's goal card from the role's start and goal weights
 * and its latest stored weighing.
 */
package com.solbevio.btcontrol.bluettooth;

import android.content.Context;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.database.WeightDataStore;
import com.solbevio.code.code.util.WeightFormatter;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;

import java.util.HashMap;
import java.util.Map;

/** The default role's goal summary. */
public final class DataTipBuilder {
    private DataTipBuilder() {
    }

    /**
     * In the user's unit: "init" start weight, "goal" goal weight, "cur" latest weighing, "compare" latest
     * minus goal (signed); "tip" the change from the start to the latest weighing.
     */
    public static Map<String, String> getTips(Context context) {
        Map<String, String> tips = new HashMap<>();
        RoleInfo role = AccountManager.getInstance(context).getDefaultRole();
        WeightEntity latest = WeightDataStore.getInstance(context).getLatest(role);
        tips.put("init", format(context, role.getWeight_init(), false));
        tips.put("goal", format(context, role.getWeight_goal(), false));
        // Without any weighing, only init, goal and a no-weight tip are filled; cur and compare
        // stay absent from the map.
        if (latest == null) {
            tips.put("tip", context.getString(R.string.goalTipNoWeight));
            return tips;
        }
        tips.put("cur", format(context, latest.getWeight(), false));
        tips.put("compare", format(context, latest.getWeight() - role.getWeight_goal(), true));
        float change = latest.getWeight() - role.getWeight_init();
        String amount = format(context, Math.abs(change), false) + " " + WeightFormatter.getWeightUnit(context);
        // No start weight gives an empty tip, and a change that converts to 0 in the user's unit
        // reads as no change. Otherwise the tip says lost or gained with the absolute amount:
        // start 80 kg and latest 78 kg give a change of -2, so the lost text with the formatted 2
        // kg and the unit.
        tips.put("tip", role.getWeight_init() <= 0 ? "" : WeightFormatter.convertWeight(context, Math.abs(change)) == 0
                ? context.getString(R.string.goalTipNoChange)
                : context.getString(change < 0 ? R.string.goalTipLost : R.string.goalTipGained, amount));
        return tips;
    }

    private static String format(Context context, float kg, boolean signed) {
        String text = WeightFormatter.formatWeight(context, Math.abs(kg), null, (byte) 1);
        // The sign is added only when the converted value is nonzero, so a difference that
        // converts to 0 shows no sign; latest 72 minus goal 70 gives + and the formatted 2 kg.
        return signed && WeightFormatter.convertWeight(context, kg) != 0 ? (kg > 0 ? "+" : "-") + text : text;
    }
}
