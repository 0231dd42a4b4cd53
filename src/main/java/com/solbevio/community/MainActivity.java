package com.solbevio.community;

import android.os.Bundle;

import com.solbevio.code.view.activity.SimpleActivity;

/**
 * Entry screen whose only work is inflating activity_main.
 */
public class MainActivity extends SimpleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
