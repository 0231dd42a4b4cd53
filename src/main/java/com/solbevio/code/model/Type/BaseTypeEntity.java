/*
 * Fixes each row's label and type code once, in the constructor, by calling the two abstract
 * setters, and then never changes them. Every value getter returns 0 or null by default, so a row
 * type overrides only its own reading and every other getter stays harmless. time and hasHead are
 * not known at construction, so callers set them afterwards through setTime and setHasHead.
 */
package com.solbevio.code.model.Type;

/**
 * Base for one home-list row type (same design as model.blood.BaseTypeEntity, with whole-number
 * blood pressure, the weight as its shown text, and the row's time and head flag); subclasses supply the label and type code, and override only the
 * value getters that apply to them.
 */
public abstract class BaseTypeEntity {
    protected String typeName;
    protected int typeRes;
    /**
     * Null until setTime is called, so getTime on a new row returns null.
     */
    protected String time;
    protected boolean hasHead;

    /**
     * The abstract setters run before the subclass constructor, so they must return constants and
     * never read subclass fields, which are still zero or null here.
     */
    public BaseTypeEntity() {
        this.typeName = setTypeName();
        this.typeRes = setTypeRes();
    }

    public String getTypeName() {
        return typeName;
    }

    public int getTypeRes() {
        return typeRes;
    }

    // 获取血糖值
    public float getBGlucoseValue() {
        return 0;
    }

    // 获取收缩压值
    public int getBPressSysValue() {
        return 0;
    }

    // 获取舒张压值
    public int getBPressDiaValue() {
        return 0;
    }

    // 获取体脂率值
    public float getFatValue() {
        return 0;
    }

    // 获取体重值
    public String getWightValue() {
        // Returns null rather than empty text, so any caller showing it on a non-weight row must
        // handle null.
        return null;
    }

    /** The record's measure time. */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setHasHead(boolean hasHead) {
        this.hasHead = hasHead;
    }

    /**
     * Type code: weight 0, glucose 1, pressure 2, fixed once at construction.
     */
    public abstract int setTypeRes();

    public abstract String setTypeName();
}
