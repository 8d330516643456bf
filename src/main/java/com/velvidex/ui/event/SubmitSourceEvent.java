package com.velvidex.ui.event;

/**
 * Posted once a cargo listing has been published or edited; type is the publishing screen's type.
 */
public class SubmitSourceEvent {
    /**
     * The only payload. It names the screen type, not the listing.
     */
    private int type;

    public SubmitSourceEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
