/*
 * Pairs a DriverWaybillItem with a type code meant to be DELETE or ADD; the constructor sets both,
 * setters can replace either, and the type is never checked.
 */
package com.velvidex.ui.event;

import com.velvidex.data.DriverWaybillItem;

public class PlatformAddOrDeleteEvent {
    //删除平台对应的数据
    public static final int DELETE = 1;
    //添加平台对应的数据
    public static final int ADD = 2;

    private DriverWaybillItem driverWaybillItem;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The field sits after its accessors, but field order has no effect and the constructor
     * assigns it.
     */
    private int type;

    public PlatformAddOrDeleteEvent(int type, DriverWaybillItem driverWaybillItem) {
        this.type = type;
        this.driverWaybillItem = driverWaybillItem;
    }

    public DriverWaybillItem getDriverWaybillItem() {
        return driverWaybillItem;
    }

    public void setDriverWaybillItem(DriverWaybillItem driverWaybillItem) {
        this.driverWaybillItem = driverWaybillItem;
    }
}
