/*
 * Robolectric tests drive the carrier's driver list screen against a stub backend store. Each test
 * seeds drivers or carrier-driver bindings in the store, logs in as a certified carrier, opens the
 * list through the My tab, then binds a driver through the search sheet, deletes one through a
 * confirm dialog, or retries after a failed load. The helpers share the store and the carrier
 * field; openList and boundDriver set carrier, so bound reads the right carrier only after one of
 * them has run. Checks combine the visible row count, the latest toast text and the store's
 * carrierDriver table.
 */
package com.velvidex.carrier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvidex.TestSupport;
import com.velvidex.runhuadriver.R;
import com.velvidex.ui.jhactivity.DriverListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Endpoints;
import stub.backend.Reply;
import stub.backend.Store;

/** Job 40: the carrier's drivers, from the My tab's driver list entry. */
@RunWith(RobolectricTestRunner.class)
public class DriverListTest {

    /**
     * Fetched again before each test; drivers and bindings are written into it directly rather
     * than through the app.
     */
    private Store store;
    /**
     * Set by openList or boundDriver; bound matches binding rows against its partyid.
     */
    private Store.User carrier;

    @Before
    public void setUp() {
        store = TestSupport.backend().store();
    }

    private Store.User driver(String phone, String name) {
        // Drivers get a plain fixed password; tests find them later only by phone through the bind
        // sheet's search.
        Store.User d = store.addUser(phone, "pw", "driver");
        d.userName = name;
        return d;
    }

    private boolean bound(Store.User driver) {
        // Streams the table while holding its lock, so the read does not interleave with other
        // code that synchronizes on the same table.
        synchronized (store.table("carrierDriver")) {
            return store.table("carrierDriver").stream().anyMatch(r -> r.getIntValue("carrierPartyId") == carrier.partyid
                    && r.getIntValue("driverPartyId") == driver.partyid);
        }
    }

    /** A driver already bound to the certified carrier of that phone. */
    private Store.User boundDriver(String phone, String name, String carrierPhone) {
        Store.User driver = driver(phone, name);
        // The binding row links this carrier's partyid to the driver's, so opening the list later
        // with the same carrier phone shows one row.
        carrier = Screens.certifiedCarrier(store, carrierPhone);
        JSONObject r = new JSONObject();
        r.put("carrierPartyId", carrier.partyid);
        r.put("driverPartyId", driver.partyid);
        store.insert("carrierDriver", r);
        return driver;
    }

    /** Logs in as a certified carrier and opens the driver list from the My tab. */
    private DriverListActivity openList(String phone) {
        carrier = Screens.certifiedCarrier(store, phone);
        // Carriers log in with "pw" followed by their phone, unlike the fixed "pw" given to
        // drivers.
        Activity home = TestSupport.loginAs("carrier", phone, "pw" + phone);
        // layout_4 in the tab bar is the My tab; common_route_rl there starts the driver list, and
        // next returns the activity that click started.
        TestSupport.click(home.findViewById(R.id.tab_bar).findViewById(R.id.layout_4));
        TestSupport.click(home.findViewById(R.id.common_route_rl));
        return (DriverListActivity) TestSupport.next(home);
    }

    /** openList, once the list has loaded. */
    private DriverListActivity openDrivers(String phone) {
        DriverListActivity list = openList(phone);
        // showsContent on frame_root separates loaded content from loading or error states.
        TestSupport.waitFor(() -> Screens.showsContent(list.findViewById(R.id.frame_root)));
        return list;
    }

    /** How many drivers the list shows. */
    private static int drivers(DriverListActivity list) {
        return ((ListView) list.findViewById(R.id.list_view1)).getAdapter().getCount();
    }

