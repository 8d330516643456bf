/*
 * Tests reporting idle trucks as capacity for a driver or a carrier. reportScreen seeds a
 * certified user and their trucks, sets up location before and after login, then opens the report
 * screen from the home page; sheet opens the report dialog, oneTruckUntilToday ticks the first
 * truck and accepts the date picker's offered day, and submit_ll sends. capacity reads the store's
 * capacity rows by partyid, and results are checked in the toast, the stored rows and the report
 * screen's list.
 */
package com.velvidex.driverprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvidex.TestSupport;
import com.velvidex.runhuadriver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;

import stub.backend.DriverProfileEndpoints;
import stub.backend.Store;

/** Job 24: report empty-truck capacity (运力上报), a driver's one truck or a carrier's several. */
@RunWith(RobolectricTestRunner.class)
public class ReportCapacityTest {

    /**
     * Store used to seed users, trucks and earlier reports and to read back capacity rows.
     */
    private final Store store = TestSupport.backend().store();

    /** A certified user with reviewed trucks logs in and opens 运力上报 from the home page. */
    private Activity reportScreen(String type, String phone, String... plates) {
        // The type, driver or carrier, is passed to both addUser and loginAs; every plate becomes
        // a truck of this user.
        Store.User me = store.addUser(phone, "pw" + phone, type);
        me.appStatus = "认证通过";
        for (String plate : plates) {
            DriverProfileEndpoints.addTruck(store, me, plate, true);
        }
        // Done before login, so the home screen finds location allowed and a fix already in place.
        Steps.allowLocation(31.2304, 121.4737);
        Activity home = TestSupport.loginAs(type, phone, "pw" + phone);
        // Feeds fixes until the app holds a position; 31.2304, 121.4737 is what the gps assertions
        // later read as 北纬31.2… and 东经121.4….
        Steps.reportPosition(31.2304, 121.4737);
        TestSupport.click(home.findViewById(R.id.report_truck_img));
        Activity report = TestSupport.next(home);
        // The report screen counts as ready once layout_apply, the title bar button that opens the
        // sheet, is shown.
        TestSupport.waitFor(() -> report.findViewById(R.id.layout_apply).isShown());
        return report;
    }

