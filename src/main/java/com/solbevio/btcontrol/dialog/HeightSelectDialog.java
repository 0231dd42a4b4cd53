/*
 * Lets the user pick a height either in centimetres on one wheel or in feet and inches on two
 * wheels. The mode is chosen once by the unit passed in: 1 means centimetres, and any other value
 * means feet and inches. Both modes cover 50 to 250 cm. In feet and inch mode the limits are
 * converted with WeightFormatter, and inch choices are clamped at the lowest and highest feet
 * values. getHeight returns the centimetre wheel's value, and calculateHeight converts the feet
 * and inch wheels back to centimetres.
 */
package com.solbevio.btcontrol.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.util.WeightFormatter;
import com.solbevio.code.view.dialog.ConfirmDialog;
import com.solbevio.code.view.wheel.TosAdapterView;
import com.solbevio.code.view.wheel.WheelView;
import com.solbevio.code.view.wheel.adapter.NumberWheelAdapter;

public class HeightSelectDialog extends ConfirmDialog implements View.OnClickListener, TosAdapterView.OnItemSelectedListener {

    private HeightViews views;
    private NumberWheelAdapter heightAdapter;
    private NumberWheelAdapter feetAdapter;
    private NumberWheelAdapter inchAdapter;

    /**
     * height is the starting value in cm and is updated only by the centimetre wheel; feet and
     * inch hold the two-wheel choice.
     */
    private int height;
    private float feet;
    private float inch;
    /**
     * Bounds from converting 50 cm and 250 cm, used to clamp the inch wheel at the extreme feet
     * values.
     */
    private float minFeet;
    private float maxFeet;
    private int minInch;
    private int maxInch;
    private int unit = 1;
    private Context context;

    private int textColor = Color.BLACK;
    private int shadowColor = 0x64000000;

    public HeightSelectDialog(Context context, int height, int unit) {
        super(context);
        this.context = context;
        this.height = height;
        this.unit = unit;
        setupView(context);
    }

    private void setupView(Context context) {
        if (unit == 1) {
            setupHeightView(context);
        } else {
            setupInchView(context);
        }
    }

    private void setupWheel(WheelView wheel, NumberWheelAdapter adapter, int position) {
        wheel.setBackgroundColor(Color.TRANSPARENT);
        wheel.setAdapter(adapter);
        wheel.setSelection(position);
        adapter.setSelection(position, textColor, shadowColor);
    }

