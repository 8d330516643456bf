/*
 * Tests of the My tab header against the stub store. text reads a TextView by id, rating inserts a
 * rate row for a party, and unreadMessage inserts a system message with message_state "1", which
 * the tab counts as unread. The tests change the logged-in user's store record and rows after
 * login, then open the My tab and poll until the views show the new values.
 */
package com.velvidex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvidex.TestSupport;
import com.velvidex.runhuadriver.R;
import com.velvidex.ui.jhactivity.JhMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Store;

/** The My tab's header: certification status, rating and unread message count. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A rating of the user, as the rating screen leaves it (the mean of its scores). */
    private static void rating(Store store, int partyid, double score) {
        JSONObject r = new JSONObject();
        r.put("evaluatedPartyId", partyid);
        r.put("score", score);
        store.insert("rate", r);
    }

    static void unreadMessage(Store store, int partyid) {
        JSONObject m = new JSONObject();
        m.put("partyid", partyid);
        m.put("messageType", "sysMsg");
        m.put("head_title", "通知");
        m.put("remark", "新的运单");
        m.put("message_state", "1");
        store.insert("message", m);
    }

    @Test
    public void driverMyTabShowsStatusRatingAndUnreadCount() {
        Activity home = TestSupport.loginAs("driver", "13920050011", "pw5011");
        Store store = TestSupport.backend().store();
        Store.User me = store.user("13920050011", "driver");
        // Set on the store's user after login, so the tab has to fetch it when it is opened to
        // show it.
        me.appStatus = "认证通过";
        rating(store, me.partyid, 4.5);
        // The two scores have a mean of (4.5 + 4.7) / 2 = 4.6, which the tab must show as "4.6".
        rating(store, me.partyid, 4.7);
        for (int i = 0; i < 3; i++) {
            unreadMessage(store, me.partyid);
        }

        TestSupport.click(home.findViewById(R.id.layout_5));
        TestSupport.waitFor(() -> text(home, R.id.rz_tv).equals("认证通过")
                && text(home, R.id.tv_rating_my).equals("4.6") && text(home, R.id.tv_msg_count).equals("3"));

        // The count must also be visible, not just set.
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_msg_count).getVisibility());
        // The status the tab received is also kept in the session.
        assertEquals("认证通过", TestSupport.restApi().getAppStatus());
    }

    @Test
    public void uncertifiedCarrierIsRefusedTheTruckList() {
        Activity home = TestSupport.loginAs("carrier", "13920050012", "pw5012");

        // layout_4 is the carrier's My tab, the last of its four.
        TestSupport.click(home.findViewById(R.id.layout_4));
        // Waiting for the status text means it has loaded before the tap that depends on it.
        TestSupport.waitFor(() -> text(home, R.id.rz_tv).equals("未认证"));
        TestSupport.click(home.findViewById(R.id.my_truck_rl));

        // The refusal is a toast, and no activity is started.
        assertEquals("未认证，无法操作", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void theMessageRowOfEveryMyTabOpensTheMessages() {
        String[][] users = {{"driver", "13920050013"}, {"carrier", "13920050014"}, {"customer", "13920050015"}};
        // The My tab is the last tab: the fifth for driver and consignor, the fourth for carrier.
        int[] myTabs = {R.id.layout_5, R.id.layout_4, R.id.layout_5};
        for (int i = 0; i < users.length; i++) {
            Activity home = TestSupport.loginAs(users[i][0], users[i][1], "pw" + users[i][1].substring(7));
            TestSupport.click(home.findViewById(myTabs[i]));
            TestSupport.click(home.findViewById(R.id.ly_message));
            assertEquals(users[i][0], JhMessageActivity.class, TestSupport.next(home).getClass());
        }
    }
}
