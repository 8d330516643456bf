/*
 * Checks through Robolectric how the driver accepts a waybill from the first tab, where no
 * contract comes first. Each test makes its own driver with a distinct phone number and one
 * waybill. tapAccept logs in and presses the first row's accept control. The result is read from
 * the JSONObject that Waybills.waybill returned, which the tests treat as the backend's record, so
 * an assertion on it sees what the server changed. Anything that must shape the outcome, such as
 * the driver's appStatus, the device position or the waybill's status, is set before the confirm
 * dialog is answered.
 */
package com.velvidex.waybills;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.velvidex.TestSupport;
import com.velvidex.runhuadriver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.backend.Store;

/** Job 31: the driver accepts a waybill from the "to perform" tab (no contract first). */
@RunWith(RobolectricTestRunner.class)
public class AcceptWaybillTest {

    /** Logs in, opens the waybill tab and taps the first row's accept button. */
    private static ListView tapAccept(Store.User driver) {
        FragmentActivity home = Waybills.login(driver);
        Waybills.openTab(home, R.id.layout_3);
        // Tab index 0 on the layout_3 screen is the "to perform" list, and the new waybill is its
        // only row.
        ListView list = Waybills.tab(home, 0);
        TestSupport.click(Waybills.row(list, 0).findViewById(R.id.waybill_handle_ll));
        return list;
    }

    @Test
    public void acceptedWaybillMovesToTransportAtTheDriversPlace() {
        Store.User driver = Waybills.driver("13730000011");
        JSONObject waybill = Waybills.waybill(driver, "toPerform", null);

        // The accept control only opens a confirmation; confirmDialog answers it and the request
        // follows.
        ListView list = tapAccept(driver);
        Waybills.confirmDialog();
        // An accepted waybill drops out of this list, so waiting for zero rows also waits for the
        // backend update that the assertions below read.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 0);

        assertEquals("transport", waybill.getString("shipmentStatus"));
        assertEquals("40", waybill.getString("transportStatus"));
        // Compared as exact text, so the number of decimals and the wording must match what the
        // app sends.
        assertEquals("北纬38.04000 东经114.51000", waybill.getString("acceptAddress"));
    }

    @Test
    public void uncertifiedDriverCannotAccept() {
        Store.User driver = Waybills.driver("13730000012");
        // Set on the stored user before tapAccept logs in, so the session the app loads already
        // carries the failed certification; the test answers no dialog, since the tap alone is
        // expected to end in the toast.
        driver.appStatus = "认证未通过";
        JSONObject waybill = Waybills.waybill(driver, "toPerform", null);

        tapAccept(driver);

        Waybills.toasted("认证未通过，无法操作");
        assertEquals("toPerform", waybill.getString("shipmentStatus"));
    }

    @Test
    public void withoutAPositionTheWaybillIsNotAccepted() {
        Store.User driver = Waybills.driver("13730000013");
        JSONObject waybill = Waybills.waybill(driver, "toPerform", null);
        FragmentActivity home = Waybills.login(driver);
        // Zero latitude and longitude are set after login but before the tap, and the test expects
        // them to count as no position, so the waybill stays unaccepted.
        TestSupport.restApi().setLatitude(0);
        TestSupport.restApi().setLongitude(0);
        Waybills.openTab(home, R.id.layout_3);
        TestSupport.click(Waybills.row(Waybills.tab(home, 0), 0).findViewById(R.id.waybill_handle_ll));

        Waybills.confirmDialog();

        Waybills.toasted("未获取到当前位置");
        assertEquals("toPerform", waybill.getString("shipmentStatus"));
    }

    @Test
    public void waybillCancelledMeanwhileIsRefused() {
        Store.User driver = Waybills.driver("13730000014");
        JSONObject waybill = Waybills.waybill(driver, "toPerform", null);
        ListView list = tapAccept(driver);
        // The record changes between the tap and the confirmation, as if the server changed it
        // while the dialog was open; the list, loaded earlier, still shows the row.
        waybill.put("shipmentStatus", "cancel");

        Waybills.confirmDialog();

        Waybills.toasted("运单状态已变化,请刷新后重试");
        assertEquals(1, list.getAdapter().getCount());
    }
}
