package com.solbevio.community;

import android.os.Bundle;

import com.solbevio.code.view.activity.SimpleActivity;

/**
 * Entry screen of the community: activity_main holds the community feed (CommunityFragment).
 */
public class MainActivity extends SimpleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
