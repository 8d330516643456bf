/*
 * Covers adding, listing, defaulting and deleting a driver's payee bank accounts through the
 * screens, with the store's bank table as the record of what was sent. payees opens the list from
 * the fifth tab, newPayee opens the add screen and fills card, holder and ID number, pickBank
 * chooses a bank from its sheet, and a click on submit_ll sends. accounts then reads the saved
 * rows by the driver's partyid. Unlike the truck tests, no certification status is set before
 * login.
 */
package com.velvidex.driverprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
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

import java.util.List;
import java.util.stream.Collectors;

import stub.backend.Store;

/** Job 20: payees (收款人) and their bank cards, from the driver's My tab. */
@RunWith(RobolectricTestRunner.class)
public class PayeeTest {

    /**
     * Store used to read back the bank rows the screens saved.
     */
    private final Store store = TestSupport.backend().store();

    private Activity payees(String phone) {
        // No addUser precedes this login, yet accounts() later looks the driver up in the store by
        // this phone.
        Activity home = TestSupport.loginAs("driver", phone, "pw" + phone);
        Steps.openTab(home, R.id.layout_5);
        TestSupport.click(home.findViewById(R.id.bank_rl));
        Activity list = TestSupport.next(home);
        // The list screen counts as ready once its add button submit_ll is shown.
        TestSupport.waitFor(() -> list.findViewById(R.id.submit_ll).isShown());
        return list;
    }

    /** Opens 添加收款人 and types the card, the holder and the holder's ID number. */
    private Activity newPayee(Activity list, String cardNo) {
        TestSupport.click(list.findViewById(R.id.submit_ll));
        Activity bank = TestSupport.next(list);
        // The add screen counts as ready once the card field back_no_et is shown; the three fields
        // are filled only after that.
        TestSupport.waitFor(() -> bank.findViewById(R.id.back_no_et).isShown());
        ((EditText) bank.findViewById(R.id.back_no_et)).setText(cardNo);
        ((EditText) bank.findViewById(R.id.name_et)).setText("李四");
        ((EditText) bank.findViewById(R.id.id_number_et)).setText("110101198502023456");
        return bank;
    }

    /** Picks the bank in the 开户行 sheet, as a tap on its row and on 确定. */
    private void pickBank(Activity bank, int row) {
        TestSupport.click(bank.findViewById(R.id.bank_name_rd_et));
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The row index picks a bank by its place in the sheet's list; the first test shows row 0
        // is 中国工商银行.
        Steps.tapRow((ListView) sheet.findViewById(R.id.list_view), row, R.id.select_truck_rl);
        TestSupport.click(sheet.findViewById(R.id.submit_ll));
    }

    private List<JSONObject> accounts(String phone) {
        int partyid = store.user(phone, "driver").partyid;
        // Filters the whole bank table by the driver's partyid, in store order, which the last
        // test reads as order of adding.
        return store.table("bank").stream().filter(b -> b.getIntValue("partyid") == partyid)
                .collect(Collectors.toList());
    }

    @Test
    public void driverAddsAPayeeAndSeesItListed() {
        Activity list = payees("13812340201");
        Activity bank = newPayee(list, "6222020200112233445");
        pickBank(bank, 0);
        // Picking row 0 must fill the bank name field with that bank's name.
        assertEquals("中国工商银行", ((TextView) bank.findViewById(R.id.bank_name_rd_et)).getText().toString());

        TestSupport.click(bank.findViewById(R.id.submit_ll));
        Steps.waitToast("提交成功");
        ListView rows = list.findViewById(R.id.list_view1);
        TestSupport.waitFor(() -> rows.getAdapter().getCount() == 1);

        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("6222020200112233445", ((TextView) row.findViewById(R.id.bank_num_tv)).getText().toString());
        JSONObject saved = accounts("13812340201").get(0);
        assertEquals("李四", saved.getString("accountName"));
        // The holder is saved as accountName, and this first payee's locked is true, the flag the
        // last test treats as the default.
        assertTrue(saved.getBooleanValue("locked"));
    }

