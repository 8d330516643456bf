package com.velvidex.ui.event;

/**
 * Tells the My tabs what changed in the profile: type 1 a new name, 2 a new phone number, 3 the
 * certification status (name then holds the status text).
 */
public class ChangNameEvent {
    private String name;
    /**
     * Stays 0 unless setType is called, and 0 is none of the documented kinds.
     */
    private int type;

    public ChangNameEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
