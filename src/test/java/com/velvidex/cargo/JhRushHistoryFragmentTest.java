/*
 * A Robolectric test for the driver's grab and quote history tab. `submit` sends a
 * `shipmentRushSubmit` request with the driver's token, the same way the grab and quote screens
 * do. `status` renders one history row and reads its status text. The test grabs one listing,
 * quotes on a second and leaves a third alone. It then checks each row's status, and that tapping
 * the quote row opens a read-only view of the bid.
 */
package com.velvidex.cargo;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvidex.TestSupport;
import com.velvidex.runhuadriver.R;
import com.velvidex.ui.jhdriverfragment.jhdrivercargosupply.JhRushHistoryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.backend.Store;

@RunWith(RobolectricTestRunner.class)
public class JhRushHistoryFragmentTest {

    /** A grab or quote the driver made (through the stand-in, as the two screens send it). */
    private static void submit(Store.User driver, JSONObject listing, String type, String price) {
        JSONObject b = new JSONObject();
        b.put("token", TestSupport.backend().store().newToken(driver));
        b.put("type", type);
        b.put("shipmentID", listing.get("id"));
        b.put("bid_weight", "20");
        b.put("truck", 1);
        b.put("act_unit_price", price);
        // Checking the response code makes a failed setup fail here, instead of showing up later
        // as a missing history row.
        assertEquals("200", TestSupport.backend().endpoints().call("shipmentRushSubmit", b).getString("code"));
    }

    /** The status a history row shows. */
    private static String status(View history, String orderNo) {
        ListView list = history.findViewById(R.id.list_view);
        // A listing absent from the history gives index -1, so `status` is only called for
        // listings that should be present.
        int i = Cargo.orderNos(history).indexOf(orderNo);
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.op_tv)).getText().toString();
    }

    @Test
    public void theHistoryShowsTheDriversGrabsAndQuotes() {
        Store.User driver = Cargo.driver("13710000031", "苏L00031");
        JSONObject grabbed = Cargo.listing("HIST-1", "抢单", "平板", "9.6");
        JSONObject quoted = Cargo.listing("HIST-2", "竞价", "平板", "9.6");
        Cargo.listing("HIST-3", "抢单", "平板", "9.6");
        // A grab carries no price, so null is sent for `act_unit_price`.
        submit(driver, grabbed, "rush", null);
        submit(driver, quoted, "bidding", "250");

        Activity home = Cargo.cargoTab("13710000031");
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.tl_6)).getChildAt(0);
        // Child 1 of the tab strip is the history tab.
        TestSupport.click(tabs.getChildAt(1));
        View history = Cargo.tab(home, JhRushHistoryFragment.class);
        TestSupport.waitFor(() -> Cargo.orderNos(history).contains("HIST-2"));
        assertEquals("抢单成功", status(history, "HIST-1"));
        assertEquals("报价中", status(history, "HIST-2"));
        // The untouched listing must not appear in the driver's history.
        assertEquals(-1, Cargo.orderNos(history).indexOf("HIST-3"));

        ListView list = history.findViewById(R.id.list_view);
        int row = Cargo.orderNos(history).indexOf("HIST-2");
        TestSupport.click(list.getAdapter().getView(row, null, list).findViewById(R.id.view_submit_price_ll));
        Activity view = TestSupport.next(home);
        TestSupport.waitFor(() -> "￥ 250".equals(((TextView) view.findViewById(R.id.price1)).getText().toString()));
        // The view screen shows the bid of 250 but keeps the quote input area hidden, so an
        // existing quote cannot be changed from the history.
        assertEquals(View.GONE, view.findViewById(R.id.report_price_ll).getVisibility());
    }
}
