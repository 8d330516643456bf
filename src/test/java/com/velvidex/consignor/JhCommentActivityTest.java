/*
 * Robolectric tests that take a consignor from the home screen to the rating screen of a finished
 * waybill and check what a submitted rating leaves in the stub backend's "rate" table. Every test
 * starts with openComment. It publishes a listing, has a driver take it with the "finish" status,
 * and walks through order tasks, the finished filter and the waybill list to reach the rating
 * screen. Along the way it fills the shipment, driver and waybills fields that the assertions read
 * later. Each test uses its own phone numbers, so its users and shipments stay apart in the shared
 * store.
 */
package com.velvidex.consignor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvidex.TestSupport;
import com.velvidex.runhuadriver.R;
import com.velvidex.ui.jhconsignoractivity.JhCommentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stub.backend.Store;

/** Job 46: the consignor rates the driver of a finished waybill. */
@RunWith(RobolectricTestRunner.class)
public class JhCommentActivityTest {

    /**
     * These fields are set by openComment and read by the test that called it. Each test assigns
     * them again, so they only ever hold the current test's listing.
     */
    private JSONObject shipment;
    private Store.User driver;
    private ListView waybills;

    /** Order tasks, "已完成" -> the waybills of the finished listing -> "评价". */
    private Activity openComment(String phone, String driverPhone) {
        Activity home = Consignor.home(phone);
        shipment = Consignor.shipmentOf(Consignor.publish("钢材"));
        // The listing needs the "finish" status to appear under the finished filter and to offer
        // the rate action checked below.
        driver = Consignor.takeBy(shipment, driverPhone, "finish");
        Consignor.tab(home, 2);
        View finished = Consignor.withText(home.findViewById(R.id.tl_6), "已完成");
        while (!finished.hasOnClickListeners()) finished = (View) finished.getParent();
        TestSupport.click(finished);
        ListView tasks = Consignor.shownList(home, R.id.list_view);
        // Confirms that row 0 is the finished listing before its waybills are opened.
        assertEquals("已完成", Consignor.text(tasks, 0, R.id.op_tv));
        TestSupport.click(tasks.getChildAt(0).findViewById(R.id.view_waybill_ll));
        Activity waybillScreen = TestSupport.next(home);
        waybills = Consignor.shownList(waybillScreen, R.id.lv_content);
        View rate = waybills.getChildAt(0).findViewById(R.id.waybill_handle_ll);
        // An unrated finished waybill must offer the rate action; ratingOfTheDriverIsStored later
        // checks that the same view turns GONE.
        assertEquals(View.VISIBLE, rate.getVisibility());
        TestSupport.click(rate);
        Activity comment = TestSupport.next(waybillScreen);
        assertTrue(comment instanceof JhCommentActivity);
        View content = comment.findViewById(R.id.submit_ll);
        // Returns only once the submit area is shown, so callers can tap the stars straight away.
        TestSupport.waitFor(content::isShown);
        return comment;
    }

    /**
     * Star counts are 1-based: asking for 4 stars clicks child index 3 of the bar. The bar must be
     * a ViewGroup with at least that many children.
     */
    private static void stars(Activity a, int bar, int stars) {
        TestSupport.click(((ViewGroup) a.findViewById(bar)).getChildAt(stars - 1));
    }

    @Test
    public void ratingOfTheDriverIsStored() {
        Activity comment = openComment("13911460001", "13911460901");
        assertEquals(driver.userName, ((TextView) comment.findViewById(R.id.driver_name_view)).getText().toString());
        // The bars are rated 4, 5, 3 and 4. The stored record is checked for scoreE 4 and scoreD
        // 5, which ties bar a to scoreE and bar b to scoreD.
        stars(comment, R.id.evaluate_rating_a_bar, 4);
        stars(comment, R.id.evaluate_rating_b_bar, 5);
        stars(comment, R.id.evaluate_rating_c_bar, 3);
        stars(comment, R.id.evaluate_rating_d_bar, 4);
        ((EditText) comment.findViewById(R.id.et_evaluate)).setText("准时");

        TestSupport.click(comment.findViewById(R.id.submit_ll));
        TestSupport.waitFor(comment::isFinishing);

        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        List<JSONObject> rates = TestSupport.backend().store().table("rate");
        // The newest rating is read from the end of the table.
        JSONObject rate = rates.get(rates.size() - 1);
        assertEquals(shipment.getIntValue("id"), rate.getIntValue("shipmentId"));
        assertEquals(driver.partyid, rate.getIntValue("evaluatedPartyId"));
        assertEquals(4, rate.getIntValue("scoreE"));
        assertEquals(5, rate.getIntValue("scoreD"));
        assertEquals("准时", rate.getString("rateReason"));
        // The waybill list is laid out at a fixed size so its first row can be read again. The
        // rated waybill must then hide its rate action.
        waybills.layout(0, 0, 1080, 4000);
        assertEquals(View.GONE, waybills.getChildAt(0).findViewById(R.id.waybill_handle_ll).getVisibility());
    }

    @Test
    public void unratedCriterionIsRefusedBeforeAnyRequest() {
        Activity comment = openComment("13911460002", "13911460902");
        // Only one of the four criteria is rated, so the app must refuse the submit with a toast
        // and send nothing.
        stars(comment, R.id.evaluate_rating_b_bar, 5);

        TestSupport.click(comment.findViewById(R.id.submit_ll));

        assertEquals("运输效率未评分无法提交", ShadowToast.getTextOfLatestToast());
        assertNull(ratingOf(shipment));
    }

    @Test
    public void secondRatingOfTheSameWaybillIsRefused() {
        Activity comment = openComment("13911460003", "13911460903");
        // A rating is stored directly through the backend's doRate endpoint with the session
        // token. The waybill is then already rated while the open screen still offers rating.
        JSONObject earlier = new JSONObject();
        earlier.put("token", TestSupport.restApi().getToken());
        earlier.put("type", "appraise");
        earlier.put("shipmentID", shipment.getIntValue("id"));
        earlier.put("scoreD", 1);
        assertEquals("200", TestSupport.backend().endpoints().call("doRate", earlier).getString("code"));
        for (int bar : new int[]{R.id.evaluate_rating_a_bar, R.id.evaluate_rating_b_bar, R.id.evaluate_rating_c_bar, R.id.evaluate_rating_d_bar}) {
            stars(comment, bar, 5);
        }

        TestSupport.click(comment.findViewById(R.id.submit_ll));
        TestSupport.waitFor(() -> "该运单已评价".equals(ShadowToast.getTextOfLatestToast()));

        // The earlier scoreD of 1 must remain, not the 5 just chosen, which shows the second
        // submit changed nothing.
        assertEquals(1, ratingOf(shipment).getIntValue("scoreD"));
    }

    /**
     * Returns the first rating whose shipmentId matches the shipment's id, or null if there is
     * none. The loop runs while holding the list's own lock.
     */
    private static JSONObject ratingOf(JSONObject shipment) {
        List<JSONObject> rates = TestSupport.backend().store().table("rate");
        synchronized (rates) {
            for (JSONObject r : rates) if (r.getIntValue("shipmentId") == shipment.getIntValue("id")) return r;
        }
        return null;
    }
}
