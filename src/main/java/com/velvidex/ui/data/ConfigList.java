/*
 * One static, mutable city-data list, starting empty, shared by all callers.
 */
package com.velvidex.ui.data;

import com.velvidex.api.json.CityDataJson;

import java.util.ArrayList;

public class ConfigList {
    public static ArrayList<CityDataJson> proListData = new ArrayList<>();//全国城市列表
}
