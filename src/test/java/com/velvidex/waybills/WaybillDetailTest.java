/*
 * Opens the detail of a waybill in transport from the second tab and checks its header, driver,
 * vehicle, map area and cargo lines, then opens the cargo's code screen. The setup adds a
 * consignor user linked through customerPartyId, loaded amounts and one gps point in the backend
 * store before login, so the list row and the detail both read them on their first load.
 */
package com.velvidex.waybills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.velvidex.TestSupport;
import com.velvidex.runhuadriver.R;
import com.velvidex.ui.jhactivity.CodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.backend.Store;

/** Job 33: a waybill's detail with its track, and the cargo's QR code. */
@RunWith(RobolectricTestRunner.class)
public class WaybillDetailTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void driverSeesTheDetailTheTrackAndTheCargoCode() {
        Store.User driver = Waybills.driver("13730000031");
        JSONObject waybill = Waybills.waybill(driver, "transport", "50");
        waybill.put("vehicleNo", "冀A12345");
        // A separate customer user is created so the row can show the consignor's name, which is
        // looked up through the waybill's customerPartyId.
        Store.User consignor = Waybills.store().addUser("13730000131", "pw", "customer");
        consignor.userName = "华北建材";
        waybill.put("customerPartyId", consignor.partyid);
        // Loaded amounts are set on the record, as strings, so the cargo line's second amount
        // block has values to show.
        waybill.put("loadQty", "29.5");
        waybill.put("loadWeight", "39");
        JSONObject point = new JSONObject();
        point.put("shipmentID", waybill.getIntValue("id"));
        point.put("latitude", 38.1);
        point.put("longitude", 114.55);
        // One stored gps point for this waybill gives the detail a track.
        Waybills.store().insert("gps", point);
        FragmentActivity home = Waybills.login(driver);
        Waybills.openTab(home, R.id.layout_3);

        View row = Waybills.row(Waybills.tab(home, 1), 0);
        // The row shows the planned weight with no decimals and the piece count, separated by a
        // bar.
        assertEquals("30吨 | 40件", ((TextView) row.findViewById(R.id.vehicle_type)).getText().toString());
        assertEquals("华北建材", ((TextView) row.findViewById(R.id.bs_customer_tv)).getText().toString());
        TestSupport.click(row.findViewById(R.id.view_waybill_ll));
        Activity detail = TestSupport.next(home);
        // The scroll view turns visible only once the detail has loaded, so the text reads below
        // wait for it.
        TestSupport.waitFor(() -> detail.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);

        assertEquals(waybill.getString("shipmentNo"), text(detail, R.id.tv_orderNo));
        assertEquals("运输中", text(detail, R.id.waybill_status_tv));
        assertEquals("司机0031  13730000031", text(detail, R.id.driver_tv));
        assertEquals("冀A12345", text(detail, R.id.vehicle_number_tv));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.map_container).getVisibility());

        ListView cargo = detail.findViewById(R.id.cargo_detail_list_view);
        // The cargo line is built straight from the adapter, because the ListView lays out no rows
        // under Robolectric.
        View line = cargo.getAdapter().getView(0, null, cargo);
        assertEquals("钢材", ((TextView) line.findViewById(R.id.tv_cargo_name)).getText().toString());
        // Each amount block lists pieces, tons and volume, each followed by a space and a line
        // break except the last.
        assertEquals("40件 \n30吨 \n0方", ((TextView) line.findViewById(R.id.tv_plan_amount_info)).getText().toString());
        assertEquals("39件 \n29.5吨 \n0方", ((TextView) line.findViewById(R.id.tv_load_amount_info)).getText().toString());
        TestSupport.click(line.findViewById(R.id.code_ll));
        Activity code = TestSupport.next(detail);
        assertEquals(CodeActivity.class, code.getClass());
        // The code screen receives the shipment number as its "code" extra, and a non-null
        // drawable shows the image was made from it.
        assertEquals(waybill.getString("shipmentNo"), code.getIntent().getStringExtra("code"));
        assertNotNull(((ImageView) code.findViewById(R.id.code_img)).getDrawable());
    }
}