    /** Opens the bind sheet, searches the phone and picks the first match; returns the sheet. */
    private static Dialog pickDriver(DriverListActivity list, String search) {
        TestSupport.click(list.findViewById(R.id.submit_ll));
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Waits until the sheet's candidate list has loaded, so the search text filters real
        // candidates.
        TestSupport.waitFor(() -> !list.getConfigItemList().isEmpty());
        ((EditText) sheet.findViewById(R.id.truck_no_et)).setText(search);
        // An empty search picks no row and leaves the sheet without a selection, which the no-pick
        // test relies on.
        if (search.length() > 0) {
            Screens.row(sheet.findViewById(R.id.list_view), 0).findViewById(R.id.select_truck_rl).performClick();
        }
        return sheet;
    }

    @Test
    public void aDriverPickedBySearchIsBoundAndListed() {
        Store.User driver = driver("13940000001", "赵师傅");
        DriverListActivity list = openDrivers("13940000101");

        Dialog sheet = pickDriver(list, "13940000001");
        TestSupport.click(sheet.findViewById(R.id.submit_ll));
        // Binding and the following list reload finish asynchronously, so the test waits for the
        // row to appear before asserting.
        TestSupport.waitFor(() -> drivers(list) == 1);

        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(bound(driver));
        ListView rows = list.findViewById(R.id.list_view1);
        assertEquals("赵师傅", ((TextView) Screens.row(rows, 0).findViewById(R.id.driver_name_tv)).getText().toString());
    }

    @Test
    public void aBoundDriverIsDeletedAfterConfirming() {
        Store.User driver = boundDriver("13940000002", "钱师傅", "13940000102");
        DriverListActivity list = openDrivers("13940000102");
        // openDrivers waits only for content to show; this also waits for the bound row itself.
        TestSupport.waitFor(() -> drivers(list) == 1);

        TestSupport.click(Screens.row(list.findViewById(R.id.list_view1), 0).findViewById(R.id.delete_ico_ll));
        // Deleting first shows a SweetAlert confirmation; only its confirm button sends the
        // delete.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        TestSupport.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(0, drivers(list));
        assertTrue(!bound(driver));
    }

    @Test
    public void bindingADriverTwiceIsRefused() {
        driver("13940000003", "孙师傅");
        DriverListActivity list = openDrivers("13940000103");
        TestSupport.click(pickDriver(list, "13940000003").findViewById(R.id.submit_ll));
        TestSupport.waitFor(() -> drivers(list) == 1);

        // Binding the same phone a second time must be refused and leave the list at one row.
        TestSupport.click(pickDriver(list, "13940000003").findViewById(R.id.submit_ll));
        TestSupport.waitFor(() -> "该司机已绑定".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(1, drivers(list));
    }

    @Test
    public void bindingWithoutAPickedDriverAsksForOne() {
        driver("13940000004", "李师傅");
        DriverListActivity list = openDrivers("13940000104");

        TestSupport.click(pickDriver(list, "").findViewById(R.id.submit_ll));

        assertEquals("请选择一位司机", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aListThatFailedToLoadLoadsAgainFromItsErrorView() {
        boundDriver("13940000005", "周师傅", "13940000105");
        Endpoints endpoints = TestSupport.backend().endpoints();
        // Keeps the normal handler so the finally block can put it back even if the wait fails.
        Endpoints.Handler load = endpoints.handler("carrierUploadInfo/driverList");
        // Every driverList request now returns an error reply, so the first load ends on the error
        // view.
        endpoints.open("carrierUploadInfo/driverList", body -> Reply.error("服务繁忙"));
        DriverListActivity list;
        View retry;
        try {
            list = openList("13940000105");
            View frame = list.findViewById(R.id.frame_root);
            TestSupport.waitFor(() -> frame.findViewWithTag("retry") != null && frame.findViewWithTag("retry").isShown());
            // The view tagged retry sits inside the clickable view, so the click goes to its
            // parent.
            retry = (View) frame.findViewWithTag("retry").getParent();
        } finally {
            // Restored before retry is clicked, so the reload succeeds and shows the bound driver.
            endpoints.open("carrierUploadInfo/driverList", load);
        }

        TestSupport.click(retry);
        TestSupport.waitFor(() -> drivers(list) == 1);
        assertTrue(Screens.showsContent(list.findViewById(R.id.frame_root)));
    }
}
