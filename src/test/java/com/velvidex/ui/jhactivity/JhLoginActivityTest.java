/*
 * Tests of the login screen against the stub BackendServer. setUp checks that the package's
 * launcher intent targets JhLoginActivity and starts the screen from it. login selects a user-type
 * radio button, fills in the phone and password and taps the login button. The tests then check
 * the session kept by RestApi, the static UserType.USERTYE, the toast shown on refusal, and that a
 * remembered user type is checked again on a new login screen.
 */
package com.velvidex.ui.jhactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import org.robolectric.RuntimeEnvironment;

import com.velvidex.TestSupport;
import com.velvidex.api.RestApi;
import com.velvidex.runhuadriver.R;
import com.velvidex.ui.data.UserType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.backend.BackendServer;
import stub.backend.Store;

@RunWith(RobolectricTestRunner.class)
public class JhLoginActivityTest {

    private BackendServer backend;
    private Activity activity;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Ensures the tests start the screen a user lands on from the launcher.
        assertEquals(JhLoginActivity.class.getName(), launch.getComponent().getClassName());
        activity = Robolectric.buildActivity(JhLoginActivity.class, launch).setup().get();
    }

    private void login(int typeButton, String phone, String password) {
        // Choosing the type button first sets the user type before the fields are filled in.
        activity.findViewById(typeButton).performClick();
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        TestSupport.click(activity.findViewById(R.id.bt_login));
    }

    @Test
    public void consignorLogsInAndTheSessionIsFilled() {
        Store.User user = backend.store().addUser("13900000001", "secret1", "customer");
        RestApi restApi = TestSupport.restApi();

        // Checking remember is what makes the consignor choice come back on the new login screen
        // at the end.
        activity.findViewById(R.id.cb_remember).performClick();
        login(R.id.consignor_rb, "13900000001", "secret1");
        TestSupport.waitFor(restApi::isLogin);

        assertEquals("customer", restApi.getUserType());
        assertEquals(4, restApi.getUserId());
        assertEquals(UserType.CUSTOMER, UserType.USERTYE);
        assertEquals(user.partyid, restApi.getUserIdServer());
        assertEquals(user.id, restApi.getUserIdInJhServer());
        // The token kept in the session must map back to the same store user.
        assertEquals(user, backend.store().userByToken(restApi.getToken()));
        // Waits until the screen has started the next activity, so the login flow has finished
        // before a new screen is built.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Built without the launch intent; it must restore the remembered consignor choice.
        Activity again = Robolectric.buildActivity(JhLoginActivity.class).setup().get();
        assertTrue(((RadioButton) again.findViewById(R.id.consignor_rb)).isChecked());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheBackendMessage() {
        backend.store().addUser("13900000002", "secret2", "driver");

        login(R.id.driver_rb, "13900000002", "wrong");
        // Any toast marks the backend's answer; its text is checked next.
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(TestSupport.restApi().isLogin());
    }

    @Test
    public void emptyPasswordIsRefusedBeforeAnyRequest() {
        login(R.id.carrier_rb, "13900000003", "");

        // The empty-password check shows the password hint and sends no request, so no token is
        // stored, yet the carrier button has still set the user type.
        assertEquals(activity.getString(R.string.login_password_hint), ShadowToast.getTextOfLatestToast());
        assertNull(TestSupport.restApi().getToken());
        assertTrue(UserType.USERTYE == UserType.CARRIER);
    }
}
