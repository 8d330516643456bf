// Stand-in for citypicker (com.lljjcoder), which no reachable registry serves; it holds only the
// members this app calls.
package com.lljjcoder.bean;

import java.util.ArrayList;
import java.util.List;

/** One node of a caller-built province / city / district tree: code, name and children. */
public class CustomCityData {

    private String id;
    private String name;
    private List<CustomCityData> list = new ArrayList<>();

    public CustomCityData(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<CustomCityData> getList() {
        return list;
    }

    public void setList(List<CustomCityData> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return name;
    }
}
