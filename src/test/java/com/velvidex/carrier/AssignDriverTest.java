/*
 * Robolectric tests for the carrier choosing a driver for a to-perform waybill. `openDriverSheet`
 * stores a carrier, a driver bound to it and one waybill with no driver. It then logs in, opens
 * the waybill tab and finds the to-perform fragment among nested fragments. Finally it opens the
 * driver sheet and waits until it lists that one driver. The fields `driver`, `shipment` and
 * `toPerform` are set there and read by each test afterwards. The tests cover a picked driver,
 * confirming with no pick, and a waybill whose status changes while the sheet is open.
 */
package com.velvidex.carrier;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.velvidex.TestSupport;
import com.velvidex.runhuadriver.R;
import com.velvidex.ui.jhdriverfragment.jhdriverwaybill.JhDriverToPerformFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stub.backend.Store;

/** Job 42: the carrier assigns one of its drivers to a waybill, from the waybill tab's to-perform list. */
@RunWith(RobolectricTestRunner.class)
public class AssignDriverTest {

    /**
     * The store is fetched again before each test, and every record the tests insert goes into it.
     */
    private Store store;
    private Store.User driver;
    private JSONObject shipment;
    private JhDriverToPerformFragment toPerform;

    @Before
    public void setUp() {
        store = TestSupport.backend().store();
    }

    /**
     * A certified carrier with one bound driver and one to-perform waybill without a driver; logs
     * in, opens the waybill tab and the driver sheet of that waybill.
     */
    private Dialog openDriverSheet(String phone, String driverPhone) {
        Store.User carrier = Screens.certifiedCarrier(store, phone);
        driver = store.addUser(driverPhone, "pw", "driver");
        driver.userName = "周师傅";
        // The binding row links the driver to the carrier, which is how the driver can be offered
        // in the sheet.
        JSONObject binding = new JSONObject();
        binding.put("carrierPartyId", carrier.partyid);
        binding.put("driverPartyId", driver.partyid);
        store.insert("carrierDriver", binding);
        shipment = new JSONObject();
        // The waybill number is built from the carrier's phone, so each test's waybill is
        // distinct.
        shipment.put("shipmentNo", "YD" + phone);
        shipment.put("originCity", "南京市");
        shipment.put("destCity", "上海市");
        // A party id of 0 means no customer and no driver yet, and the tests expect
        // `driverPartyId` to stay 0 whenever the assignment is refused.
        shipment.put("customerPartyId", 0);
        shipment.put("carrierPartyId", carrier.partyid);
        shipment.put("driverPartyId", 0);
        shipment.put("shipmentStatus", "toPerform");
        store.insert("shipment", shipment);

        // The password is built from the phone number, the same way the carrier tests in `BidTest`
        // log in.
        Activity home = TestSupport.loginAs("carrier", phone, "pw" + phone);
        TestSupport.click(home.findViewById(R.id.tab_bar).findViewById(R.id.layout_2));
        // The to-perform list sits inside nested fragments, so the lookup searches the child
        // fragment managers as well.
        toPerform = find(((FragmentActivity) home).getSupportFragmentManager().getFragments());
        // The waybill list loads asynchronously, and the single stored waybill must be on screen
        // before its row is used.
        TestSupport.waitFor(() -> toPerform.listViewAdapter1.getCount() == 1);
        TestSupport.click(row().findViewById(R.id.select_driver_btn));
        Dialog sheet = ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> ((ListView) sheet.findViewById(R.id.sheet_list_view)).getAdapter().getCount() == 1);
        return sheet;
    }

    private static JhDriverToPerformFragment find(List<Fragment> fragments) {
        for (Fragment f : fragments) {
            if (f instanceof JhDriverToPerformFragment) {
                return (JhDriverToPerformFragment) f;
            }
            // The search is depth-first: it returns the first match found in fragment order, or
            // null when no fragment at any depth matches.
            JhDriverToPerformFragment inner = find(f.getChildFragmentManager().getFragments());
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    private View row() {
        // `row()` reads row 0 of the list again each time it is called, so after the assignment it
        // shows the refreshed row.
        return Screens.row(toPerform.getView().findViewById(R.id.list_view), 0);
    }

    @Test
    public void aPickedDriverIsAssignedToTheWaybill() {
        Dialog sheet = openDriverSheet("13942000101", "13942000001");

        // Clicking the row's truck area marks this driver as the pick before confirming.
        Screens.row(sheet.findViewById(R.id.sheet_list_view), 0).findViewById(R.id.select_truck_rl).performClick();
        TestSupport.click(sheet.findViewById(R.id.sheet_confirm_tv));
        TestSupport.waitFor(() -> "选派司机成功".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(driver.partyid, shipment.getIntValue("driverPartyId"));
        // After the assignment, the waybill row shows the driver's name.
        assertEquals("周师傅", ((TextView) row().findViewById(R.id.selected_driver_tv)).getText().toString());
    }

    @Test
    public void confirmingWithoutAPickAsksForADriver() {
        Dialog sheet = openDriverSheet("13942000102", "13942000002");

        TestSupport.click(sheet.findViewById(R.id.sheet_confirm_tv));

        assertEquals("请选择一位司机", ShadowToast.getTextOfLatestToast());
        assertEquals(0, shipment.getIntValue("driverPartyId"));
    }

    @Test
    public void aWaybillAlreadyUnderWayIsRefused() {
        Dialog sheet = openDriverSheet("13942000103", "13942000003");
        // The status changes after the sheet is open, so the screen still allows the pick and the
        // refusal has to come from the backend.
        shipment.put("shipmentStatus", "transport");

        Screens.row(sheet.findViewById(R.id.sheet_list_view), 0).findViewById(R.id.select_truck_rl).performClick();
        TestSupport.click(sheet.findViewById(R.id.sheet_confirm_tv));
        TestSupport.waitFor(() -> "运单已开始执行，不能更改".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(0, shipment.getIntValue("driverPartyId"));
    }
}
