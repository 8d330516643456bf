// Stand-in for citypicker (com.lljjcoder), which no reachable registry serves; it holds only the
// members this app calls.
package com.lljjcoder.bean;

/** A district of the picker's built-in data: code and name. */
public class DistrictBean {

    private final String id;
    private final String name;

    public DistrictBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
