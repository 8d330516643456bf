package com.velvidex.account;

import android.app.Activity;
import android.app.Dialog;

import com.velvidex.TestSupport;
import com.velvidex.runhuadriver.R;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** How the account screens are reached in the running app: login -> home -> My tab -> an item. */
final class AccountScreens {

    private AccountScreens() {
    }

    /** Logs in (registering the user when new), opens the My tab and clicks the item there. */
    static Activity fromMyTab(String type, String phone, String password, int item) {
        Activity home = TestSupport.loginAs(type, phone, password);
        // the My tab is the last one: 4 tabs for a carrier, 5 for the others
        TestSupport.click(home.findViewById(type.equals("carrier") ? R.id.layout_4 : R.id.layout_5));
        TestSupport.click(home.findViewById(item));
        return TestSupport.next(home);
    }

    /**
     * Waits until a toast with the text was shown (the home screen behind may toast too, so the
     * latest toast is not always the one looked for).
     */
    static void toast(String text) {
        try {
            // showedToast looks at every toast shown in this test, not only the latest one.
            TestSupport.waitFor(() -> ShadowToast.showedToast(text));
        } catch (AssertionError e) {
            throw new AssertionError("no toast \"" + text + "\", latest: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Confirms the dialog on screen (a SweetAlertDialog). */
    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog must contain R.id.confirm_button, otherwise the click gets null.
        TestSupport.click(dialog.findViewById(R.id.confirm_button));
    }
}
