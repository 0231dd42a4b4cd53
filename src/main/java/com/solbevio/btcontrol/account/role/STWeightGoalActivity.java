package com.solbevio.btcontrol.account.role;

/** The goal weight in stones, for users whose scale shows st. */
public class STWeightGoalActivity extends STWeightInitActivity {
    @Override
    protected String field() {
        return "weight_goal";
    }

    @Override
    protected float kg() {
        return roleInfo.getWeight_goal();
    }
}
