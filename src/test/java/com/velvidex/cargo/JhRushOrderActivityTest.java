/*
 * Robolectric tests for the grab screen reached from the cargo hall. `grabScreen` opens the hall,
 * taps a listing's grab button and waits for the details to load. It then fills in the weight and
 * a plate built from the phone number, and it keeps the hall view in a field for later checks. The
 * tests cover a successful grab, a listing another driver took first, and weights refused on the
 * screen.
 */
package com.velvidex.cargo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvidex.TestSupport;
import com.velvidex.runhuadriver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Store;

@RunWith(RobolectricTestRunner.class)
public class JhRushOrderActivityTest {

    /**
     * This field is set by `grabScreen` and read after submitting, to check the grabbed listing
     * has left the hall.
     */
    private View hall;

    /** Opens the grab screen of the listing from the cargo hall and fills weight and truck. */
    private Activity grabScreen(String phone, String orderNo, String weight) {
        Activity home = Cargo.cargoTab(phone);
        hall = home.findViewById(R.id.ddm_content);
        TestSupport.waitFor(() -> Cargo.orderNos(hall).contains(orderNo));
        Cargo.tapRow(hall, orderNo, R.id.rush_order_tv);
        Activity grab = TestSupport.next(home);
        // The address text fills in only after the listing details load, so weight and truck are
        // entered after that.
        TestSupport.waitFor(() -> !((TextView) grab.findViewById(R.id.tv_del_address)).getText().toString().isEmpty());
        ((EditText) grab.findViewById(R.id.transport_weight_et)).setText(weight);
        ((EditText) grab.findViewById(R.id.vehicle_spinner)).setText("苏L" + phone.substring(6));
        return grab;
    }

    @Test
    public void aGrabGivesTheListingToTheDriver() {
        Store.User driver = Cargo.driver("13710000011", "苏L00011");
        JSONObject listing = Cargo.listing("RUSH-1", "抢单", "平板", "9.6");
        Activity grab = grabScreen("13710000011", "RUSH-1", "20");
        assertEquals("江苏省", ((TextView) grab.findViewById(R.id.tv_del_address)).getText().toString());

        TestSupport.click(grab.findViewById(R.id.submit_ll));
        TestSupport.waitFor(() -> "抢单成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(driver.partyid, listing.getIntValue("driverPartyId"));
        assertEquals("toPerform", listing.getString("shipmentStatus"));
        assertEquals("苏L00011", listing.getString("vehicleNo"));
        // The stored price is the unit price times the weight of 20; a unit price of 15, for
        // example, gives 300.
        assertEquals(listing.getDoubleValue("unitPrice") * 20, listing.getDoubleValue("price"), 0.001);
        // A grabbed listing no longer appears in the hall.
        assertFalse(Cargo.orderNos(hall).contains("RUSH-1"));
    }

    @Test
    public void aListingAnotherDriverGrabbedFirstIsRefused() {
        Cargo.driver("13710000012", "苏L00012");
        Store.User other = Cargo.driver("13710000013", "苏L00013");
        JSONObject listing = Cargo.listing("RUSH-2", "抢单", "平板", "9.6");
        Activity grab = grabScreen("13710000012", "RUSH-2", "20");
        JSONObject body = new JSONObject();
        body.put("token", TestSupport.backend().store().newToken(other));
        body.put("type", "rush");
        body.put("shipmentID", listing.get("id"));
        body.put("bid_weight", "20");
        body.put("truck", 1);
        // A second driver grabs the listing through the endpoint while the first driver's grab
        // screen is already open, so that screen still offers the listing.
        assertEquals("200", TestSupport.backend().endpoints().call("shipmentRushSubmit", body).getString("code"));

        TestSupport.click(grab.findViewById(R.id.submit_ll));
        TestSupport.waitFor(() -> "该货源已被抢".equals(ShadowToast.getTextOfLatestToast()));
        // The refused submit leaves the listing with the driver who grabbed it first.
        assertEquals(other.partyid, listing.getIntValue("driverPartyId"));
    }

    @Test
    public void aWeightOverTheListingsLoadOrNotANumberIsRefusedOnTheScreen() {
        Cargo.driver("13710000014", "苏L00014");
        JSONObject listing = Cargo.listing("RUSH-3", "抢单", "平板", "9.6");
        // A weight of 25 is more than the listing's load, while the 20 used in the other tests is
        // accepted.
        Activity grab = grabScreen("13710000014", "RUSH-3", "25");

        TestSupport.click(grab.findViewById(R.id.submit_ll));
        assertEquals("运输量不能超过订单量", ShadowToast.getTextOfLatestToast());

        ((EditText) grab.findViewById(R.id.transport_weight_et)).setText(".");
        TestSupport.click(grab.findViewById(R.id.submit_ll));
        assertEquals("信息不完整，无法提交", ShadowToast.getTextOfLatestToast());
        // Neither refusal reaches the backend, so the listing stays pushed.
        assertEquals("pushed", listing.getString("shipmentStatus"));
    }
}