    @Test
    public void scanningTheBankCardFillsItsNumberAndBank() {
        // The card number is left empty so that only the scan can fill it.
        Activity bank = newPayee(payees("13812340205"), "");
        // The photo's lines give a bank name and a card number, both of which the screen must copy
        // into its fields.
        Steps.pickPhoto(bank, R.id.scan_bank, "bank_name=中国建设银行\ncard_num=6217000010012345678");

        // A non-empty card field is the sign the scan result has arrived.
        TestSupport.waitFor(() -> ((TextView) bank.findViewById(R.id.back_no_et)).length() > 0);
        assertEquals("6217000010012345678", ((TextView) bank.findViewById(R.id.back_no_et)).getText().toString());
        assertEquals("中国建设银行", ((TextView) bank.findViewById(R.id.bank_name_rd_et)).getText().toString());
        TestSupport.click(bank.findViewById(R.id.submit_ll));
        Steps.waitToast("提交成功");
        // The scanned number reaches the store as accountNo.
        assertEquals("6217000010012345678", accounts("13812340205").get(0).getString("accountNo"));
    }

    @Test
    public void aBankNotInTheListIsRefusedBeforeSending() {
        Activity bank = newPayee(payees("13812340202"), "6222020200112233446");
        ((EditText) bank.findViewById(R.id.bank_name_rd_et)).setText("某某银行");

        // Typed rather than picked, this bank is not in the sheet's list.
        TestSupport.click(bank.findViewById(R.id.submit_ll));

        // The toast is read right after the click without waiting, so the refusal happens on the
        // screen, and no bank row is stored.
        assertEquals("我司不支持该银行支付,请更换其他银行卡", ShadowToast.getTextOfLatestToast());
        assertTrue(accounts("13812340202").isEmpty());
    }

    @Test
    public void aCardNumberTheBackendCannotReadIsRefused() {
        // Only eight digits; here the refusal toast is awaited rather than read at once.
        Activity bank = newPayee(payees("13812340203"), "62220202");
        // Row 1 picks a listed bank, so the bank check passes and only the card number can fail.
        pickBank(bank, 1);

        TestSupport.click(bank.findViewById(R.id.submit_ll));

        Steps.waitToast("银行卡号格式不正确");
        // A refused submit keeps the add screen open.
        assertFalse(bank.isFinishing());
        assertTrue(accounts("13812340203").isEmpty());
    }

    @Test
    public void theDriverMakesAnotherPayeeTheDefaultAndDeletesOne() {
        Activity list = payees("13812340204");
        for (String no : new String[]{"6222020200112230001", "6222020200112230002"}) {
            Activity bank = newPayee(list, no);
            pickBank(bank, 0);
            TestSupport.click(bank.findViewById(R.id.submit_ll));
            Steps.waitToast("提交成功");
            // Clears the first 提交成功 so the second waitToast must see a new toast, not the one
            // already shown.
            ShadowToast.reset();
        }
        ListView rows = list.findViewById(R.id.list_view1);
        TestSupport.waitFor(() -> rows.getAdapter().getCount() == 2);

        Steps.tapRow(rows, 1, R.id.default_tv);
        Steps.tapInDialog(list.getString(R.string.confirm));
        // Making row 1 the default sets the second account's locked and clears the first's,
        // leaving one default.
        TestSupport.waitFor(() -> accounts("13812340204").get(1).getBooleanValue("locked"));
        assertFalse(accounts("13812340204").get(0).getBooleanValue("locked"));

        // Payees are deleted with delete_tv, where trucks use delete_ico_ll; one account and one
        // row must remain.
        Steps.tapRow(rows, 0, R.id.delete_tv);
        Steps.tapInDialog(list.getString(R.string.confirm));
        TestSupport.waitFor(() -> accounts("13812340204").size() == 1);
        assertEquals(1, rows.getAdapter().getCount());
    }
}
