/*
 * Shows the trend screen by setting the activity_trend layout over SimpleActivity, adding nothing
 * else.
 */
package com.solbevio.btcontrol.homePage.home;

import android.os.Bundle;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.view.activity.SimpleActivity;

public class TrendActivity extends SimpleActivity{
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trend);
    }
    
}
