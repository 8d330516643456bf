/*
 * Tests of the JPush integration, sending the push library's broadcast actions to the app's own
 * package. They cover a tapped notification with order extras, a custom message that refreshes the
 * unread count, and a tap after logout. registered scans the store's jgPush table for a party's
 * row and returns its registrationID, or null if there is none, so a test can wait for the home's
 * registration to reach the backend.
 */
package com.velvidex.home;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.velvidex.TestSupport;
import com.velvidex.runhuadriver.R;
import com.velvidex.ui.jhactivity.JhLoginActivity;
import com.velvidex.ui.jhdriveractivity.JhDriverHomeActivity;
import com.velvidex.ui.jhdriverfragment.JhDriverWaybillFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.Store;

/** The home registers the push id with the backend; a tapped notification opens the user's home. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** What the push service delivers when the user taps a notification. */
    private static void tapNotification(String extras) {
        Context app = RuntimeEnvironment.getApplication();
        // setPackage limits delivery to this app's receivers; extras is the JSON string put under
        // EXTRA_EXTRA.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_ALERT, "您有新的运单").putExtra(JPushInterface.EXTRA_EXTRA, extras));
    }

    private static String registered(Store store, int partyid) {
        for (JSONObject r : store.table("jgPush")) {
            if (r.getIntValue("partyid") == partyid) {
                return r.getString("registrationID");
            }
        }
        return null;
    }

    @Test
    public void driverHomeRegistersAndAnOrderNotificationOpensItsWaybills() {
        Activity home = TestSupport.loginAs("driver", "13920050051", "pw5051");
        Store store = TestSupport.backend().store();
        int partyid = store.user("13920050051", "driver").partyid;
        // This is the id the push library reports on this device, which the home is expected to
        // send to the backend.
        String id = JPushInterface.getRegistrationID(home);
        TestSupport.waitFor(() -> id.equals(registered(store, partyid)));

        // An order extra is expected to open the home on its waybill tab.
        tapNotification("{\"order\":true}");
        Activity opened = TestSupport.next(home);

        assertEquals(JhDriverHomeActivity.class, opened.getClass());
        assertEquals(JhDriverWaybillFragment.class, HomeScreensTest.shown(opened).getClass());
    }

    @Test
    public void customMessageRefreshesTheUnreadCountOfTheDriverHome() {
        Activity home = TestSupport.loginAs("driver", "13920050054", "pw5054");
        Store store = TestSupport.backend().store();
        TestSupport.click(home.findViewById(R.id.layout_5));
        TextView count = home.findViewById(R.id.tv_msg_count);
        TestSupport.waitFor(() -> count.getText().toString().equals("0"));
        // A message inserted before both loads finish could be counted by them rather than by the
        // broadcast, so the test first waits half a second.
        long settled = System.currentTimeMillis() + 500; // the tab loads the count twice (create, resume)
        TestSupport.waitFor(() -> System.currentTimeMillis() > settled);
        // It is inserted only after the count settled at "0", so a "1" can come only from the
        // refresh the broadcast triggers.
        MyTabTest.unreadMessage(store, store.user("13920050054", "driver").partyid);

        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, "您有一条新消息"));
        // The count turning visible marks the refresh.
        TestSupport.waitFor(() -> count.getVisibility() == View.VISIBLE);

        assertEquals("1", count.getText().toString());
    }

    @Test
    public void notificationAfterLogoutOpensTheLogin() {
        Activity home = TestSupport.loginAs("driver", "13920050053", "pw5053");
        // After logout the session has no user, so the tap must lead to the login screen instead
        // of a home.
        TestSupport.restApi().logout();

        tapNotification("{\"order\":true}");

        assertEquals(JhLoginActivity.class, TestSupport.next(home).getClass());
    }
}
