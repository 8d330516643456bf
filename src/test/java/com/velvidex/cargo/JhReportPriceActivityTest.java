/*
 * Robolectric tests for the quote screen reached from the cargo hall. `quoteScreen` taps a listing
 * row's quote button and waits for the listing's details to load. It then fills in price, weight
 * and truck plate. `bids` collects the stored bids whose `shipmentID` equals the listing's id. The
 * tests cover a normal quote against a capped price, a listing whose `unitPrice` is 0, and a
 * bidding window that has already closed.
 */
package com.velvidex.cargo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

import java.util.List;

import stub.backend.Store;

@RunWith(RobolectricTestRunner.class)
public class JhReportPriceActivityTest {

    /** Opens the quote screen of the listing from the cargo hall and fills price, weight and truck. */
    private static Activity quoteScreen(String phone, String orderNo, String price) {
        Activity home = Cargo.cargoTab(phone);
        View hall = home.findViewById(R.id.ddm_content);
        TestSupport.waitFor(() -> Cargo.orderNos(hall).contains(orderNo));
        Cargo.tapRow(hall, orderNo, R.id.submit_price_tv);
        Activity quote = TestSupport.next(home);
        // The address text appears only once the listing's details have loaded, so filling in
        // fields earlier would race that load.
        TestSupport.waitFor(() -> !text(quote, R.id.tv_del_address).isEmpty());
        ((EditText) quote.findViewById(R.id.freight_et)).setText(price);
        ((EditText) quote.findViewById(R.id.transport_weight_et)).setText("10");
        ((EditText) quote.findViewById(R.id.vehicle_spinner)).setText("苏L" + phone.substring(6));
        return quote;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static List<JSONObject> bids(JSONObject listing) {
        List<JSONObject> out = new java.util.ArrayList<>();
        for (JSONObject b : List.copyOf(TestSupport.backend().store().table("bid"))) {
            // `equals` here compares the boxed objects, so the id and `shipmentID` must share a
            // type to match.
            if (listing.get("id").equals(b.get("shipmentID"))) out.add(b);
        }
        return out;
    }

    @Test
    public void aQuoteIsStoredAndShownAsTheDriversBid() {
        Store.User driver = Cargo.driver("13710000021", "苏L00021");
        JSONObject listing = Cargo.listing("QUOTE-1", "竞价", "平板", "9.6");
        Activity quote = quoteScreen("13710000021", "QUOTE-1", "280");
        // Before any quote, `tv_freight` shows the listing's price cap.
        assertEquals("￥300.0", text(quote, R.id.tv_freight));

        TestSupport.click(quote.findViewById(R.id.submit_ll));
        // A successful quote shows up as the driver's own bid, with a leading space after the
        // currency sign, and as the only bid its `jh_rn` value is 1.
        TestSupport.waitFor(() -> "￥ 280".equals(text(quote, R.id.price1)));
        assertEquals("报价成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(quote, R.id.jh_rn));
        JSONObject bid = bids(listing).get(0);
        assertEquals(driver.partyid, bid.getIntValue("partyId"));
        assertEquals("280", bid.getString("act_unit_price"));
        // Quoting leaves the listing open for others, so its status stays pushed.
        assertEquals("pushed", listing.getString("shipmentStatus"));
    }

    @Test
    public void aListingWithoutAPriceCapTakesAnyQuote() {
        Cargo.driver("13710000023", "苏L00023");
        JSONObject listing = Cargo.listing("QUOTE-3", "竞价", "平板", "9.6");
        // A `unitPrice` of 0 counts as no cap: `tv_freight` shows the no-cap text, and the quote
        // of 450 is stored as typed.
        listing.put("unitPrice", 0);
        Activity quote = quoteScreen("13710000023", "QUOTE-3", "450");
        assertEquals("无", text(quote, R.id.tv_freight));

        TestSupport.click(quote.findViewById(R.id.submit_ll));
        TestSupport.waitFor(() -> "￥ 450".equals(text(quote, R.id.price1)));
        assertEquals("450", bids(listing).get(0).getString("act_unit_price"));
    }

    @Test
    public void aQuoteAfterTheBiddingClosedIsRefused() {
        Cargo.driver("13710000022", "苏L00022");
        JSONObject listing = Cargo.listing("QUOTE-2", "竞价", "平板", "9.6");
        listing.put("startBiddingTime", "2020-01-01 08:00:00");
        // Both bidding times are set in the past, so the window is closed before the screen opens.
        listing.put("stopBiddingTime", "2020-01-02 08:00:00");
        Activity quote = quoteScreen("13710000022", "QUOTE-2", "280");
        assertEquals("出价时间结束", text(quote, R.id.submit_price_date_tip));

        TestSupport.click(quote.findViewById(R.id.submit_ll));
        assertEquals("出价时间结束，无法提交", ShadowToast.getTextOfLatestToast());
        // The refusal happens on the screen, so no bid row is written at all.
        assertTrue(bids(listing).isEmpty());
    }
}
