/*
 * Shows a selectable list of data types. When the screen closes, it raises the global
 * Constant.BloodTypeChange flag if the BSL, BP or combined food-and-exercise selections differ
 * from those held in ScaleConfig when the screen opened.
 */
package com.solbevio.btcontrol.mine.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.solbevio.btcontrol.adapter.DynamicSelectAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.ScaleConfig;
import com.solbevio.code.model.Constant;
import com.solbevio.code.model.DataType;
import com.solbevio.code.view.activity.CommonActivity;

public class DynamicSelectActivity extends CommonActivity implements View.OnClickListener {

    private ScaleConfig selectionHelper;

    private boolean bslSelected;
    private boolean bpSelected;

    private boolean foodOrExerciseSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentSubView(R.layout.activity_dynamic_select, R.string.settingMoveShow);
        ListView view = (ListView) findViewById(R.id.dynamic_select_list);
        view.setAdapter(new DynamicSelectAdapter(this));

        // Snapshot of the selections taken when the screen opens; onDestroy compares the current
        // selections against it.
        selectionHelper = ScaleConfig.getInstance(this);
        bslSelected = selectionHelper.isTypeSelected(DataType.BSL.getType());
        bpSelected = selectionHelper.isTypeSelected(DataType.BP.getType());
        // Food and exercise count as one: turning exercise on while food is already on leaves this
        // true, so no change is reported.
        foodOrExerciseSelected = selectionHelper.isTypeSelected(DataType.FOOD.getType()) || selectionHelper.isTypeSelected(DataType.EXERCISE.getType());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        boolean sbl = selectionHelper.isTypeSelected(DataType.BSL.getType());
        boolean spb = selectionHelper.isTypeSelected(DataType.BP.getType());
        boolean sfood = selectionHelper.isTypeSelected(DataType.FOOD.getType()) || selectionHelper.isTypeSelected(DataType.EXERCISE.getType());
        // The flag is only ever set to true here and never cleared, so a change stays flagged
        // until other code resets it.
        if (sbl != bslSelected || spb != bpSelected || foodOrExerciseSelected != sfood) {
            Constant.BloodTypeChange = true;
        }
    }
}
