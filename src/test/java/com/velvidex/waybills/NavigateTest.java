/*
 * Checks that tapping a waybill address in the first tab opens a popup for choosing a map app, and
 * what picking an entry does. tapAddress returns the latest popup the application shadow recorded.
 * The first test registers the map app's package so the app finds it installed and starts a route
 * intent; the second registers none and expects a toast and no started activity.
 */
package com.velvidex.waybills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import com.velvidex.TestSupport;
import com.velvidex.runhuadriver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.Store;

/** Job 35: tapping a waybill's origin or destination hands the address to a map app. */
@RunWith(RobolectricTestRunner.class)
public class NavigateTest {

    /** Taps the address in the first row of the "to perform" tab; returns the map choice. */
    private static PopupWindow tapAddress(FragmentActivity home, int address) {
        Waybills.openTab(home, R.id.layout_3);
        ListView list = Waybills.tab(home, 0);
        TestSupport.click(Waybills.row(list, 0).findViewById(address));
        // The popup is taken from the application shadow because the tap shows it directly,
        // without starting an activity.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void originIsHandedToTheInstalledMapApp() {
        Store.User driver = Waybills.driver("13730000051");
        Waybills.waybill(driver, "toPerform", null);
        FragmentActivity home = Waybills.login(driver);
        // Adding the package to the shadow package manager is what makes the app treat that map as
        // installed.
        shadowOf(home.getPackageManager()).addPackage("com.autonavi.minimap");

        PopupWindow choice = tapAddress(home, R.id.tv_del_address1);
        TestSupport.click(choice.getContentView().findViewById(R.id.tv_autonavi_map));

        Intent route = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, route.getAction());
        // The route URI carries the app's label as sourceApplication, a fixed start name and the
        // destination text encoded with Uri.encode, followed by fixed flags.
        assertEquals("androidamap://route?sourceApplication=" + home.getApplicationInfo().loadLabel(home.getPackageManager())
                + "&sname=我的位置&dname=" + Uri.encode("河北省石家庄市长安区一号仓库") + "&dev=0&m=0&t=0", route.getData().toString());
    }

    @Test
    public void withoutTheMapAppTheDriverIsTold() {
        Store.User driver = Waybills.driver("13730000052");
        Waybills.waybill(driver, "toPerform", null);
        FragmentActivity home = Waybills.login(driver);

        // This test taps the other address field in the row and picks a map whose package was
        // never registered.
        PopupWindow choice = tapAddress(home, R.id.tv_address_ll);
        TestSupport.click(choice.getContentView().findViewById(R.id.tv_baidu_map));

        Waybills.toasted("百度地图未安装,请先下载安装");
        // No activity may be started when the map app is missing.
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
