/*
 * Carries one int updateEventType, such as BANKLIST; the 0 initializer is always replaced, because
 * the only constructor sets the field.
 */
package com.velvidex.ui.event;

public class UpdateEvent {

    public static final int BANKLIST = 1;

    private int updateEventType = 0;

    public int getUpdateEventType() {
        return updateEventType;
    }

    public void setUpdateEventType(int updateEventType) {
        this.updateEventType = updateEventType;
    }

    public UpdateEvent(int updateEventType) {
        this.updateEventType = updateEventType;
    }
}
