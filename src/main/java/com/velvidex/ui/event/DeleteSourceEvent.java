/*
 * Mutable holder that pairs a postion value with an orderId; the only constructor sets both, and
 * the setters can replace either one later.
 */
package com.velvidex.ui.event;

public class DeleteSourceEvent {
    private int postion;
    private int orderId;

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public DeleteSourceEvent(int postion, int orderId) {
        this.postion = postion;
        this.orderId = orderId;
    }
}
