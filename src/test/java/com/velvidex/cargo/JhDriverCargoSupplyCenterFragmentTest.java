/*
 * Robolectric tests for the driver's cargo hall list. `publish` sends an `uploadOrder` request the
 * way the publish screen does, using a newly certified consignor's token. It then finds the
 * shipment row whose `orderId` matches the returned release id. `grabButton` renders one row to
 * read the grab button's visibility, and `select` reads a select list straight from the backend
 * endpoints. The first test mixes published and directly stored listings, then narrows the hall
 * with the truck type, length and origin dropdowns in turn. The second test checks that an
 * uncertified driver is stopped before the grab screen opens.
 */
package com.velvidex.cargo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velvidex.TestSupport;
import com.velvidex.runhuadriver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import stub.backend.Store;

@RunWith(RobolectricTestRunner.class)
public class JhDriverCargoSupplyCenterFragmentTest {

    /** A consignor publishes a listing (uploadOrder, as the publish screen sends it); its waybill number. */
    private static String publish(String phone, String trucksType, String trucksLength) {
        Store store = TestSupport.backend().store();
        Store.User consignor = store.addUser(phone, "pw123456", "customer");
        // The consignor's status is set to the certified value before the token is issued.
        consignor.appStatus = "认证通过";
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        JSONObject b = new JSONObject();
        b.put("token", store.newToken(consignor));
        b.put("type", "insert");
        b.put("originProvince", "江苏省");
        b.put("originCity", "镇江市");
        b.put("originDistrict", "润州区");
        b.put("destProvince", "上海市");
        b.put("destCity", "上海市");
        b.put("destDistrict", "宝山区");
        b.put("goodsName", "钢材");
        b.put("weight", "12");
        b.put("truckTypeName", trucksType);
        b.put("truckLength", trucksLength);
        // 86,400,000 ms is one day, so the pick-up deadline is one day ahead and arrival two days
        // ahead, which keeps the listing current whenever the test runs.
        b.put("latestPickUpTime", f.format(new Date(System.currentTimeMillis() + 86_400_000L)));
        b.put("latestArrivalTime", f.format(new Date(System.currentTimeMillis() + 2 * 86_400_000L)));
        // The type of the release id is not fixed, so it is compared as a string against each
        // row's `orderId`.
        Object id = TestSupport.backend().endpoints().call("uploadOrder", b).getJSONObject("data").get("orderReleaseID");
        for (JSONObject s : List.copyOf(store.table("shipment"))) {
            if (String.valueOf(id).equals(s.getString("orderId"))) return s.getString("shipmentNo");
        }
        // Reaching this line means the upload produced no shipment row, so the helper fails here
        // instead of handing back null.
        throw new AssertionError("no waybill for order " + id);
    }

    /** The visibility of the grab button on the hall's row of that listing (a quote listing hides it). */
    private static int grabButton(View hall, String orderNo) {
        ListView list = hall.findViewById(R.id.list_view);
        // The row comes from `getView` with no recycled view, so the result does not depend on
        // which rows the ListView has laid out.
        return list.getAdapter().getView(Cargo.orderNos(hall).indexOf(orderNo), null, list).findViewById(R.id.rush_order_tv).getVisibility();
    }

    /** The entries of a select list, as the stand-in answers getSelect {type}. */
    private static JSONArray select(Store.User u, String type) {
        JSONObject b = new JSONObject();
        b.put("token", TestSupport.backend().store().newToken(u));
        b.put("type", type);
        // The test takes its truck type names from this list, so the filter values it picks match
        // the names the backend knows.
        return TestSupport.backend().endpoints().call("getSelect", b).getJSONArray("data");
    }

