/*
 * Robolectric tests of a driver's common routes. The routes helper registers a certified driver,
 * logs in and opens the route list from the My tab. addLine then opens the add screen, picks an
 * origin and a destination province in the city wheel dialog, and submits. The checks read the
 * stub backend's "route" and "routeSetting" tables by party id, along with toasts and list rows.
 * Provinces are picked by row index into ConfigList.proListData, so that list must be loaded
 * before any pick.
 */
package com.velvidex.driverprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.alibaba.fastjson.JSONObject;
import com.velvidex.TestSupport;
import com.velvidex.runhuadriver.R;
import com.velvidex.ui.data.ConfigList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import stub.backend.Store;

/** Job 23: common routes (常用路线) and whether to be told of cargo on them. */
@RunWith(RobolectricTestRunner.class)
public class CommonRouteTest {

    /**
     * The store is shared across tests, so each test keeps its data apart by using its own phone
     * number.
     */
    private final Store store = TestSupport.backend().store();

    /** A certified driver opens 常用路线 from the My tab. */
    private Activity routes(String phone) {
        // The password is "pw" plus the phone, so the login on the next line can rebuild it.
        // appStatus is set to "认证通过" before that login.
        store.addUser(phone, "pw" + phone, "driver").appStatus = "认证通过";
        Activity home = TestSupport.loginAs("driver", phone, "pw" + phone);
        Steps.openTab(home, R.id.layout_5);
        TestSupport.click(home.findViewById(R.id.common_route_rl));
        Activity routes = TestSupport.next(home);
        // Returns only once the add button is shown.
        TestSupport.waitFor(() -> routes.findViewById(R.id.submit_tv).isShown());
        return routes;
    }

    /** Picks a place in the city wheels: the province at that row, its first city and district. */
    private static void pickPlace(Activity addLine, int field, int province) {
        // Waits for the province list, because the province argument is an index into it.
        TestSupport.waitFor(() -> !ConfigList.proListData.isEmpty());
        TestSupport.click(addLine.findViewById(field));
        View wheels = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Only the first wheel is set; the other wheels keep their first entries.
        firstWheel(wheels).setValue(province);
        Steps.tapInDialog("确定");
    }

    /**
     * A depth-first search of the view tree that returns the first NumberPicker it meets, or null
     * if there is none.
     */
    private static NumberPicker firstWheel(View v) {
        if (v instanceof NumberPicker) {
            return (NumberPicker) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                NumberPicker found = firstWheel(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private Activity addLine(Activity routes, int from, int to) {
        TestSupport.click(routes.findViewById(R.id.submit_tv));
        Activity addLine = TestSupport.next(routes);
        pickPlace(addLine, R.id.original_name_et, from);
        pickPlace(addLine, R.id.dest_name_et, to);
        // Returns the add screen even when the submit is refused, so a test can check that the
        // screen stays open.
        TestSupport.click(addLine.findViewById(R.id.submit_ll));
        return addLine;
    }

    /**
     * Filters the shared table by the driver's party id, so routes of other drivers are ignored.
     */
    private List<JSONObject> routesOf(String phone) {
        int partyid = store.user(phone, "driver").partyid;
        return store.table("route").stream().filter(r -> r.getIntValue("partyid") == partyid)
                .collect(Collectors.toList());
    }

    @Test
    public void driverAddsARouteAndSeesItListed() {
        Activity routes = routes("13812340501");
        Activity addLine = addLine(routes, 0, 1);

        Steps.waitToast("添加路线成功");
        assertTrue(addLine.isFinishing());
        ListView rows = routes.findViewById(R.id.list_view1);
        TestSupport.waitFor(() -> rows.getAdapter().getCount() == 1);
        JSONObject route = routesOf("13812340501").get(0);
        // Province rows 0 and 1 were picked, and they must match the stored origin and
        // destination.
        assertEquals(ConfigList.proListData.get(0).province, route.getString("origin_province"));
        assertEquals(ConfigList.proListData.get(1).province, route.getString("dest_province"));
        assertTrue(rows.getChildAt(0).findViewById(R.id.tv_del_address).isShown());
    }

    @Test
    public void theSameRouteTwiceIsRefused() {
        Activity routes = routes("13812340502");
        addLine(routes, 0, 1);
        Steps.waitToast("添加路线成功");

        // Adding the same 0-to-1 pair again must be refused and leave only one stored route.
        Activity again = addLine(routes, 0, 1);

        Steps.waitToast("该路线已存在");
        assertEquals(1, routesOf("13812340502").size());
        assertTrue(!again.isFinishing());
    }

    @Test
    public void aRouteNeedsBothEnds() {
        Activity routes = routes("13812340503");
        TestSupport.click(routes.findViewById(R.id.submit_tv));
        Activity addLine = TestSupport.next(routes);
        // Only the origin is picked, so the destination field stays empty.
        pickPlace(addLine, R.id.original_name_et, 0);

        TestSupport.click(addLine.findViewById(R.id.submit_ll));

        assertEquals("信息不完整,无法确定", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) addLine.findViewById(R.id.dest_name_et)).getText().toString());
    }

    @Test
    public void driverDeletesARouteAndTurnsOnCargoNotices() {
        Activity routes = routes("13812340504");
        addLine(routes, 0, 1);
        ListView rows = routes.findViewById(R.id.list_view1);
        TestSupport.waitFor(() -> rows.getAdapter().getCount() == 1);

        Steps.tapRow(rows, 0, R.id.delete_ico_ll);
        Steps.tapInDialog(routes.getString(R.string.confirm));
        Steps.waitToast("路线删除成功");
        assertTrue(routesOf("13812340504").isEmpty());

        // After this tap, the test waits for a routeSetting row for this driver with acceptMessage
        // set to true.
        TestSupport.click(routes.findViewById(R.id.layout_2_2));
        int partyid = store.user("13812340504", "driver").partyid;
        TestSupport.waitFor(() -> store.table("routeSetting").stream()
                .anyMatch(s -> s.getIntValue("partyid") == partyid && s.getBooleanValue("acceptMessage")));
    }
}
