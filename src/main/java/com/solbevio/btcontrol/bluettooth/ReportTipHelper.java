/*
 * Turns a weighing and its role's goal weight into the two strings of a report's goal line,
 * returned as a map the report screen reads by key. The role is the record's own when
 * AccountManager finds it, and otherwise the current role.
 */
package com.solbevio.btcontrol.bluettooth;

import android.content.Context;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.util.WeightFormatter;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;

import java.util.HashMap;
import java.util.Map;

/** The goal line of a weighing report. */
public class ReportTipHelper {
    private ReportTipHelper() {
    }

    /**
     * "value": the weight still to lose or gain to the role's goal in the user's unit, "- -" without
     * a goal; "tip": what the value means (to lose, to gain, or reached within 0.5 kg).
     */
    public static Map<String, String> buildGoalTip(Context context, WeightEntity weight) {
        Map<String, String> map = new HashMap<>();
        AccountManager am = AccountManager.getInstance(context);
        RoleInfo role = am.findRole(weight.getAccount_id(), weight.getRole_id());
        if (role == null) role = am.getCurrentRole();
        float goal = role == null ? 0 : role.getWeight_goal();
        // A missing role and a goal of 0 or less both count as no goal.
        if (goal <= 0) {
            map.put("tip", "");
            map.put("value", "- -");
            return map;
        }
        // Example: 72.3 kg against a goal of 70 gives a diff of 2.3, so the tip says to lose and
        // the value is 2.3 in the user's unit. 70.4 kg gives 0.4, which is within 0.5, so the goal
        // counts as reached.
        float diff = weight.getWeight() - goal;
        map.put("tip", context.getString(Math.abs(diff) <= 0.5f ? R.string.reportGoalReached
                : diff > 0 ? R.string.HealthReportToReduceWeight : R.string.HealthReportToAddWeight));
        map.put("value", WeightFormatter.formatWeight(context, Math.abs(diff), null, (byte) 1));
        return map;
    }
}
