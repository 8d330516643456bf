/*
 * Inserts a Jiangsu region row, empties the shared ConfigList.proListData, logs in as a consignor
 * and waits for the home to refill the list. The expected province order is built from the region
 * table, skipping 台湾省 and collapsing repeated provinces. The nested city and district of the new
 * province are then checked.
 */
package com.velvidex.home;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.velvidex.TestSupport;
import com.velvidex.api.json.CityDataJson;
import com.velvidex.ui.data.ConfigList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import stub.backend.Store;

/** The home preloads the province/city/district list the pickers use, without 台湾省. */
@RunWith(RobolectricTestRunner.class)
public class CityListTest {

    @Test
    public void consignorHomePreloadsTheProvinces() {
        Store store = TestSupport.backend().store();
        JSONObject row = new JSONObject();
        row.put("province_code", "320000");
        row.put("province", "江苏省");
        row.put("city_code", "320100");
        row.put("city", "南京市");
        row.put("district_code", "320102");
        row.put("district", "玄武区");
        store.insert("region", row);
        // proListData is static and survives earlier tests, so it is emptied first.
        ConfigList.proListData.clear();

        TestSupport.loginAs("customer", "13920050061", "pw5061");
        // A home screen of an earlier test may still deliver its older list (without 江苏省) here.
        TestSupport.waitFor(() -> ConfigList.proListData.stream().anyMatch(p -> "江苏省".equals(p.province)));

        // A LinkedHashSet keeps first-seen order and drops repeats, e.g. two 江苏省 rows give one
        // entry.
        Set<String> expected = new LinkedHashSet<>();
        for (JSONObject r : store.table("region")) {
            if (!r.getString("province").equals("台湾省")) {
                expected.add(r.getString("province"));
            }
        }
        List<String> provinces = new ArrayList<>();
        for (CityDataJson p : ConfigList.proListData) {
            provinces.add(p.province);
        }
        assertEquals(new ArrayList<>(expected), provinces);
        // The check assumes the inserted row is 江苏省's first city and first district.
        CityDataJson jiangsu = ConfigList.proListData.get(provinces.indexOf("江苏省"));
        assertEquals("南京市", jiangsu.cityList.get(0).city);
        assertEquals("玄武区", jiangsu.cityList.get(0).districtList.get(0).district);
    }
}
