/*
 * Shows blood pressure categories in a list backed by a ClassifyAdapter, under a header in the
 * blood pressure colour.
 */
package com.solbevio.btcontrol.bloodpress;

import android.os.Bundle;
import android.widget.ListView;

import com.solbevio.btcontrol.adapter.ClassifyAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.view.activity.CommonActivity;

public class BloodPressureClassifyActivity extends CommonActivity {

    public static final String TAG = BloodPressureClassifyActivity.class.getSimpleName();
    private ClassifyAdapter adapter;
    private ListView classifyList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content layout is set first, so findViewById below can find classifyList in it.
        setContentSubView(R.layout.activity_blood_pressure_classify, getResources().getColor(R.color.bloodpressure_color), "血压分类");

        classifyList = (ListView) findViewById(R.id.classifyList);
        adapter = new ClassifyAdapter(this);
        classifyList.setAdapter(adapter);
    }
}
