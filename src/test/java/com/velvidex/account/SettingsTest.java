/*
 * Opens settings from the My tab, once as a customer and once as a driver. Logout is confirmed
 * through the dialog and then checked three ways: the REST client reports no login, the
 * rememberPwd preference is false, and the login screen is started. The version test opens the
 * version screen and compares the version text it shows.
 */
package com.velvidex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.velvidex.TestSupport;
import com.velvidex.runhuadriver.R;
import com.velvidex.ui.jhactivity.JhLoginActivity;
import com.velvidex.ui.jhactivity.JhSettingActivity;
import com.velvidex.ui.jhactivity.JhVersionInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 5: settings, reached from the My tab; logout ends the session and forgets the password. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void logoutEndsTheSessionAndReturnsToLogin() {
        Activity settings = AccountScreens.fromMyTab("customer", "13910040031", "abc123", R.id.setting_rl);
        assertEquals(JhSettingActivity.class, settings.getClass());

        TestSupport.click(settings.findViewById(R.id.logout_rl));
        AccountScreens.confirm();

        assertFalse(TestSupport.restApi().isLogin());
        // The default is true, so the assertion passes only when the preference was actually
        // written as false.
        assertFalse(settings.getSharedPreferences("User", Context.MODE_PRIVATE).getBoolean("rememberPwd", true));
        assertEquals(JhLoginActivity.class, TestSupport.next(settings).getClass());
    }

    @Test
    public void versionInfoShowsTheInstalledVersion() {
        Activity settings = AccountScreens.fromMyTab("driver", "13910040032", "abc123", R.id.setting_rl);
        TestSupport.click(settings.findViewById(R.id.version_info_rl));
        Activity version = TestSupport.next(settings);

        assertEquals(JhVersionInfoActivity.class, version.getClass());
        // Compared as exact text, prefix included.
        assertEquals("V1.0", ((TextView) version.findViewById(R.id.version_tv)).getText().toString());
    }
}
