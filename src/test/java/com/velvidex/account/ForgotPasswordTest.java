/*
 * Drives the forgot-password flow through the app's own screens: each test starts at the login
 * screen, fills the reset form through fill, and then checks the latest toast and the user record
 * kept by the backend Store. fill reads the verification code back from the Store after asking for
 * it, so the send request must be handled before the form is completed. The last test swaps the
 * sendMessage handler for one that replies with an error, and puts the saved handler back in a
 * finally block so later use of the endpoints sees the normal reply.
 */
package com.velvidex.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.velvidex.TestSupport;
import com.velvidex.runhuadriver.R;
import com.velvidex.ui.ForgotPasswdActivity;
import com.velvidex.ui.jhactivity.JhLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Endpoints;
import stub.backend.Reply;
import stub.backend.Store;

/** Job 4: reset a forgotten password from the login screen with a verification code. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    /**
     * The same Store the backend answers from, so a user added here is the account the reset
     * request finds by phone.
     */
    private final Store store = TestSupport.backend().store();

    /** Login screen -> forgot-password screen, filled in for that phone with a fresh code. */
    private Activity fill(String phone, String password, String again) {
        Activity login = TestSupport.launch();
        TestSupport.click(login.findViewById(R.id.tv_forget));
        Activity forgot = TestSupport.next(login);
        assertEquals(ForgotPasswdActivity.class, forgot.getClass());
        ((EditText) forgot.findViewById(R.id.et_phone)).setText(phone);
        forgot.findViewById(R.id.tv_get_pw).performClick();
        // The code exists only once the backend has handled the send request, so this waits for it
        // before typing it in.
        TestSupport.waitFor(() -> store.lastCode(phone) != null);
        ((EditText) forgot.findViewById(R.id.input_code)).setText(store.lastCode(phone));
        ((EditText) forgot.findViewById(R.id.et_pw1)).setText(password);
        ((EditText) forgot.findViewById(R.id.et_pw2)).setText(again);
        TestSupport.click(forgot.findViewById(R.id.bt_submit));
        return forgot;
    }

    @Test
    public void resetsThePasswordAndReturnsToLogin() {
        Store.User user = store.addUser("13910040011", "old111", "driver");

        Activity forgot = fill("13910040011", "new222", "new222");
        // Waits for the toast instead of asserting at once, because the reset reply arrives
        // asynchronously.
        TestSupport.waitFor(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));

        // The Store hands out the user object itself, so the reference taken before the reset
        // shows the new password.
        assertEquals("new222", user.password);
        assertEquals(JhLoginActivity.class, TestSupport.next(forgot).getClass());
    }

    @Test
    public void differentPasswordsAreRefusedBeforeAnyRequest() {
        Store.User user = store.addUser("13910040012", "old111", "driver");

        fill("13910040012", "new222", "new333");

        // Asserted with no wait right after the submit click, so the mismatch must be caught on
        // the screen before any request; the unchanged password below confirms nothing was sent.
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        assertEquals("old111", user.password);
    }

    @Test
    public void unknownPhoneIsRefusedByTheBackend() {
        // No user was added for this phone, so the backend refuses the reset.
        fill("13910040013", "new222", "new222");
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCodeTheServerRefusesToSendShowsItsMessageAndNoCountdown() {
        Endpoints endpoints = TestSupport.backend().endpoints();
        // Kept so the finally block can restore it; otherwise the error reply would stay in place
        // for any later use of these endpoints.
        Endpoints.Handler send = endpoints.handler("sendMessage");
        endpoints.open("sendMessage", body -> Reply.error("短信发送失败"));
        try {
            Activity login = TestSupport.launch();
            TestSupport.click(login.findViewById(R.id.tv_forget));
            Activity forgot = TestSupport.next(login);
            ((EditText) forgot.findViewById(R.id.et_phone)).setText("13910040013");
            TextView getCode = forgot.findViewById(R.id.tv_get_pw);
            // The button's label before the click; it must be the same after the refused send,
            // which shows that no countdown replaced it.
            String label = getCode.getText().toString();

            getCode.performClick();
            TestSupport.waitFor(() -> "短信发送失败".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(label, getCode.getText().toString());
        } finally {
            endpoints.open("sendMessage", send);
        }
    }
}
