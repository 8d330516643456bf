package com.velvidex.ui.event;

/**
 * Posted once the cargo order with this id has been grabbed or quoted, so the lists drop it.
 */
public class HandleOrderEvent {
    /**
     * The only payload: the id of the grabbed or quoted order.
     */
    private int id;

    public HandleOrderEvent(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
