/*
 * One Robolectric test that follows a listing taken by a driver with the "transport" status
 * through three screens: the order tasks tab, its waybill list, and the launch of the waybill
 * detail screen. At each step the rows must show the order or shipment number, the status text and
 * the driver name held by the stub backend. The detail screen is checked only as a started intent
 * that carries the shipment id.
 */
package com.velvidex.consignor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.velvidex.TestSupport;
import com.velvidex.runhuadriver.R;
import com.velvidex.ui.jhactivity.JhViewWaybillActivity;
import com.velvidex.ui.jhactivity.JhWaybillDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.backend.Store;

/** Job 45: order tasks (a listing a driver has taken) -> its waybills -> a waybill's detail. */
@RunWith(RobolectricTestRunner.class)
public class OrderTaskFragmentTest {

    @Test
    public void takenListingLeadsToItsWaybillAndItsDetail() {
        Activity home = Consignor.home("13911450001");
        JSONObject order = Consignor.publish("钢材");
        JSONObject shipment = Consignor.shipmentOf(order);
        // The "transport" status is what makes the rows below read as in progress and in transit.
        Store.User driver = Consignor.takeBy(shipment, "13911450901", "transport");

        Consignor.tab(home, 2);
        ListView tasks = Consignor.shownList(home, R.id.list_view);
        assertEquals(order.getString("orderReleaseNo"), Consignor.text(tasks, 0, R.id.tv_orderNo));
        assertEquals("执行中", Consignor.text(tasks, 0, R.id.op_tv));

        TestSupport.click(tasks.getChildAt(0).findViewById(R.id.view_waybill_ll));
        Activity waybills = TestSupport.next(home);
        assertTrue(waybills instanceof JhViewWaybillActivity);
        ListView list = Consignor.shownList(waybills, R.id.lv_content);
        assertEquals(shipment.getString("shipmentNo"), Consignor.text(list, 0, R.id.tv_orderNo));
        assertEquals("运输中", Consignor.text(list, 0, R.id.status1_tv));
        // An in-transit waybill row hides both its status view and its customer action area.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.status_tv).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.bs_customer1_ll).getVisibility());
        assertEquals(driver.userName, Consignor.text(list, 0, R.id.driver_tv));

        // The detail screen is the waybills area's (job 33); here only that it is opened for this waybill.
        TestSupport.click(list.getChildAt(0).findViewById(R.id.view_waybill_ll));
        // The started intent is read rather than a running screen, so the detail screen's own
        // loading is not involved.
        Intent detail = shadowOf(waybills).getNextStartedActivity();
        assertEquals(JhWaybillDetailActivity.class.getName(), detail.getComponent().getClassName());
        // If the extra were missing, the default of -1 would not match the id and the assertion
        // would fail.
        assertEquals(shipment.getIntValue("id"), detail.getIntExtra("shipmentID", -1));
    }
}
