package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart v2's Legend (not served): the form drawn beside each data set's label. */
public class Legend extends ComponentBase {
    public enum LegendForm { SQUARE, CIRCLE, LINE }

    private LegendForm form = LegendForm.SQUARE;
    private float formSize = 8f;

    public void setForm(LegendForm form) { this.form = form; }

    /** Size in dp; 0 hides the form. */
    public void setFormSize(float size) { formSize = size; }
}
