/*
 * Plays both sides of a WeChat login: weChatLogin taps the WeChat button, checks that the app's
 * request targets the WeChat package, then sends a SendAuth response back through the SDK's
 * MMessageActV2 from a context reporting WeChat's package name, and starts the activity that send
 * produced. opened waits for the next activity a screen starts and returns it. The tests follow
 * the outcome: binding a phone for an unknown WeChat user, going home for a bound one, a refused
 * code, and a cancel. The Store records accounts, bindings keyed by "wx", WeChat id and type, and
 * session tokens.
 */
package com.velvidex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.velvidex.TestSupport;
import com.velvidex.runhuadriver.R;
import com.velvidex.ui.jhactivity.BindingPhoneActivity;
import com.velvidex.ui.jhconsignoractivity.JhConsignorHomeActivity;
import com.velvidex.ui.jhdriveractivity.JhDriverHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Store;

/**
 * Job 2: WeChat login and phone binding. WeChat is a host that isn't here: its part is the intent
 * it hands WXEntryActivity (a SendAuth.Resp with a code); the access-token call goes to the
 * stand-in, which names the WeChat user "wx-" + code.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {

    private final Store store = TestSupport.backend().store();

    /** Login screen with the type chosen -> WeChat login -> WeChat answers with the code. */
    private static Activity weChatLogin(int typeButton, int errCode, String code) {
        Activity login = TestSupport.launch();
        login.findViewById(typeButton).performClick();
        TestSupport.click(login.findViewById(R.id.tv_wechat_login));
        Intent request = shadowOf(login).getNextStartedActivity();
        // Only the target package of the request is checked; WeChat itself is never started.
        assertEquals(ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME, request.getComponent().getPackageName());

        Application app = RuntimeEnvironment.getApplication();
        // This context reports WeChat's package name, so the message sent through it carries
        // WeChat as its sender.
        Context weChat = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME;
            }
        };
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "wechat_login";
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.token = ConstantsAPI.Token.WX_TOKEN_VALUE_MSG;
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        assertTrue(MMessageActV2.send(weChat, args));
        // send starts its activity from the application, so the intent is taken from the
        // application's shadow, not the login screen's.
        Intent answer = shadowOf(app).getNextStartedActivity();
        answer.putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        return TestSupport.start(answer);
    }

    private static Activity opened(Activity from) {
        // The next screen follows an asynchronous backend reply, so this waits with peek, which
        // leaves the intent in place for next to take.
        TestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return TestSupport.next(from);
    }

    @Test
    public void newWeChatUserBindsAPhoneAndReachesTheHomeScreen() {
        // The consignor button leads to a customer account, which is why the user is looked up
        // below with type customer.
        Activity binding = opened(weChatLogin(R.id.consignor_rb, BaseResp.ErrCode.ERR_OK, "c4021"));
        assertEquals(BindingPhoneActivity.class, binding.getClass());
        ((EditText) binding.findViewById(R.id.input_phone)).setText("13910040021");
        binding.findViewById(R.id.tv_get_pw).performClick();
        TestSupport.waitFor(() -> store.lastCode("13910040021") != null);
        ((EditText) binding.findViewById(R.id.input_code)).setText(store.lastCode("13910040021"));

        binding.findViewById(R.id.bt_register).performClick(); // the phone has no account yet
        // The first tap only reveals the password row; its becoming visible tells the test that
        // the second tap will register.
        TestSupport.waitFor(() -> binding.findViewById(R.id.password_ll).getVisibility() == View.VISIBLE);
        ((EditText) binding.findViewById(R.id.et_pw1)).setText("abc123");
        binding.findViewById(R.id.bt_register).performClick();

        assertEquals(JhConsignorHomeActivity.class, opened(binding).getClass());
        Store.User user = store.user("13910040021", "customer");
        assertNotNull(user);
        // The binding must point at the newly registered user, and the session token at the same
        // user.
        assertEquals(user, store.boundUser("wx", "wx-c4021", "customer"));
        assertEquals(user, store.userByToken(TestSupport.restApi().getToken()));
    }

    @Test
    public void boundWeChatUserGoesStraightToTheHomeScreen() {
        Store.User user = store.addUser("13910040022", "abc123", "driver");
        // With the WeChat id already bound to this driver, the login skips the binding screen.
        store.bind("wx", "wx-c4022", "driver", user);

        Activity home = opened(weChatLogin(R.id.driver_rb, BaseResp.ErrCode.ERR_OK, "c4022"));

        assertEquals(JhDriverHomeActivity.class, home.getClass());
        assertEquals(user, store.userByToken(TestSupport.restApi().getToken()));
    }

    @Test
    public void wrongCodeIsRefusedWhenBinding() {
        Activity binding = opened(weChatLogin(R.id.driver_rb, BaseResp.ErrCode.ERR_OK, "c4023"));
        ((EditText) binding.findViewById(R.id.input_phone)).setText("13910040023");
        ((EditText) binding.findViewById(R.id.input_code)).setText("12345");
        binding.findViewById(R.id.bt_register).performClick();
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A refused code must leave the WeChat id unbound.
        assertNull(store.boundUser("wx", "wx-c4023", "driver"));
    }

    @Test
    public void cancelledInWeChatOpensNothing() {
        // A cancelled response carries no code, so null is passed.
        Activity entry = weChatLogin(R.id.driver_rb, BaseResp.ErrCode.ERR_USER_CANCEL, null);

        assertTrue(entry.isFinishing());
        // The entry screen closes without starting any other screen.
        assertNull(shadowOf(entry).getNextStartedActivity());
    }
}
