/*
 * Serves as the base for reading types: the constructor caches each subclass's name and code from
 * the two abstract hooks, and every reading getter returns 0 unless a subclass overrides it.
 */
package com.solbevio.code.model.blood;

public abstract class BaseTypeEntity {
    protected String typeName;
    protected int typeRes;

    /**
     * The hooks run before any subclass field is assigned, so they must return constants and not
     * read instance state.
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
    public float getBPressSysValue() {
        return 0;
    }

    // 获取舒张压值
    public float getBPressDiaValue() {
        return 0;
    }

    // 获取体脂率值
    public float getFatValue() {
        return 0;
    }

    // 获取体重值
    public float getWightValue() {
        return 0;
    }

    public abstract int setTypeRes();

    public abstract String setTypeName();
}