    /** Opens the report sheet (the title bar's 运力上报) once the trucks have loaded. */
    private static Dialog sheet(Activity report) {
        Dialog before = ShadowDialog.getLatestDialog();
        TestSupport.click(report.findViewById(R.id.layout_apply));
        // Waiting for a dialog other than the one seen before the click keeps a second call, as in
        // the duplicate test, from returning the earlier sheet.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    /** Ticks the truck and sets the report's end date to the day the picker offers (today). */
    private static void oneTruckUntilToday(Dialog sheet) {
        Steps.tapRow(sheet.findViewById(R.id.list_view), 0, R.id.select_truck_rl);
        TestSupport.click(sheet.findViewById(R.id.id_lose_efficacy_time_et));
        // 确定 accepts the day the picker offers, which the first test expects to be
        // LocalDate.now().
        Steps.tapInDialog("确定");
    }

    private List<JSONObject> capacity(String phone, String type) {
        // The user is looked up by phone and type, so the carrier tests pass carrier here.
        int partyid = store.user(phone, type).partyid;
        return store.table("capacity").stream().filter(c -> c.getIntValue("partyid") == partyid)
                .collect(Collectors.toList());
    }

    @Test
    public void driverReportsAnEmptyTruckWhereTheDeviceIs() {
        Activity report = reportScreen("driver", "13812340601", "粤B3A601");
        Dialog sheet = sheet(report);
        oneTruckUntilToday(sheet);

        TestSupport.click(sheet.findViewById(R.id.submit_ll));

        Steps.waitToast("运力上报成功");
        JSONObject reported = capacity("13812340601", "driver").get(0);
        assertEquals("粤B3A601", reported.getString("truck__name"));
        // The end date is stored in ISO form, the same text as LocalDate.now().toString().
        assertEquals(LocalDate.now().toString(), reported.getString("expiration_date"));
        // gps is text: 北纬 and the latitude, a space, 东经 and the longitude; 31.2304 must give
        // 北纬31.2 followed by at least one digit, so the exact precision is left open.
        assertTrue(reported.getString("gps").matches("北纬31\\.2\\d+ 东经121\\.4\\d+"));
        ListView rows = report.findViewById(R.id.list_view);
        // The new report must also appear in the report screen's list.
        TestSupport.waitFor(() -> rows.getAdapter().getCount() == 1);
    }

    @Test
    public void aTruckAlreadyReportedIsRefusedUntilItsReportIsDeleted() {
        Activity report = reportScreen("driver", "13812340602", "粤B3A602");
        Dialog sheet = sheet(report);
        oneTruckUntilToday(sheet);
        TestSupport.click(sheet.findViewById(R.id.submit_ll));
        Steps.waitToast("运力上报成功");

        Dialog again = sheet(report);
        oneTruckUntilToday(again);
        TestSupport.click(again.findViewById(R.id.submit_ll));
        // Reporting the same truck again is refused with a toast naming its plate.
        Steps.waitToast("粤B3A602已上报运力");

        ListView rows = report.findViewById(R.id.list_view);
        TestSupport.waitFor(() -> rows.getAdapter().getCount() == 1);
        // A report is deleted from its row with delete_ll; afterwards no capacity row remains for
        // the driver.
        Steps.tapRow(rows, 0, R.id.delete_ll);
        Steps.tapInDialog(report.getString(R.string.confirm));
        Steps.waitToast("运力删除成功");
        assertTrue(capacity("13812340602", "driver").isEmpty());
    }

    @Test
    public void aReportNeedsAnEndDateAndTheGps() {
        Activity report = reportScreen("driver", "13812340603", "粤B3A603");
        Dialog sheet = sheet(report);
        Steps.tapRow(sheet.findViewById(R.id.list_view), 0, R.id.select_truck_rl);
        // With a truck ticked but no date, the refusal toast is read at once without waiting.
        TestSupport.click(sheet.findViewById(R.id.submit_ll));
        assertEquals("未选择日期", ShadowToast.getTextOfLatestToast());

        TestSupport.click(sheet.findViewById(R.id.id_lose_efficacy_time_et));
        Steps.tapInDialog("确定");
        // GPS is turned off only after the date is set, so this second submit can fail on GPS
        // alone.
        Steps.gps(report, false);
        TestSupport.click(sheet.findViewById(R.id.submit_ll));
        assertEquals("GPS不可用,请检查GPS是否打开", ShadowToast.getTextOfLatestToast());
        assertTrue(capacity("13812340603", "driver").isEmpty());
    }

    @Test
    public void carrierReportsSeveralTrucksForAnArea() {
        Activity report = reportScreen("carrier", "13812340604", "粤B3A604", "粤B3A605", "粤B3A606");
        Dialog sheet = sheet(report);
        ListView trucks = sheet.findViewById(R.id.list_view);
        Steps.tapRow(trucks, 0, R.id.select_truck_rl);
        Steps.tapRow(trucks, 2, R.id.select_truck_rl);
        // Ticking rows 0 and 2 of three shows the count on the button: 确定（2）.
        assertEquals("确定（2）", ((TextView) sheet.findViewById(R.id.commit_tv)).getText().toString());
        // Choosing 是 for is_area goes with the area typed below.
        Steps.choose(sheet.findViewById(R.id.is_area_spinner), "是");
        ((EditText) sheet.findViewById(R.id.allocate_area_et)).setText("江苏省南京市");

        TestSupport.click(sheet.findViewById(R.id.submit_ll));

        Steps.waitToast("运力上报成功");
        List<JSONObject> reported = capacity("13812340604", "carrier");
        assertEquals(2, reported.size());
        assertEquals("粤B3A604", reported.get(0).getString("truck__name"));
        // Only rows 0 and 2 are stored, 粤B3A604 and 粤B3A606, in that order; 粤B3A605 was not
        // ticked.
        assertEquals("粤B3A606", reported.get(1).getString("truck__name"));
        assertTrue(reported.get(0).getBooleanValue("isArea"));
        assertEquals("江苏省南京市", reported.get(0).getString("area"));
        assertTrue(reported.get(0).getString("gps").startsWith("北纬31.2"));
    }

    @Test
    public void aCarrierPastTheDailyReportsIsStopped() {
        Activity report = reportScreen("carrier", "13812340607", "粤B3A607");
        int partyid = store.user("13812340607", "carrier").partyid;
        for (int i = 0; i < 3; i++) {
            JSONObject earlier = new JSONObject();
            earlier.put("partyid", partyid);
            earlier.put("date", LocalDate.now().toString());
            // Three capacityReport rows dated today under this partyid count as today's earlier
            // reports, the 3 the toast below names.
            store.insert("capacityReport", earlier);
        }

        // A plain click rather than sheet(), which would wait for a new dialog to appear.
        TestSupport.click(report.findViewById(R.id.layout_apply));

        Steps.waitToast("今日运力上报次数已达3次，请明天再试");
    }
}
