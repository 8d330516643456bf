/*
 * Drives the driver's truck list end to end under Robolectric: each test seeds users and trucks
 * straight into the backend store, logs in through the real screens, taps through the list and its
 * dialogs, then checks both the list rows and the store's truckBinding rows. The helpers run in a
 * fixed order: myTab makes a certified driver and opens the fifth tab, trucks opens the list from
 * there, and bindings and plate read the result back. The second test adds trucks after login but
 * before opening the list, and still expects both rows.
 */
package com.velvidex.driverprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import stub.backend.DriverProfileEndpoints;
import stub.backend.Store;

/** Job 21: the driver's trucks (我的车辆): bind a registered truck, make one the default, unbind. */
@RunWith(RobolectricTestRunner.class)
public class MyTrucksTest {

    /**
     * The backend's store, used both to seed users and trucks before the screens are driven and to
     * read back what the screens saved.
     */
    private final Store store = TestSupport.backend().store();

    /** A certified driver (the platform has passed the identity) and the My tab of the home. */
    private Activity myTab(String phone) {
        // The status 认证通过 is what the last test's driver lacks when it is refused the list; the
        // password "pw" plus the phone must match the loginAs call below.
        store.addUser(phone, "pw" + phone, "driver").appStatus = "认证通过";
        Activity home = TestSupport.loginAs("driver", phone, "pw" + phone);
        // layout_5 is the tab bar's fifth entry, the one holding my_truck_rl.
        Steps.openTab(home, R.id.layout_5);
        return home;
    }

    private Activity trucks(Activity home) {
        TestSupport.click(home.findViewById(R.id.my_truck_rl));
        Activity trucks = TestSupport.next(home);
        // The list screen counts as ready once submit_tv, the button that opens the bind sheet, is
        // shown.
        TestSupport.waitFor(() -> trucks.findViewById(R.id.submit_tv).isShown());
        return trucks;
    }

    private List<JSONObject> bindings(Store.User u) {
        // Filters the whole truckBinding table by partyid in store order; the second test reads
        // index 0 and 1 as the first and second truck added.
        return store.table("truckBinding").stream().filter(b -> b.getIntValue("partyid") == u.partyid)
                .collect(Collectors.toList());
    }

    private static String plate(ListView rows, int position) {
        // Builds a fresh row from the adapter (no convertView) rather than reading an on-screen
        // child, so it works for rows not yet laid out.
        View row = rows.getAdapter().getView(position, null, rows);
        return ((TextView) row.findViewById(R.id.truck_no_tv)).getText().toString();
    }

    @Test
    public void driverBindsARegisteredTruckFoundByItsPlate() {
        Store.User owner = store.addUser("13812340300", "pw", "carrier");
        // The truck belongs to a separate carrier account, so searching and binding is the only
        // way it reaches this driver's list.
        DriverProfileEndpoints.addTruck(store, owner, "粤B3A301", true);
        Activity trucks = trucks(myTab("13812340301"));

        TestSupport.click(trucks.findViewById(R.id.submit_tv));
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.truck_no_et)).setText("3A30");
        // The search text 3A30 is only part of 粤B3A301, so a partial match is expected to return
        // exactly this one truck.
        TestSupport.click(sheet.findViewById(R.id.btnSearch));
        ListView found = sheet.findViewById(R.id.list_view);
        TestSupport.waitFor(() -> found.getAdapter().getCount() == 1);
        // Ticks the single result row, and submit_ll then binds it.
        Steps.tapRow(found, 0, R.id.select_truck_rl);
        TestSupport.click(sheet.findViewById(R.id.submit_ll));

        Steps.waitToast("车辆绑定成功");
        ListView rows = trucks.findViewById(R.id.list_view1);
        TestSupport.waitFor(() -> rows.getAdapter().getCount() == 1);
        assertEquals("粤B3A301", plate(rows, 0));
        // The store must agree with the screen: exactly one binding carries the driver's partyid.
        assertEquals(1, bindings(store.user("13812340301", "driver")).size());
    }

    @Test
    public void driverMakesAnotherTruckTheDefaultAndUnbindsOne() {
        Activity home = myTab("13812340302");
        Store.User me = store.user("13812340302", "driver");
        DriverProfileEndpoints.addTruck(store, me, "粤B3A302", true);
        // Both trucks are bound directly in the store, so no search is needed; insertion order
        // makes row 0 粤B3A302 and row 1 粤B3A303.
        DriverProfileEndpoints.addTruck(store, me, "粤B3A303", true);
        Activity trucks = trucks(home);
        ListView rows = trucks.findViewById(R.id.list_view1);
        TestSupport.waitFor(() -> rows.getAdapter().getCount() == 2);

        Steps.tapRow(rows, 1, R.id.default_tv);
        Steps.tapInDialog(trucks.getString(R.string.confirm));
        // Making row 1 the default turns its locked true, and the next line expects row 0's locked
        // false, so locked marks the single default.
        TestSupport.waitFor(() -> bindings(me).get(1).getBooleanValue("locked"));
        assertFalse(bindings(me).get(0).getBooleanValue("locked"));

        // Deleting row 0 (粤B3A302) must leave only 粤B3A303, on screen and in the store.
        Steps.tapRow(rows, 0, R.id.delete_ico_ll);
        Steps.tapInDialog(trucks.getString(R.string.confirm));
        Steps.waitToast("车辆删除成功");
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("粤B3A303", plate(rows, 0));
        assertEquals(1, bindings(me).size());
    }

    @Test
    public void aTruckWithReportedCapacityCannotBeUnbound() {
        Activity home = myTab("13812340304");
        Store.User me = store.user("13812340304", "driver");
        JSONObject truck = DriverProfileEndpoints.addTruck(store, me, "粤B3A304", true);
        JSONObject capacity = new JSONObject();
        capacity.put("partyid", me.partyid);
        capacity.put("truckId", truck.getIntValue("id"));
        // A capacity row naming this truck's id under the driver's partyid is what blocks the
        // unbind below.
        store.insert("capacity", capacity);
        Activity trucks = trucks(home);
        ListView rows = trucks.findViewById(R.id.list_view1);
        TestSupport.waitFor(() -> rows.getAdapter().getCount() == 1);

        Steps.tapRow(rows, 0, R.id.delete_ico_ll);
        Steps.tapInDialog(trucks.getString(R.string.confirm));

        Steps.waitToast("该车辆已上报运力，请先删除运力");
        // After the refusal the binding count stays at 1.
        assertEquals(1, bindings(me).size());
    }

    @Test
    public void anUncertifiedDriverCannotOpenTheTruckList() {
        // No addUser and no 认证通过 status here, unlike myTab, so this driver is not certified.
        Activity home = TestSupport.loginAs("driver", "13812340305", "pw");
        Steps.openTab(home, R.id.layout_5);

        TestSupport.click(home.findViewById(R.id.my_truck_rl));

        // Only the ending ，无法操作 is fixed; whatever precedes it is not checked.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("，无法操作"));
        // A null next started activity shows the click opened no screen.
        assertEquals(null, org.robolectric.Shadows.shadowOf(home).peekNextStartedActivity());
    }
}
