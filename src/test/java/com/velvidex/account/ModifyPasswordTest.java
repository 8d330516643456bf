/*
 * Changes a carrier's password from the My tab: submit logs in with old111 (registering the
 * carrier when new), fills the old, new and repeated fields and taps submit, and each test then
 * waits for a toast and reads the password back from the Store. Each test uses its own phone, so
 * the accounts never share state.
 */
package com.velvidex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.velvidex.TestSupport;
import com.velvidex.runhuadriver.R;
import com.velvidex.ui.jhactivity.JhModifyPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.backend.Store;

/** Job 6: change the password from the My tab (carrierUploadInfo, type modifyPassword). */
@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordTest {

    private final Store store = TestSupport.backend().store();

    private static Activity submit(String phone, String old, String password, String again) {
        // Login always uses old111, so that is the account's real password whatever value the form
        // is given as the old one.
        Activity screen = AccountScreens.fromMyTab("carrier", phone, "old111", R.id.modify_password_rl);
        assertEquals(JhModifyPasswordActivity.class, screen.getClass());
        ((EditText) screen.findViewById(R.id.old_password)).setText(old);
        ((EditText) screen.findViewById(R.id.new_password_et)).setText(password);
        ((EditText) screen.findViewById(R.id.new_password_et2)).setText(again);
        TestSupport.click(screen.findViewById(R.id.submit_ll));
        return screen;
    }

    @Test
    public void changesThePassword() {
        Activity screen = submit("13910040041", "old111", "new222", "new222");
        AccountScreens.toast("修改成功");

        assertEquals("new222", store.user("13910040041", "carrier").password);
        // Only a successful change is expected to close the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void wrongOldPasswordIsRefusedByTheBackend() {
        submit("13910040042", "bad111", "new222", "new222");
        AccountScreens.toast("原密码错误");

        // The backend's refusal must leave the stored password as it was.
        assertEquals("old111", store.user("13910040042", "carrier").password);
    }

    @Test
    public void differentNewPasswordsAreRefusedBeforeAnyRequest() {
        submit("13910040043", "old111", "new222", "new333");

        AccountScreens.toast("两次输入新密码不一致");
        // The mismatch is caught before any request, so the stored password stays old111.
        assertEquals("old111", store.user("13910040043", "carrier").password);
    }
}
