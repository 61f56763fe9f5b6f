/*
 * Mutable holder that pairs a type name string with an int drawableRes value. Both are set in the
 * constructor and can be replaced through setters, with no checks on either.
 */
package cn.com.zenderix.homes.bean;

public class DeviceTypyList {
    private String typeName;
    private int drawableRes;

    public DeviceTypyList(String typeName, int drawableRes) {
        this.typeName = typeName;
        this.drawableRes = drawableRes;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    public void setDrawableRes(int drawableRes) {
        this.drawableRes = drawableRes;
    }
}
