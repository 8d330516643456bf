/*
 * Wraps one readProtocol flag; the false initializer is always overwritten, because the only
 * constructor assigns its argument.
 */
package com.velvidex.ui.event;

public class ReadProtocolEvent {
    private boolean readProtocol = false;

    public ReadProtocolEvent(boolean readProtocol) {
        this.readProtocol = readProtocol;
    }

    public boolean isReadProtocol() {
        return readProtocol;
    }

    public void setReadProtocol(boolean readProtocol) {
        this.readProtocol = readProtocol;
    }
}
