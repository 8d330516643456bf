/*
 * Checks the bills tab: the list of bills and the per-month totals in its second list.
 * billsOfAFinishedWaybill sets up one finished waybill dated today and one still in transport,
 * then logs in and opens the tab. The single expected bill shows that only the finished waybill is
 * billed. The date test then narrows the range through the calendar screen and waits for the list
 * to empty.
 */
package com.velvidex.waybills;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.velvidex.TestSupport;
import com.velvidex.runhuadriver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import stub.backend.Store;

/** Job 38: the bills tab: a bill per finished waybill, and the months' totals. */
@RunWith(RobolectricTestRunner.class)
public class BillsTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The one-element array hands the finished waybill back to the caller next to the activity, so
     * a test can compare against its shipment number.
     */
    private static FragmentActivity billsOfAFinishedWaybill(String phone, JSONObject[] waybill) {
        Store.User driver = Waybills.driver(phone);
        waybill[0] = Waybills.waybill(driver, "finish", null);
        // A finish date of today puts the bill in the current month, which the month row and the
        // tab's starting range both cover.
        waybill[0].put("finishDate", LocalDate.now().toString());
        // A waybill still in transport at status 50 must not be billed, which is why the list is
        // expected to hold exactly one row.
        Waybills.waybill(driver, "transport", "50");
        FragmentActivity home = Waybills.login(driver);
        Waybills.openTab(home, R.id.layout_4);
        return home;
    }

    @Test
    public void finishedWaybillIsBilledAndCountedInItsMonth() {
        JSONObject[] waybill = new JSONObject[1];
        FragmentActivity home = billsOfAFinishedWaybill("13730000081", waybill);

        ListView bills = Waybills.tab(home, 0);
        assertEquals(1, bills.getAdapter().getCount());
        View bill = Waybills.row(bills, 0);
        assertEquals(waybill[0].getString("shipmentNo"), text(bill, R.id.tv_orderNo));
        // Freight and weight come from the record Waybills.waybill creates; the bill shows freight
        // with a currency sign and two decimals, and weight with one decimal and a ton suffix.
        assertEquals("￥3000.00", text(bill, R.id.freight_tv));
        assertEquals("30.0吨", text(bill, R.id.cargo_weight_tv));
        assertEquals("结算中", text(bill, R.id.op_tv));

        ListView months = Waybills.tab(home, 1);
        View month = Waybills.row(months, 0);
        // The month label is the current year followed by the month padded to two digits, the same
        // month the finish date falls in.
        assertEquals(String.format("%d年%02d月", LocalDate.now().getYear(), LocalDate.now().getMonthValue()), text(month, R.id.date_tv));
        assertEquals("3000.00", text(month, R.id.unpaid_all_tv));
    }

    @Test
    public void billsOutsideTheChosenDatesAreLeftOut() {
        FragmentActivity home = billsOfAFinishedWaybill("13730000082", new JSONObject[1]);
        ListView bills = Waybills.tab(home, 0);
        assertEquals(1, bills.getAdapter().getCount());

        TestSupport.click(home.findViewById(R.id.select_date_tv));
        // Tapping the date label opens a separate calendar activity holding two pickers, one for
        // each end of the range.
        Activity calendar = TestSupport.next(home);
        ((DatePicker) calendar.findViewById(R.id.start_date_picker)).updateDate(2020, 0, 1);
        ((DatePicker) calendar.findViewById(R.id.end_date_picker)).updateDate(2020, 0, 31);
        // DatePicker months start at zero, so the range set above is one January long ago, which
        // excludes a bill finished today.
        TestSupport.click(calendar.findViewById(R.id.confirm_tv));

        TestSupport.waitFor(() -> bills.getAdapter().getCount() == 0);
        // The start label shows only month and day in Chinese form, with no year and no zero
        // padding.
        assertEquals("1月1日", ((TextView) home.findViewById(R.id.start_date_et)).getText().toString());
    }
}
