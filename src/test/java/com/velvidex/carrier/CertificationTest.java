/*
 * Drives a carrier's enterprise certification through the app against the test backend. Each test
 * logs in, opens the My tab, fills the four picture slots with files whose text the backend's
 * recognition reads, then goes on to the form and submits. Each test registers its own phone
 * number in the shared Store, then checks the form's fields, the stored carrierInfo record and the
 * user's appStatus. The helpers must run in order: openCertification first, then photograph once
 * per slot, with the static lastAlbumTap spacing the album taps from one call to the next.
 */
package com.velvidex.carrier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.velvidex.TestSupport;
import com.velvidex.runhuadriver.R;
import com.velvidex.ui.jhcarrieractivity.JhCarrierMyInfoActivity;
import com.velvidex.ui.jhcarrieractivity.JhCarrierMyInfoImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import stub.backend.Store;

/** Job 41: enterprise certification, from the My tab. */
@RunWith(RobolectricTestRunner.class)
public class CertificationTest {

    private Store store;
    /**
     * Wall-clock time of the last album tap. It is static, so it also spaces taps across tests in
     * this class. At 0 the first wait is max(0, 0 + 1000 - now), which is 0.
     */
    private static long lastAlbumTap;

    @Before
    public void setUp() {
        store = TestSupport.backend().store();
        // Granted before every test so the picker opens without asking for storage access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Logs in and opens the picture page of the certification, once it has loaded. */
    private JhCarrierMyInfoImageActivity openCertification(String phone) {
        store.addUser(phone, "pw", "carrier");
        Activity home = TestSupport.loginAs("carrier", phone, "pw");
        // For a carrier, layout_4 inside tab_bar is the My tab. The driver and customer tests use
        // layout_5.
        TestSupport.click(home.findViewById(R.id.tab_bar).findViewById(R.id.layout_4));
        TestSupport.click(home.findViewById(R.id.enterprise_certification_rl));
        JhCarrierMyInfoImageActivity pictures = (JhCarrierMyInfoImageActivity) TestSupport.next(home);
        // Waits for getAuth() to leave -1, which the helper takes as the page having loaded its
        // state. Tapping slots earlier could race that load.
        TestSupport.waitFor(() -> pictures.getAuth() != -1);
        return pictures;
    }

    /**
     * Taps the slot, picks "album" and returns a photo whose text the recognition reads, as the
     * picker would; waits until the slot shows it.
     */
    private void photograph(JhCarrierMyInfoImageActivity pictures, int slot, int shown, String text)
            throws Exception {
        TestSupport.click(pictures.findViewById(slot));
        // Example: after a tap 300 ms ago this sleeps 1000 - 300 = 700 ms. After a tap 1.5 s ago
        // the value is negative, so there is no wait.
        Thread.sleep(Math.max(0, lastAlbumTap + 1000 - System.currentTimeMillis())); // the picker ignores quick repeats
        TestSupport.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.tv_album));
        // Taken after the tap, so the next call's wait counts from when the picker was actually
        // asked.
        lastAlbumTap = System.currentTimeMillis();
        // The picker is started for a result. The test replies to that same intent below instead
        // of running a gallery.
        ShadowActivity.IntentForResult picker = shadowOf(pictures).getNextStartedActivityForResult();
        File photo = File.createTempFile("photo", ".jpg");
        // The file holds the given key=value lines rather than an image. The backend's recognition
        // reads them as the picture's text.
        Files.write(photo.toPath(), text.getBytes(StandardCharsets.UTF_8));
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        // Both paths point at the same file, so it is found whichever of the two the page reads.
        media.setAndroidQToPath(photo.getPath());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        shadowOf(pictures).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));
        // Recognition and display follow the result, so the slot's selected view may turn visible
        // only later.
        TestSupport.waitFor(() -> pictures.findViewById(shown).getVisibility() == View.VISIBLE);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void recognisedPicturesFillTheFormAndTheSubmissionIsStored() throws Exception {
        JhCarrierMyInfoImageActivity pictures = openCertification("13941000001");
        photograph(pictures, R.id.id_front_image, R.id.id_front_select_image,
                "name=李四\nnum=110101199001011234");
        photograph(pictures, R.id.id_back_image, R.id.id_back_select_image, "end_date=20350101");
        photograph(pictures, R.id.driver_license_front_image, R.id.driver_license_front_select_image,
                "name=测试物流有限公司\nreg_num=91320100MA1TEST01X\nperson=李四\naddress=江苏省南京市江宁区一号\n"
                        + "establish_date=2015-03-01\nvalid_period=2035-02-28");
        photograph(pictures, R.id.driver_license_back_image, R.id.driver_license_back_select_image,
                "道路运输经营许可证编号=苏交运管许可宁字320100001234号\n有效期限至=2030-12-31");

        TestSupport.click(pictures.findViewById(R.id.submit_tv));
        JhCarrierMyInfoActivity form = (JhCarrierMyInfoActivity) TestSupport.next(pictures);
        // The form fills in the background. Its company name is the field awaited before checking
        // the rest.
        TestSupport.waitFor(() -> !text(form, R.id.cp_name_et).isEmpty());
        assertEquals("测试物流有限公司", text(form, R.id.cp_name_et));
        // Dates recognised with dashes show on the form with slashes. For example, 2015-03-01 from
        // the licence shows as 2015/03/01, and the permit's 2030-12-31 shows as 2030/12/31.
        assertEquals("2015/03/01", text(form, R.id.business_license_efficacy_time_et));
        assertEquals("2030/12/31", text(form, R.id.id_lose_efficacy_time_et));

        TestSupport.click(form.findViewById(R.id.submit_tv));
        // Presses confirm on the SweetAlert dialog that the form's submit opens.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // Waits for the form to close before reading the toast and the Store.
        TestSupport.waitFor(form::isFinishing);

        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        Store.User carrier = store.user("13941000001", "carrier");
        JSONObject saved = store.table("carrierInfo").stream()
                .filter(r -> r.getIntValue("partyId") == carrier.partyid).findFirst().get();
        assertEquals("测试物流有限公司", saved.getString("carrierName"));
        assertEquals("110101199001011234", saved.getString("idcard"));
        // The stored expiry is the valid_period of the third photo, kept with dashes.
        assertEquals("2035-02-28", saved.getString("licenseExpDate"));
        // Each picture is stored as a URL carrying a path= parameter.
        assertTrue(saved.getString("roadTransPic").contains("path="));
        assertEquals("认证通过", carrier.appStatus);
    }

    @Test
    public void theNextStepNeedsTheFourPictures() {
        JhCarrierMyInfoImageActivity pictures = openCertification("13941000002");

        TestSupport.click(pictures.findViewById(R.id.submit_tv));

        assertEquals("图片信息不完整，无法下一步", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRejectedSubmissionComesBackAndAnEmptiedFieldIsNotSubmitted() {
        // The failed status and an earlier carrierInfo row with all four pictures exist before
        // login. The page therefore opens on them and the next step needs no new photos.
        Store.User carrier = store.addUser("13941000003", "pw", "carrier");
        carrier.appStatus = "认证失败";
        JSONObject before = new JSONObject();
        before.put("partyId", carrier.partyid);
        before.put("carrierName", "旧名称物流有限公司");
        for (String pic : new String[] {"idcardPic1", "idcardPic2", "licenseImg", "roadTransPic"}) {
            // All four picture fields get a URL with a path= parameter, like the ones the first
            // test checks for.
            before.put(pic, "http://127.0.0.1/files/x.jpg?path=x.jpg");
        }
        store.insert("carrierInfo", before);
        JhCarrierMyInfoImageActivity pictures = openCertification("13941000003");

        TestSupport.click(pictures.findViewById(R.id.submit_tv));
        JhCarrierMyInfoActivity form = (JhCarrierMyInfoActivity) TestSupport.next(pictures);
        // Waits for the old name to arrive before clearing it, so the load cannot overwrite the
        // cleared field.
        TestSupport.waitFor(() -> "旧名称物流有限公司".equals(text(form, R.id.cp_name_et)));
        ((EditText) form.findViewById(R.id.cp_name_et)).setText("");
        TestSupport.click(form.findViewById(R.id.submit_tv));

        // The emptied name is refused with a toast, and the failed status stays as set above.
        assertEquals("信息不完整，无法提交", ShadowToast.getTextOfLatestToast());
        assertEquals("认证失败", carrier.appStatus);
    }
}
