/*
 * Registers a carrier from the login screen: openRegister selects carrier, opens the register
 * screen, asks for a code, waits until the Store holds it and types the password, and submit
 * enters a code and taps register. The tests differ in how the protocol checkbox is ticked
 * (through the protocol screen, by tapping its row, or not at all) and in whether the code is the
 * issued one. Each then checks whether the Store has a carrier account for that phone.
 */
package com.velvidex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.velvidex.TestSupport;
import com.velvidex.runhuadriver.R;
import com.velvidex.ui.ProtocolActivity;
import com.velvidex.ui.jhactivity.JhLoginActivity;
import com.velvidex.ui.jhactivity.JhRegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Store;

/** Job 3: register from the login screen with a verification code. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private final Store store = TestSupport.backend().store();

    /** Login screen (carrier chosen) -> register screen, with a code asked for that phone. */
    private Activity openRegister(String phone) {
        Activity login = TestSupport.launch();
        // Carrier is selected first because the new account is looked up below with type carrier.
        login.findViewById(R.id.carrier_rb).performClick();
        TestSupport.click(login.findViewById(R.id.tv_register));
        Activity register = TestSupport.next(login);
        assertEquals(JhRegisterActivity.class, register.getClass());
        ((EditText) register.findViewById(R.id.input_phone)).setText(phone);
        register.findViewById(R.id.tv_get_pw).performClick();
        TestSupport.waitFor(() -> store.lastCode(phone) != null);
        ((EditText) register.findViewById(R.id.et_pw1)).setText("abc123");
        return register;
    }

    private static void submit(Activity register, String code) {
        ((EditText) register.findViewById(R.id.input_code)).setText(code);
        register.findViewById(R.id.bt_register).performClick();
    }

    @Test
    public void registersACarrierAfterAgreeingToTheProtocol() {
        Activity register = openRegister("13910040001");
        TextView protocolLinks = register.findViewById(R.id.tv_read_protocol);
        ((Spanned) protocolLinks.getText()).getSpans(0, protocolLinks.length(), ClickableSpan.class)[1]
                .onClick(protocolLinks);
        Activity protocol = TestSupport.next(register);
        assertEquals(ProtocolActivity.class, protocol.getClass());
        // Agreeing on the protocol screen is what ticks the checkbox back on the register screen,
        // checked on the next line.
        TestSupport.click(protocol.findViewById(R.id.agree_bt));
        assertTrue(((CheckBox) register.findViewById(R.id.cb_read_protocol)).isChecked());
        submit(register, store.lastCode("13910040001"));
        TestSupport.waitFor(() -> "注册成功，请登录".equals(ShadowToast.getTextOfLatestToast()));

        Store.User user = store.user("13910040001", "carrier");
        assertNotNull(user);
        assertEquals("abc123", user.password);
        // After success the app returns to the login screen.
        assertEquals(JhLoginActivity.class, TestSupport.next(register).getClass());
    }

    @Test
    public void wrongCodeIsRefusedByTheBackend() {
        Activity register = openRegister("13910040002");
        // Tapping the protocol row ticks the box, so the wrong code is the only reason left for
        // refusal.
        register.findViewById(R.id.read_protocol_ll).performClick();
        // A code sure to differ from the issued one: 000000, or 111111 when 000000 is the issued
        // code.
        submit(register, "000000".equals(store.lastCode("13910040002")) ? "111111" : "000000");
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(store.user("13910040002", "carrier"));
    }

    @Test
    public void protocolMustBeAccepted() {
        Activity register = openRegister("13910040003");
        submit(register, store.lastCode("13910040003"));

        // Checked with no wait: without the protocol accepted the screen refuses on the click
        // itself, and no account is created.
        assertEquals("未同意示例科技-平台注册服务协议", ShadowToast.getTextOfLatestToast());
        assertNull(store.user("13910040003", "carrier"));
    }
}
