/*
 * Robolectric tests for the scan-to-waybill flow on the driver's bulk cargo tab. The `scan` helper
 * opens the tab, starts the scan screen for a result and types a code into it. It then hands that
 * screen's result back to the home activity by hand. The first test fills in the vehicle and
 * weight, confirms the submit dialog and checks the shipment row stored for the code. The second
 * test checks that an empty code raises a toast and leaves the order field blank.
 */
package com.velvidex.cargo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.velvidex.TestSupport;
import com.velvidex.runhuadriver.R;
import com.velvidex.ui.jhdriverfragment.jhdrivercargosupply.JhBigGodsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stub.backend.Store;

@RunWith(RobolectricTestRunner.class)
public class JhBigGodsFragmentTest {

    /** Opens the bulk cargo tab, scans (types) the code on the scan screen and hands its result back. */
    private static View scan(Activity home, String code) {
        // The tab strip's first child holds the tab views, so child 2 of it is the third tab, the
        // bulk one.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.tl_6)).getChildAt(0);
        TestSupport.click(tabs.getChildAt(2));
        View bulk = Cargo.tab(home, JhBigGodsFragment.class);
        TestSupport.click(bulk.findViewById(R.id.scan_order));
        // The request intent is peeked before the scan activity is taken, because `receiveResult`
        // below has to be given this same intent to reach the fragment's result handling.
        Intent request = shadowOf(home).peekNextStartedActivityForResult().intent;
        Activity capture = TestSupport.next(home);
        ((EditText) capture.findViewById(R.id.capture_code_et)).setText(code);
        TestSupport.click(capture.findViewById(R.id.capture_confirm_btn));
        // The result code and intent set by the scan screen go back to the home activity here;
        // without this step the fragment never sees the code and `order_id_et` stays empty.
        shadowOf(home).receiveResult(request, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        return bulk;
    }

    @Test
    public void aScannedBulkOrderBecomesTheDriversWaybill() {
        Store.User driver = Cargo.driver("13710000041", "苏L00041");
        Activity home = Cargo.cargoTab("13710000041");
        View bulk = scan(home, "QR-BULK-1");
        assertEquals("QR-BULK-1", ((EditText) bulk.findViewById(R.id.order_id_et)).getText().toString());
        JhBigGodsFragment fragment = Cargo.fragment(home, JhBigGodsFragment.class);
        // The scan starts an asynchronous lookup; submitting before this item is set would race
        // that lookup.
        TestSupport.waitFor(() -> fragment.getTmsmubanItem() != null);   // the TMS's template of the code
        ((EditText) bulk.findViewById(R.id.vehicle_spinner)).setText("苏L00041");
        ((EditText) bulk.findViewById(R.id.weight_et)).setText("31.5");

        TestSupport.click(bulk.findViewById(R.id.submit_ll));
        // Submitting opens a confirmation dialog, and only its confirm button sends the waybill.
        TestSupport.click(ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
        TestSupport.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject waybill = null;
        // The loop runs over a copy, so concurrent writes to the table cannot disturb it; if
        // several rows carry the code, the last one wins.
        for (JSONObject s : List.copyOf(TestSupport.backend().store().table("shipment"))) {
            if ("QR-BULK-1".equals(s.getString("tempno"))) waybill = s;
        }
        assertNotNull(waybill);
        assertEquals(driver.partyid, waybill.getIntValue("driverPartyId"));
        assertEquals("toPerform", waybill.getString("shipmentStatus"));
        assertEquals("31.5", waybill.getString("shipQty"));
        assertEquals("苏L00041", waybill.getString("vehicleNo"));
    }

    @Test
    public void anEmptyScanIsReportedAndNothingIsFilledIn() {
        Cargo.driver("13710000042", "苏L00042");
        Activity home = Cargo.cargoTab("13710000042");
        // An empty code has to be refused on the screen, with a toast and no order number filled
        // in.
        View bulk = scan(home, "");
        assertEquals("解析二维码失败", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) bulk.findViewById(R.id.order_id_et)).getText().toString());
    }
}
