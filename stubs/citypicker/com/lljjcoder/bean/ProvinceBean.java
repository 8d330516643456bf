// Stand-in for citypicker (com.lljjcoder), which no reachable registry serves; it holds only the
// members this app calls.
package com.lljjcoder.bean;

import java.util.List;

/** A province of the picker's built-in data: code, name and its citys. */
public class ProvinceBean {

    private final String id;
    private final String name;
    private final List<CityBean> children;

    public ProvinceBean(String id, String name, List<CityBean> children) {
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

    public List<CityBean> getCityList() {
        return children;
    }

    @Override
    public String toString() {
        return name;
    }
}