    private void setupInchView(Context context) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.item_inch_select_view, null);
        views = new HeightViews();

        views.noButton = (ImageView) dialogView.findViewById(R.id.height_select_button_no);
        views.okButton = (ImageView) dialogView.findViewById(R.id.height_select_button_ok);
        views.noButton.setOnClickListener(this);
        views.okButton.setOnClickListener(this);

        int[] min = WeightFormatter.cmToFeetInch(50.0F);
        minFeet = min[0];
        minInch = min[1];

        int[] max = WeightFormatter.cmToFeetInch(250.0F);
        maxFeet = max[0];
        maxInch = max[1];

        // The starting height is split the same way so the wheels open on it.
        int[] h = WeightFormatter.cmToFeetInch(height);
        feet = h[0];
        inch = h[1];

        views.feetWheel = (WheelView) dialogView.findViewById(R.id.height_select_wheel_view_feet);
        feetAdapter = new NumberWheelAdapter(context, (int) minFeet, (int) maxFeet);
        feetAdapter.setGravity(Gravity.CENTER);
        // The feet position is feet - 1, so the wheel's first entry is treated as 1 foot.
        setupWheel(views.feetWheel, feetAdapter, (int) feet - 1);
        views.feetWheel.setOnItemSelectedListener(this);

        views.inchWheel = (WheelView) dialogView.findViewById(R.id.height_select_wheel_view_inch);
        // Inches run from 0 to 11, so the position equals the inch value.
        inchAdapter = new NumberWheelAdapter(context, 0, 11);
        inchAdapter.setGravity(Gravity.CENTER);
        setupWheel(views.inchWheel, inchAdapter, Math.round(inch) + 0);
        views.inchWheel.setOnItemSelectedListener(this);
        initContentView(dialogView);
    }

    private void setupHeightView(Context context) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.item_height_select_view, null);
        views = new HeightViews();

        views.noButton = (ImageView) dialogView.findViewById(R.id.height_select_button_no);
        views.okButton = (ImageView) dialogView.findViewById(R.id.height_select_button_ok);
        views.noButton.setOnClickListener(this);
        views.okButton.setOnClickListener(this);

        views.heightWheel = (WheelView) dialogView.findViewById(R.id.height_select_wheel_view_height);
        heightAdapter = new NumberWheelAdapter(context, 50, 250);
        heightAdapter.setGravity(Gravity.CENTER);
        // Centimetres run from 50 to 250, so a height of 170 opens at position 120.
        setupWheel(views.heightWheel, heightAdapter, height - 50);
        views.heightWheel.setOnItemSelectedListener(this);
        initContentView(dialogView);
    }

    public int getUnit() {
        return unit;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id) {
        // In centimetre mode only one wheel exists, so every event comes from it.
        if (unit == 1) {
            heightAdapter.setSelection(position, textColor, shadowColor);
            heightAdapter.setGravity(Gravity.CENTER);
            height = heightAdapter.getValue(position);
        } else {
            if (parent == views.feetWheel) {
                feetAdapter.setSelection(position, textColor, shadowColor);
                feetAdapter.setGravity(Gravity.CENTER);
                feet = feetAdapter.getValue(position);
                // Reaching the lowest or highest feet value moves the inch wheel to the bound when
                // the kept inch lies outside it. This branch does not write the inch field.
                if (feet == (int) minFeet) {
                    if (inch <= minInch) {
                        views.inchWheel.setSelection(minInch);
                        inchAdapter.setSelection(minInch, textColor, shadowColor);
                    }
                } else if (feet == (int) maxFeet) {
                    if (inch >= maxInch) {
                        views.inchWheel.setSelection(maxInch);
                        inchAdapter.setSelection(maxInch, textColor, shadowColor);
                    }
                }
            } else if (parent == views.inchWheel) {
                inchAdapter.setSelection(position, textColor, shadowColor);
                inch = inchAdapter.getValue(position);
                // At the lowest feet value, inches below minInch are raised to it. At the highest
                // feet value, inches above maxInch are lowered to it. In both cases the wheel is
                // moved to match.
                if ((int) feet == (int) minFeet && inch < minInch) {
                    inch = minInch;
                    views.inchWheel.setSelection(minInch);
                } else if ((int) feet == (int) maxFeet && inch > maxInch) {
                    inch = maxInch;
                    views.inchWheel.setSelection(maxInch);
                }
            }
        }
    }

    @Override
    public void onNothingSelected(TosAdapterView<?> parent) {

    }

    /**
     * Converts the chosen feet and inches to centimetres and truncates the sum. A result within 1
     * cm of the starting height returns that height, so confirming an unchanged choice does not
     * drift through rounding. For example, a sum of 169.8 truncates to 169 and, with height 170,
     * returns 170.
     */
    public int calculateHeight() {
        float feetCM = WeightFormatter.convert((int) feet, "feet", "cm");
        float inchCM = WeightFormatter.convert(inch, "inch", "cm");
        int calculateHeight = (int) (feetCM + inchCM);
        int diff = calculateHeight - height;
        if (diff == 0 || diff == 1 || diff == -1) {
            calculateHeight = height;
        }
        return calculateHeight;
    }

    @Override
    public void onClick(View v) {
        // Only the OK button reaches the inherited click listener; every click, including the no
        // button, dismisses.
        if (v == views.okButton) {
            if (clickListener != null) {
                clickListener.onClick(views.okButton);
            }
        }
        dismiss();
    }

    class HeightViews {
        ImageView noButton;
        ImageView okButton;
        WheelView heightWheel;
        WheelView feetWheel;
        WheelView inchWheel;
    }
}
