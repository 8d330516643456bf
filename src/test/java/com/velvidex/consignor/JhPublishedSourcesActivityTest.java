/*
 * Robolectric tests for publishing a cargo listing from the consignor home screen.
 * openPublishScreen opens the form, and fill enters every field through the city picker, the time
 * picker and the text fields. Each test then taps publish and checks the toast and what the stub
 * backend's "order" table does or does not hold. lastOrderOf finds a consignor's orders by party
 * id, and each test uses its own phone number to keep its orders apart.
 */
package com.velvidex.consignor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.alibaba.fastjson.JSONObject;
import com.velvidex.TestSupport;
import com.velvidex.runhuadriver.R;
import com.velvidex.ui.jhconsignoractivity.JhPublishedSourcesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

/** Job 43: publish a cargo listing from the consignor's home page. */
@RunWith(RobolectricTestRunner.class)
public class JhPublishedSourcesActivityTest {

    /**
     * Returns only once the form content is shown, so callers can fill it straight away.
     */
    private Activity openPublishScreen(String phone) {
        Activity home = Consignor.home(phone);
        TestSupport.click(home.findViewById(R.id.published_sources_re));
        Activity screen = TestSupport.next(home);
        assertTrue(screen instanceof JhPublishedSourcesActivity);
        View content = screen.findViewById(R.id.content_linear);
        TestSupport.waitFor(content::isShown);
        return screen;
    }

    /**
     * Also used for the vehicle type and length fields, which are set as text here rather than
     * picked.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Opens the time picker of the field and confirms days from now at 10:00. */
    private static void pickTime(Activity a, int field, int days) {
        // Tapping the field opens the picker, and the wheels are looked up only afterwards, so
        // this order matters.
        TestSupport.click(a.findViewById(field));
        Calendar c = Calendar.getInstance();
        // Adding days through Calendar rolls past month ends; for example, the 31st plus 1 becomes
        // day 1 of the next month.
        c.add(Calendar.DAY_OF_MONTH, days);
        List<NumberPicker> w = Consignor.wheels();
        w.get(0).setValue(c.get(Calendar.YEAR));
        // Calendar months run from 0 to 11, so 1 is added for the wheel. The five wheels are set
        // to year, month, day, hour 10 and minute 0.
        w.get(1).setValue(c.get(Calendar.MONTH) + 1);
        w.get(2).setValue(c.get(Calendar.DAY_OF_MONTH));
        w.get(3).setValue(10);
        w.get(4).setValue(0);
        Consignor.press("确定");
    }

    /** Picks the first province, city and district offered for the address field. */
    private static void pickCity(Activity a, int field) {
        // Confirms without turning any wheel, so the default entries are kept.
        TestSupport.click(a.findViewById(field));
        Consignor.press("确定");
    }

    private static void fill(Activity a) {
        pickCity(a, R.id.consignor_address);
        type(a, R.id.consignor_address_detail, "文三路1号");
        type(a, R.id.consignor_et, "张三");
        type(a, R.id.consignor_phone_et, "13800000001");
        // Pick-up is one day ahead and arrival two days ahead, which keeps arrival after pick-up.
        // arrivalBeforePickUpIsRefused moves pick-up to three days to break that.
        pickTime(a, R.id.require_pick_up_time_et, 1);
        pickCity(a, R.id.consignee_address);
        type(a, R.id.consignee_address_detail, "中山路2号");
        type(a, R.id.consignee_et, "李四");
        type(a, R.id.consignee_phone_et, "13800000002");
        pickTime(a, R.id.require_arrive_time_et, 2);
        type(a, R.id.cargo_type_et, "钢材");
        type(a, R.id.vehicle_type_spinner, "厢式");
        // The "9.6米" typed here is expected back as truckLength "9.6", without the unit.
        type(a, R.id.vehicle_length_spinner, "9.6米");
        type(a, R.id.weight_unit_et, "20");
        type(a, R.id.volume_et, "3");
        type(a, R.id.qty_et, "5");
    }

    @Test
    public void publishedListingIsStoredAndPutInTheCargoHall() {
        Activity screen = openPublishScreen("13911430001");
        fill(screen);

        TestSupport.click(screen.findViewById(R.id.publish_source_tv));
        TestSupport.waitFor(screen::isFinishing);

        assertEquals("发布货源成功", ShadowToast.getTextOfLatestToast());
        JSONObject order = lastOrderOf("13911430001");
        assertEquals("钢材", order.getString("goodsName"));
        assertEquals("9.6", order.getString("truckLength"));
        assertEquals("张三", order.getString("originContact"));
        JSONObject shipment = Consignor.shipmentOf(order);
        // The published order also has a shipment, with status "pushed" and driverPartyId 0,
        // meaning no driver has taken it yet.
        assertEquals("pushed", shipment.getString("shipmentStatus"));
        assertEquals("钢材", shipment.getString("goodsName"));
        assertEquals(0, shipment.getIntValue("driverPartyId"));
    }

    @Test
    public void aNewConsignorIsAskedToCertifyFirst() {
        // This consignor is logged in directly instead of through Consignor.home. Publishing must
        // then be refused with a toast, and no activity may be started.
        Activity home = TestSupport.loginAs("customer", "13911430004", "pw123456");
        TestSupport.click(home.findViewById(R.id.published_sources_re));

        assertEquals("未认证，无法操作", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void incompleteFormIsRefusedBeforeAnyRequest() {
        Activity screen = openPublishScreen("13911430002");
        fill(screen);
        // After a full fill, only this one field is emptied, so it alone triggers the refusal.
        type(screen, R.id.weight_unit_et, "");

        TestSupport.click(screen.findViewById(R.id.publish_source_tv));

        assertEquals("信息不完整，无法发布货源", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertNull(lastOrderOf("13911430002"));
    }

    @Test
    public void arrivalBeforePickUpIsRefused() {
        Activity screen = openPublishScreen("13911430003");
        fill(screen);
        // Re-picks pick-up at three days, which falls after the two-day arrival set by fill.
        pickTime(screen, R.id.require_pick_up_time_et, 3);

        TestSupport.click(screen.findViewById(R.id.publish_source_tv));

        assertEquals("要求到达时间应大于要求提货时间", ShadowToast.getTextOfLatestToast());
        assertNull(lastOrderOf("13911430003"));
    }

    /**
     * The scan keeps the last matching order, so the latest order of that consignor wins. It
     * returns null when the consignor has none.
     */
    private static JSONObject lastOrderOf(String phone) {
        JSONObject found = null;
        List<JSONObject> orders = TestSupport.backend().store().table("order");
        synchronized (orders) {
            for (JSONObject o : orders) {
                if (o.getIntValue("customerPartyId") == Consignor.user(phone).partyid) found = o;
            }
        }
        return found;
    }
}
