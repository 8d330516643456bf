/*
 * Robolectric tests for a carrier's online bidding. `tender` stores a tender with one line and
 * keeps that line. `openTender` logs in as a certified carrier, opens bidding and waits for the
 * tender on the waiting page. It then opens the bid form and waits for its single line. `fillLine`
 * picks the invoice and unloading options from their popups and types the price, and `bidsOnLine`
 * reads the stored bids for the kept line. The tests cover a bid that succeeds and moves the
 * tender to the ended page, a line with no unloading choice, and a tender that closed after the
 * form opened.
 */
package com.velvidex.carrier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.CommonTabLayout;
import com.velvidex.TestSupport;
import com.velvidex.runhuadriver.R;
import com.velvidex.ui.fragment.BidingDocumentFragment;
import com.velvidex.ui.jhcarrieractivity.BidActivity;
import com.velvidex.ui.jhcarrieractivity.BidOnlineActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import stub.backend.CarrierEndpoints;
import stub.backend.Store;

/** Job 39: online bidding, from the carrier home's bidding button. */
@RunWith(RobolectricTestRunner.class)
public class BidTest {

    /**
     * The fields are set by the helpers: `line` by `tender` and `bid` by `openTender`, and the
     * tests read them afterwards.
     */
    private Store store;
    private JSONObject line;
    private BidActivity bid;

    @Before
    public void setUp() {
        store = TestSupport.backend().store();
    }

    /** A tender with one line, open until 2099. */
    private void tender(String code) {
        // The expiry date is far in the future, so the tender stays open unless a test moves the
        // date back.
        JSONObject t = CarrierEndpoints.tender(store, code, "测试货主有限公司", "张经理", "13700000001", "",
                "2099-12-31 18:00");
        line = CarrierEndpoints.line(store, t, "江苏省南京市", "上海市", "煤炭", "9.6米 厢式车", "300", "元/吨");
    }

    private static BidingDocumentFragment page(BidActivity bid, int index) {
        // The page is picked by its place in the fragment manager; the tests use index 0 as the
        // waiting page and index 1 as the ended page.
        return (BidingDocumentFragment) bid.getSupportFragmentManager().getFragments().get(index);
    }

    /**
     * The scan matches on bidding code and gives -1 when the tender is absent, which the waits use
     * to tell whether a tender is on a page.
     */
    private static int position(BidingDocumentFragment page, String code) {
        for (int i = 0; i < page.listViewAdapter1.getCount(); i++) {
            if (code.equals(page.listViewAdapter1.getItem(i).getBiddingCode())) {
                return i;
            }
        }
        return -1;
    }

    /** Logs in as a certified carrier, opens bidding and the tender's bid form from the waiting list. */
    private BidOnlineActivity openTender(String phone, String code) {
        Screens.certifiedCarrier(store, phone);
        Activity home = TestSupport.loginAs("carrier", phone, "pw" + phone);
        // The bidding screen is opened through `my_wallet_img`.
        TestSupport.click(home.findViewById(R.id.my_wallet_img));
        bid = (BidActivity) TestSupport.next(home);
        BidingDocumentFragment waiting = page(bid, 0);
        TestSupport.waitFor(() -> position(waiting, code) >= 0);
        ListView list = waiting.getView().findViewById(R.id.list_view);
        TestSupport.click(Screens.row(list, position(waiting, code)).findViewById(R.id.bidding_ll));
        BidOnlineActivity online = (BidOnlineActivity) TestSupport.next(bid);
        ListView lines = online.findViewById(R.id.bidding_listView);
        // The form's lines load asynchronously, so filling in fields waits until the single line
        // is there.
        TestSupport.waitFor(() -> lines.getAdapter().getCount() == 1);
        return online;
    }

    /** Fills the first line: invoice and unloading from their popups (index), then the price. */
    private static void fillLine(BidOnlineActivity online, int invoice, int unload, String price) {
        ListView lines = online.findViewById(R.id.bidding_listView);
        // A negative index skips that popup and leaves the choice unset, which is how the
        // incomplete-line test is set up.
        if (invoice >= 0) {
            Screens.row(lines, 0).findViewById(R.id.bill_ll).performClick();
            Screens.pickInPopup(invoice);
        }
        if (unload >= 0) {
            Screens.row(lines, 0).findViewById(R.id.unload_ll).performClick();
            Screens.pickInPopup(unload);
        }
        ((EditText) Screens.row(lines, 0).findViewById(R.id.report_price_et)).setText(price);
    }

    private List<JSONObject> bidsOnLine() {
        // The table list is locked while it is streamed, which keeps out any writer that
        // synchronizes on the same list.
        synchronized (store.table("bid")) {
            return store.table("bid").stream()
                    .filter(b -> b.getIntValue("lineID") == line.getIntValue("id")).collect(Collectors.toList());
        }
    }

    @Test
    public void aBidIsStoredAndTheTenderMovesToTheEndedList() {
        tender("T39-A");
        BidOnlineActivity online = openTender("13939000001", "T39-A");

        // Invoice option 1 and unloading option 0 are stored as the two values checked below.
        fillLine(online, 1, 0, "88");
        TestSupport.click(online.findViewById(R.id.submit_ll));
        TestSupport.waitFor(online::isFinishing);

        assertEquals("投标成功", ShadowToast.getTextOfLatestToast());
        List<JSONObject> bids = bidsOnLine();
        assertEquals(1, bids.size());
        assertEquals("88", bids.get(0).getString("unitPrice"));
        assertEquals("否", bids.get(0).getString("isInvoice"));
        assertEquals("是", bids.get(0).getString("isUnload"));
        BidingDocumentFragment waiting = page(bid, 0);
        // Once the bid is stored, the tender leaves the waiting page.
        TestSupport.waitFor(() -> position(waiting, "T39-A") < 0);

        CommonTabLayout tabs = bid.findViewById(R.id.tl_6);
        // Child 1 of the tab strip's first child is the ended tab.
        TestSupport.click(((ViewGroup) tabs.getChildAt(0)).getChildAt(1));
        BidingDocumentFragment ended = page(bid, 1);
        TestSupport.waitFor(() -> position(ended, "T39-A") >= 0);
        View row = Screens.row(ended.getView().findViewById(R.id.list_view), position(ended, "T39-A"));
        assertEquals("竞标中", ((TextView) row.findViewById(R.id.op_tv)).getText().toString());
    }

    @Test
    public void aLineWithoutUnloadingIsNotSubmitted() {
        tender("T39-B");
        BidOnlineActivity online = openTender("13939000002", "T39-B");

        fillLine(online, 1, -1, "88");
        TestSupport.click(online.findViewById(R.id.submit_ll));

        // The toast names the incomplete line by its id.
        assertEquals("线路：" + line.getIntValue("id") + "。投标信息不完整，无法下一步",
                ShadowToast.getTextOfLatestToast());
        assertTrue(bidsOnLine().isEmpty());
    }

    @Test
    public void aTenderClosedMeanwhileIsRefused() {
        tender("T39-C");
        BidOnlineActivity online = openTender("13939000003", "T39-C");
        // The tender's expiry is moved into the past after the form has opened, so only the
        // backend can refuse the bid.
        store.find("bidding", line.getIntValue("biddingID")).put("expirationDate", "2000-01-01 00:00");

        fillLine(online, 1, 0, "88");
        TestSupport.click(online.findViewById(R.id.submit_ll));
        TestSupport.waitFor(() -> "投标已截止".equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(bidsOnLine().isEmpty());
        // After the refusal the form stays open rather than finishing.
        assertFalse(online.isFinishing());
    }
}
