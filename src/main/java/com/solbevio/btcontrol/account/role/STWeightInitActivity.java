package com.solbevio.btcontrol.account.role;

/** The starting weight in stones, for users whose scale shows st. */
public class STWeightInitActivity extends WeightInitActivity {
    @Override
    protected String unit() {
        return "ST";
    }
}
