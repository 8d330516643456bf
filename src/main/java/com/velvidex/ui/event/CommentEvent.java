package com.velvidex.ui.event;

/**
 * Posted once the waybill with this shipment ID has been rated.
 */
public class CommentEvent {
    /**
     * The only payload. No equals is defined, so events compare by identity.
     */
    private int id;

    public CommentEvent(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
