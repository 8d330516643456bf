/*
 * Two Robolectric tests check which waybills each user sees on the home screen's waybill lists.
 * Each test first puts users and waybills into the backend store through the Waybills helpers,
 * then logs in and opens a home tab. Next it taps tabs of the status strip; Waybills.tab taps one
 * and waits until its list stops loading. The test then builds rows through the list's adapter and
 * compares their texts and view visibility with the stored waybills.
 */
package com.velvidex.waybills;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.velvidex.TestSupport;
import com.velvidex.runhuadriver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.backend.Store;

/** Job 30: the waybill tab lists the user's waybills under the tab of their status. */
@RunWith(RobolectricTestRunner.class)
public class WaybillListsTest {

    /**
     * Waybills.row asks the adapter for a fresh view (no convertView), so the text read is what
     * the adapter binds for row i. The tests compare it with the waybill's shipmentNo.
     */
    private static String orderNo(ListView list, int i) {
        return ((TextView) Waybills.row(list, i).findViewById(R.id.tv_orderNo)).getText().toString();
    }

    @Test
    public void driverSeesEachWaybillUnderTheTabOfItsStatus() {
        Store.User driver = Waybills.driver("13730000001");
        JSONObject toPerform = Waybills.waybill(driver, "toPerform", null);
        JSONObject inTransport = Waybills.waybill(driver, "transport", "50");
        JSONObject finished = Waybills.waybill(driver, "finish", null);
        JSONObject cancelled = Waybills.waybill(driver, "cancel", null);
        // A second driver's waybill in the same status: the count of 1 on the first tab shows that
        // other drivers' waybills stay out of the list.
        Waybills.waybill(Waybills.driver("13730000002"), "toPerform", null);
        FragmentActivity home = Waybills.login(driver);

        Waybills.openTab(home, R.id.layout_3);

        // Indexed by tab: 0 toPerform, 1 transport, 2 finish, 3 cancel.
        JSONObject[] expected = {toPerform, inTransport, finished, cancelled};
        // Each pass taps the tab again and waits for its load before reading the list.
        for (int tab = 3; tab >= 0; tab--) {
            ListView list = Waybills.tab(home, tab);
            assertEquals(1, list.getAdapter().getCount());
            assertEquals(expected[tab].getString("shipmentNo"), orderNo(list, 0));
            View row = Waybills.row(list, 0);
            // These views are hidden on every driver row; for a carrier the customer block
            // bs_customer1_ll shows instead.
            for (int id : new int[] {R.id.sign_handle_tv, R.id.source_handle_ll, R.id.bs_customer1_ll,
                    R.id.vehicle_type_view, R.id.vehicle_load_tv_view, R.id.vehicle_length_tv_view}) {
                assertEquals(View.GONE, row.findViewById(id).getVisibility());
            }
            // The test waybills carry no vehicle fields, so the load text is empty.
            assertEquals("", ((TextView) row.findViewById(R.id.vehicle_load_tv)).getText().toString());
        }
        ListView transport = Waybills.tab(home, 1);
        // The transport waybill was stored with transportStatus "50"; this checks the status label
        // its row shows.
        assertEquals("运输中", ((TextView) Waybills.row(transport, 0).findViewById(R.id.status1_tv)).getText().toString());
    }

    @Test
    public void carrierSeesTheWaybillsGivenToItWithTheDriverToChoose() {
        Store.User carrier = Waybills.store().addUser("13730000003", "pw", "carrier");
        carrier.appStatus = "认证通过";
        JSONObject waybill = Waybills.waybill(Waybills.driver("13730000004"), "toPerform", null);
        // With driverPartyId 0 the waybill belongs only to the carrier and has no driver, which is
        // why the row offers the choose-driver button.
        waybill.put("driverPartyId", 0);
        waybill.put("carrierPartyId", carrier.partyid);
        // Logs in through TestSupport directly rather than Waybills.login, so no device position
        // is set.
        FragmentActivity home = (FragmentActivity) TestSupport.loginAs("carrier", carrier.phone, "pw");

        Waybills.openTab(home, R.id.layout_2);

        ListView list = Waybills.tab(home, 0);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(waybill.getString("shipmentNo"), orderNo(list, 0));
        assertEquals("选派司机", ((TextView) Waybills.row(list, 0).findViewById(R.id.select_driver_btn)).getText().toString());
        assertEquals(View.VISIBLE, Waybills.row(list, 0).findViewById(R.id.bs_customer1_ll).getVisibility());
    }
}
