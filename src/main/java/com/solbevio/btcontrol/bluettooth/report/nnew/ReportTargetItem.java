/*
 * Holds one entry of the report's item list: title, score, label, hint, icon, level, a value range
 * and parallel arrays of thresholds, values and labels. It is Parcelable, so items can travel in
 * intents and bundles. writeToParcel and the Parcel constructor handle the same fields in the same
 * order and must be changed together. copy and clone make a shallow copy through Object.clone, so
 * copies share their arrays with the original.
 */
package com.solbevio.btcontrol.bluettooth.report.nnew;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 体检项列表项
 */
public class ReportTargetItem implements Parcelable, Cloneable {


    /**
     * An item stays disabled until setEnabled(true) is called.
     */
    private boolean enabled = false;//当前项是否有效

    private int category;//一级指标分类
    private int sortOrder;
    private String title;//当前项标题
    private int minValue;
    private int maxValue;
    private float score;
    private String label;
    private String hint;

    private int iconRes;
    private int level;

    private int standardId;//对应标准

    /**
     * The array setters store the caller's array and the getters return it directly, so later
     * changes by either side show through.
     */
    private int[] thresholds;
    private float[] values;
    private String[] labels;

    public ReportTargetItem() {
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setValues(float[] values) {
        this.values = values;
    }

    public void setThresholds(int[] thresholds) {
        this.thresholds = thresholds;
    }

    public void setLabels(String[] labels) {
        this.labels = labels;
    }

    public String getLabel() {
        return label;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public int getIconRes() {
        return iconRes;
    }

    /**
     * Stores into standardId, which is read back through getStandardId.
     */
    public void setMinStandard(int minStandard) {
        this.standardId = minStandard;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLevel() {
        return level;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getStandardId() {
        return standardId;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int[] getThresholds() {
        return thresholds;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public float[] getValues() {
        return values;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public String[] getLabels() {
        return labels;
    }

    public String getHint() {
        return hint;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getCategory() {
        return category;
    }

    /**
     * Returns sortOrder, the value set through setSortOrder.
     */
    public int getMinStandard() {
        return sortOrder;
    }

    public String getTitle() {
        return title;
    }

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    /**
     * Delegates to copy, so callers get a ReportTargetItem without handling
     * CloneNotSupportedException.
     */
    @Override
    public Object clone() {
        return copy();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; any mismatch would shift every
     * following value. enabled comes back true for any nonzero byte.
     */
    protected ReportTargetItem(Parcel in) {
        this.enabled = in.readByte() != 0;
        this.category = in.readInt();
        this.sortOrder = in.readInt();
        this.title = in.readString();
        this.minValue = in.readInt();
        this.maxValue = in.readInt();
        this.score = in.readFloat();
        this.label = in.readString();
        this.hint = in.readString();
        this.iconRes = in.readInt();
        this.level = in.readInt();
        this.standardId = in.readInt();
        // createIntArray, createFloatArray and createStringArray return null when a null array was
        // written.
        this.thresholds = in.createIntArray();
        this.values = in.createFloatArray();
        this.labels = in.createStringArray();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Because the class implements Cloneable, super.clone copies every field, with arrays copied
     * by reference. The catch path, which would return null, is not reached in practice.
     */
    public ReportTargetItem copy() {
        ReportTargetItem item = null;
        try {
            item = (ReportTargetItem) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return item;
    }


    /**
     * Required by Parcelable so the platform can rebuild items, and arrays of items, from a
     * Parcel.
     */
    public static final Creator<ReportTargetItem> CREATOR = new Creator<ReportTargetItem>() {

        @Override
        public ReportTargetItem createFromParcel(Parcel in) {
            return new ReportTargetItem(in);
        }

        @Override
        public ReportTargetItem[] newArray(int size) {
            return new ReportTargetItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the boolean as a single byte, 1 for true and 0 for false.
        dest.writeByte((byte) (this.enabled ? 0x01 : 0x00));
        dest.writeInt(this.category);
        dest.writeInt(this.sortOrder);
        dest.writeString(this.title);
        dest.writeInt(this.minValue);
        dest.writeInt(this.maxValue);
        dest.writeFloat(this.score);
        dest.writeString(this.label);
        dest.writeString(this.hint);
        dest.writeInt(this.iconRes);
        dest.writeInt(this.level);
        dest.writeInt(this.standardId);
        dest.writeIntArray(this.thresholds);
        dest.writeFloatArray(this.values);
        dest.writeStringArray(this.labels);
    }
}