    @Test
    public void theHallListsPublishedListingsAndItsFiltersNarrowThem() {
        Store.User driver = Cargo.driver("13710000001", "苏L00001");
        JSONArray types = select(driver, "truckType");
        // `type1` is given to both published listings and `type2` to the stored ones, so the truck
        // type filter can split them.
        String type1 = types.getJSONObject(0).getString("name"), type2 = types.getJSONObject(1).getString("name");
        String published = publish("13710000009", type1, "9.6");
        String next = publish("13710000008", type1, "9.6");
        // HALL-2 and HALL-3 both have a length of 13, while the published ones have 9.6; the
        // length filter below relies on that split.
        Cargo.listing("HALL-2", "竞价", type2, "13");
        JSONObject province = select(driver, "origin").getJSONObject(0);   // the city picker's first entries
        JSONObject city = province.getJSONArray("cityList").getJSONObject(0);
        // HALL-3 gets the first province, city and district of the origin list, which the area
        // picker appears to start on, so confirming the picker unchanged should keep it.
        JSONObject there = Cargo.listing("HALL-3", "抢单", type2, "13");
        there.put("originProvince", province.getString("province"));
        there.put("originCity", city.getString("city"));
        there.put("originDistrict", city.getJSONArray("districtList").getJSONObject(0).getString("district"));
        Activity home = Cargo.cargoTab("13710000001");
        View hall = home.findViewById(R.id.ddm_content);
        TestSupport.waitFor(() -> Cargo.orderNos(hall).containsAll(List.of(published, next, "HALL-2", "HALL-3")));
        assertNotEquals(grabButton(hall, published), grabButton(hall, next));   // one to grab, the next for quotes
        ListView list = hall.findViewById(R.id.list_view);
        View row = list.getAdapter().getView(0, null, list);
        // A hall row keeps the submitted-price area hidden.
        assertEquals(View.GONE, row.findViewById(R.id.view_submit_price_ll).getVisibility());
        ViewGroup price = (ViewGroup) row.findViewById(R.id.tv_freight).getParent();   // label, then the price it names
        // Within the parent of `tv_freight`, the `unit_price_type` view must come first.
        assertTrue(price.indexOfChild(row.findViewById(R.id.unit_price_type)) < price.indexOfChild(row.findViewById(R.id.tv_freight)));

        // Dropdown 3 is the truck type; picking `type1` drops HALL-2 (`type2`) and keeps the
        // published listing.
        Cargo.pick(hall, 3, type1);
        TestSupport.waitFor(() -> !Cargo.orderNos(hall).contains("HALL-2"));
        assertTrue(Cargo.orderNos(hall).contains(published));

        // The truck type goes back to the unrestricted entry, so the length filter after it acts
        // on its own.
        Cargo.pick(hall, 3, "不限");
        TestSupport.waitFor(() -> Cargo.orderNos(hall).contains("HALL-2"));
        // Dropdown 2 is the length; 13 m keeps HALL-2 and HALL-3 and drops the 9.6 m published
        // listing.
        Cargo.pick(hall, 2, "13米");
        TestSupport.waitFor(() -> !Cargo.orderNos(hall).contains(published));
        assertTrue(Cargo.orderNos(hall).containsAll(List.of("HALL-2", "HALL-3")));

        Cargo.pick(hall, 0, "选择省市区");
        // Dropdown 0 opens an area dialog, and confirming it at its first entries narrows the list
        // to the origin given to HALL-3 at setup, so HALL-2 drops out.
        TestSupport.click(Cargo.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        TestSupport.waitFor(() -> !Cargo.orderNos(hall).contains("HALL-2"));
        assertTrue(Cargo.orderNos(hall).contains("HALL-3"));
    }

    @Test
    public void aDriverNotYetCertifiedCannotGrab() {
        // The driver's status is set to a non-certified value, which the grab button has to
        // refuse.
        Cargo.driver("13710000002", "苏L00002").appStatus = "认证中";
        Cargo.listing("HALL-4", "抢单", "平板", "9.6");
        Activity home = Cargo.cargoTab("13710000002");
        View hall = home.findViewById(R.id.ddm_content);
        TestSupport.waitFor(() -> Cargo.orderNos(hall).contains("HALL-4"));

        Cargo.tapRow(hall, "HALL-4", R.id.rush_order_tv);
        assertEquals("认证中，无法操作", ShadowToast.getTextOfLatestToast());
        // No started activity means the refusal happened before the grab screen could open.
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
