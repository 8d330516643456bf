/*
 * Mutable holder for a start and end DayTimeEntity plus an int selection type; the constructor
 * sets those three fields and does not check the type against the constants below.
 */
package com.velvidex.ui.event;

import com.rich.library.DayTimeEntity;

/**
 * 日期选择事件
 */

public class EventDateSelect {
    //单选
    public static final int SINGLE = 1;
    //多选
    public static final int MULTIPLE = 2;
    //订单完成
    public static final int ORDERFINSH = 3;
    private DayTimeEntity startTimeEntity;
    private DayTimeEntity endTimeEntity;
    /**
     * The SINGLE default never survives construction, because the only constructor assigns type
     * from its argument.
     */
    private int type = SINGLE;
    /**
     * The constructor does not set this, so every new instance starts at 1 until setPostion
     * changes it.
     */
    private int postion = 1;

    public EventDateSelect(DayTimeEntity startTimeEntity, DayTimeEntity endTimeEntity, int type) {
        this.startTimeEntity = startTimeEntity;
        this.endTimeEntity = endTimeEntity;
        this.type = type;
    }

    public DayTimeEntity getStartTimeEntity() {
        return startTimeEntity;
    }

    public void setStartTimeEntity(DayTimeEntity startTimeEntity) {
        this.startTimeEntity = startTimeEntity;
    }

    public DayTimeEntity getEndTimeEntity() {
        return endTimeEntity;
    }

    public void setEndTimeEntity(DayTimeEntity endTimeEntity) {
        this.endTimeEntity = endTimeEntity;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }
}
