/*
 * Drives a consignor's company certification. The test logs in, opens the My tab's certification
 * row, fills the ID front, ID back and qualification slots with text files the backend's
 * recognition reads, and confirms. It then checks the certification row stored and the appStatus
 * set. The helpers run in order: openCertification, then pickPhoto per slot, with the static
 * lastPicker pacing the album taps. Two tests check refusals: too few pictures, stopped on the
 * screen, and a submission after the account was certified, refused by the backend.
 */
package com.velvidex.consignor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.velvidex.TestSupport;
import com.velvidex.runhuadriver.R;
import com.velvidex.ui.jhconsignoractivity.JhAuthenticateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stub.backend.Store;

/** Job 47: company certification from the consignor's My tab. */
@RunWith(RobolectricTestRunner.class)
public class JhAuthenticateActivityTest {

    /** A consignor not certified yet: My tab -> "企业认证". */
    private Activity openCertification(String phone) {
        Activity home = TestSupport.loginAs("customer", phone, Consignor.PASSWORD);
        // Consignor.tab index 4 is the My tab.
        Consignor.tab(home, 4);
        TestSupport.click(home.findViewById(R.id.enterprise_certification_rl));
        Activity screen = TestSupport.next(home);
        // The certification row must open JhAuthenticateActivity.
        assertTrue(screen instanceof JhAuthenticateActivity);
        View submit = screen.findViewById(R.id.submit_tv);
        // The submit button showing is taken as the screen having loaded.
        TestSupport.waitFor(submit::isShown);
        // Granted once the screen is up, before any album tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return screen;
    }

    /**
     * Wall-clock time of the last album tap. It is static, so it is shared across tests; it is 0
     * at first, so the first wait is 0.
     */
    private static long lastPicker;

    /**
     * Taps the empty picture, picks a photo from the album and waits until it is shown. The
     * photo's bytes are "field=value" lines, which the stand-in's recognition reads as its text.
     */
    private static void pickPhoto(Activity screen, int slot, int shown, String text) throws Exception {
        TestSupport.click(screen.findViewById(slot));
        // The option sheet the slot tap just opened.
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The picture library ignores a second call within 800 ms (wall clock) of the last one.
        Thread.sleep(Math.max(0, lastPicker + 900 - System.currentTimeMillis()));
        TestSupport.click(sheet.getContentView().findViewById(R.id.tv_album));
        // Recorded after the tap. A next call 200 ms later sleeps 900 - 200 = 700 ms.
        lastPicker = System.currentTimeMillis();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), text.getBytes(StandardCharsets.UTF_8));
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getAbsolutePath());
        media.setAndroidQToPath(photo.getAbsolutePath());
        // The single photo is wrapped in a mutable ArrayList for the picture library.
        List<LocalMedia> picked = new ArrayList<>(Collections.singletonList(media));
        // putIntentResult packs the list into a result intent for the screen's result handler.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        View image = screen.findViewById(shown);
        // Waits for the slot's selected view, shown once recognition and display finish.
        TestSupport.waitFor(image::isShown);
    }

    /**
     * Fills the three slots the screen requires. Their lines supply the name, ID number and
     * company data checked below.
     */
    private static void pickAll(Activity screen) throws Exception {
        pickPhoto(screen, R.id.id_front_image, R.id.id_front_select_image, "name=张三\nnum=330102199001011234");
        pickPhoto(screen, R.id.id_back_image, R.id.id_back_select_image, "end_date=20400101");
        pickPhoto(screen, R.id.qualification_certificate_front_image, R.id.qualification_certificate_select_image,
                "name=杭州顺达物流有限公司\nreg_num=91330106MA2CXXXX1A\nperson=张三");
    }

    @Test
    public void companyCertificationIsStoredAndPassed() throws Exception {
        Activity screen = openCertification("13911470001");
        pickAll(screen);

        TestSupport.click(screen.findViewById(R.id.submit_tv));
        // Presses the dialog button whose text is the app's confirm string.
        Consignor.press(screen.getString(R.string.confirm));
        TestSupport.waitFor(screen::isFinishing);

        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        Store.User user = Consignor.user("13911470001");
        assertEquals("认证通过", user.appStatus);
        JSONObject stored = certificationOf(user);
        // The stored row has companyType "1", a path= URL for each of the three pictures, and the
        // recognised fields.
        assertEquals("1", stored.getString("companyType"));
        assertTrue(stored.getString("idcardPic1").contains("?path="));
        assertTrue(stored.getString("idcardPic2").contains("?path="));
        assertTrue(stored.getString("licenseImg").contains("?path="));
        assertEquals("张三", stored.getString("name"));
        assertEquals("330102199001011234", stored.getString("idcard"));
        assertEquals("杭州顺达物流有限公司", stored.getString("customerName"));
        assertEquals("91330106MA2CXXXX1A", stored.getString("actualcustomerID"));
        // The session's name is now the company name.
        assertEquals("杭州顺达物流有限公司", TestSupport.restApi().getName());
    }

    @Test
    public void missingPicturesAreRefusedBeforeAnyRequest() throws Exception {
        Activity screen = openCertification("13911470002");
        // Only one of the three slots is filled.
        pickPhoto(screen, R.id.id_front_image, R.id.id_front_select_image, "name=李四");

        TestSupport.click(screen.findViewById(R.id.submit_tv));

        assertEquals("图片信息不完整，无法下一步", ShadowToast.getTextOfLatestToast());
        // No certification row was stored.
        assertNull(certificationOf(Consignor.user("13911470002")));
    }

    @Test
    public void submissionAfterTheAccountWasCertifiedIsRefused() throws Exception {
        Activity screen = openCertification("13911470003");
        pickAll(screen);
        // Set after picking and before submit, so the screen still offers submission while the
        // backend sees the account as certified.
        Consignor.user("13911470003").appStatus = "认证通过";

        TestSupport.click(screen.findViewById(R.id.submit_tv));
        Consignor.press(screen.getString(R.string.confirm));
        TestSupport.waitFor(() -> "已认证，资料不允许修改".equals(ShadowToast.getTextOfLatestToast()));

        // The refused screen stays open and nothing is stored.
        assertFalse(screen.isFinishing());
        assertNull(certificationOf(Consignor.user("13911470003")));
    }

    private static JSONObject certificationOf(Store.User user) {
        List<JSONObject> all = TestSupport.backend().store().table("certification");
        // Scans under the list's lock, as Consignor.shipmentOf does for shipments.
        synchronized (all) {
            for (JSONObject c : all) if (c.getIntValue("partyId") == user.partyid) return c;
        }
        // Null when the user has no certification row.
        return null;
    }
}
