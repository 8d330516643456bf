/*
 * Changes a driver's phone from the My tab: askCode opens the screen, types the new phone, asks
 * for a code and waits until the Store holds one for that phone, and submit types a code and taps
 * submit. Both helpers are static and package-visible so other tests can reach the same screen.
 * The success test checks that the one Store user object now sits under the new phone only, still
 * matches the session token, and that the saved account preference holds the new phone.
 */
package com.velvidex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import com.velvidex.TestSupport;
import com.velvidex.runhuadriver.R;
import com.velvidex.ui.jhactivity.JhModifyPhoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.backend.Store;

/** Job 7: change the phone from the My tab (a code to the new phone, uploadInfo type modifyPhone). */
@RunWith(RobolectricTestRunner.class)
public class ModifyPhoneTest {

    private final Store store = TestSupport.backend().store();

    /** A driver's change-phone screen with the new phone typed in and a code asked for it. */
    static Activity askCode(String phone, String newPhone) {
        Activity screen = AccountScreens.fromMyTab("driver", phone, "abc123", R.id.modify_phone_rl);
        assertEquals(JhModifyPhoneActivity.class, screen.getClass());
        ((EditText) screen.findViewById(R.id.new_phone_et)).setText(newPhone);
        screen.findViewById(R.id.tv_get_code).performClick();
        // Goes through TestSupport for the Store because this static method cannot use the
        // instance field.
        TestSupport.waitFor(() -> TestSupport.backend().store().lastCode(newPhone) != null);
        return screen;
    }

    static void submit(Activity screen, String code) {
        ((EditText) screen.findViewById(R.id.input_code)).setText(code);
        TestSupport.click(screen.findViewById(R.id.submit_tv));
    }

    @Test
    public void movesTheAccountToTheNewPhone() {
        Activity screen = askCode("13910040051", "13910040151");
        Store.User user = store.user("13910040051", "driver");
        submit(screen, store.lastCode("13910040151"));
        AccountScreens.toast("修改手机号成功");

        // assertSame: the account is moved, not copied into a new user.
        assertSame(user, store.user("13910040151", "driver"));
        assertNull(store.user("13910040051", "driver"));
        // The token the app still holds must resolve to the same user, so the session survives the
        // change.
        assertSame(user, store.userByToken(TestSupport.restApi().getToken()));
        assertEquals("13910040151",
                screen.getSharedPreferences("User", Context.MODE_PRIVATE).getString("account", ""));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void wrongCodeIsRefusedByTheBackend() {
        Activity screen = askCode("13910040052", "13910040152");
        // Picks a code sure to differ from the issued one: 000000, or 111111 when 000000 happens
        // to be the issued code.
        submit(screen, "000000".equals(store.lastCode("13910040152")) ? "111111" : "000000");
        AccountScreens.toast("验证码错误");

        // The user stays under the old phone, with its phone field unchanged.
        assertEquals("13910040052", store.user("13910040052", "driver").phone);
    }
}
