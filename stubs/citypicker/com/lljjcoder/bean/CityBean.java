// Stand-in for citypicker (com.lljjcoder), which no reachable registry serves; it holds only the
// members this app calls.
package com.lljjcoder.bean;

import java.util.List;

/** A city of the picker's built-in data: code, name and its districts. */
public class CityBean {

    private final String id;
    private final String name;
    private final List<DistrictBean> children;

    public CityBean(String id, String name, List<DistrictBean> children) {
        this.id = id;
        this.name = name;
        this.children = children;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<DistrictBean> getDistrictList() {
        return children;
    }

    @Override
    public String toString() {
        return name;
    }
}
