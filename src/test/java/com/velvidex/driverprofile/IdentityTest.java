/*
 * Robolectric tests of a driver's identity certification. photoScreen logs in and opens the photo
 * screen from the My tab. form adds four photos through Steps.pickPhoto, each paired with the text
 * the photo is taken to show, and then moves on to the personal info form. Tests submit an ID
 * number there and check toasts, dialogs, the driver's fields, and the stub backend's "person" and
 * "esign" tables. The onFile tests first store a person row so the number read from the photo can
 * be compared with the ID number on file.
 */
package com.velvidex.driverprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.velvidex.TestSupport;
import com.velvidex.runhuadriver.R;
import com.velvidex.ui.jhactivity.JhAuthctivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Store;

/** Job 19: identity certification and personal info, from the driver's My tab. */
@RunWith(RobolectricTestRunner.class)
public class IdentityTest {

    private final Store store = TestSupport.backend().store();

    /** Logs the driver in and opens 身份认证 (the photo screen) from the My tab. */
    private Activity photoScreen(String phone) {
        // The password is "pw" plus the phone, the same pattern onFile uses when it creates a
        // user.
        Activity home = TestSupport.loginAs("driver", phone, "pw" + phone);
        Steps.openTab(home, R.id.layout_5);
        TestSupport.click(home.findViewById(R.id.enterprise_certification_rl));
        Activity images = TestSupport.next(home);
        TestSupport.waitFor(() -> images.findViewById(R.id.id_front_image).isShown());
        return images;
    }

    // What the photos of the driver's ID card and licence show (the ID number is typed in).
    static final String ID_FRONT = "name=张三\nsex=男\nstart_date=2015-06-01\nend_date=2035-06-01";
    static final String ID_BACK = "end_date=2035-06-01";
    static final String LICENCE = "name=张三\nvehicle_type=B2\nstart_date=2016-03-01\nend_date=2032-03-01";
    static final String LICENCE_BACK = "archive_no=110100123456";

    /** Adds the four required photos and goes on to the personal info form. */
    private Activity form(Activity images) {
        // Each photo waits for its own success toast before the next photo is picked, so a later
        // toast is never mistaken for an earlier one.
        Steps.pickPhoto(images, R.id.id_front_image, ID_FRONT);
        Steps.waitToast("身份证正面识别成功");
        Steps.pickPhoto(images, R.id.id_back_image, ID_BACK);
        Steps.waitToast("身份证反面识别成功");
        Steps.pickPhoto(images, R.id.driver_license_front_image, LICENCE);
        Steps.waitToast("驾驶证正面识别成功");
        Steps.pickPhoto(images, R.id.driver_license_back_image, LICENCE_BACK);
        Steps.waitToast("驾驶证反面识别成功");
        TestSupport.click(images.findViewById(R.id.submit_tv));
        Activity form = TestSupport.next(images);
        // Waits until the name field is filled from the photo read, since the assertions read the
        // form right after.
        TestSupport.waitFor(() -> text(form, R.id.name_et).length() > 0);
        return form;
    }

    private static String text(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    @Test
    public void driverCertifiesIdentityFromTheMyTab() {
        Activity images = photoScreen("13812340101");
        Store.User me = store.user("13812340101", "driver");
        Activity form = form(images);
        assertEquals("张三", text(form, R.id.name_et));
        // The card's end date of 2035-06-01 is expected in the form as 2035/06/01.
        assertEquals("2035/06/01", text(form, R.id.id_lose_efficacy_time_et));
        // The archive_no value from the licence back photo fills this field.
        assertEquals("110100123456", text(form, R.id.etArchiveNo));

        ((EditText) form.findViewById(R.id.id_number_et)).setText("11010119900101123X");
        TestSupport.click(form.findViewById(R.id.submit_tv));
        Steps.tapInDialog(form.getString(R.string.confirm));
        // The driver's userName changes to "张三" only once the submit has been accepted.
        TestSupport.waitFor(() -> "张三".equals(me.userName));
        // Real-name verification has not been done yet: the app goes on to it.
        TestSupport.waitFor(() -> Steps.opened(form, JhAuthctivity.class));

        JSONObject person = store.table("person").stream()
                .filter(p -> p.getIntValue("partyid") == me.partyid).findFirst().get();
        assertEquals("11010119900101123X", person.getString("person__idcard"));
        assertEquals("B2", person.getString("ext__license_type"));
        // The licence end date 2032-03-01 is stored as an object whose year field is 2032.
        assertEquals(2032, person.getJSONObject("ext__license_exp_date").getIntValue("year"));
        // Photos are stored as paths served through the doc get handler.
        assertTrue(person.getString("person__idcard_pic1").contains("/handler/doc/get?path="));
    }

    @Test
    public void aDriverWhoseRealNameIsVerifiedIsSentForReview() {
        Activity images = photoScreen("13812340106");
        Store.User me = store.user("13812340106", "driver");
        JSONObject verified = new JSONObject();
        verified.put("partyid", me.partyid);
        // An esign row with status "2" is stored for this party before the form is sent.
        verified.put("status", "2");
        verified.put("accountId", "ES" + me.partyid);
        store.insert("esign", verified);
        Activity form = form(images);
        ((EditText) form.findViewById(R.id.id_number_et)).setText("110101199001011234");
        TestSupport.click(form.findViewById(R.id.submit_tv));
        Steps.tapInDialog(form.getString(R.string.confirm));

        Steps.waitToast("提交成功");
        // With that row present, the status becomes "认证中" and the form closes, instead of going on
        // to real-name verification.
        assertEquals("认证中", me.appStatus);
        assertTrue(form.isFinishing());
    }

    @Test
    public void aWrongIdNumberIsRefusedByTheBackend() {
        Activity images = photoScreen("13812340102");
        Store.User me = store.user("13812340102", "driver");
        Activity form = form(images);
        ((EditText) form.findViewById(R.id.id_number_et)).setText("1101011990");
        TestSupport.click(form.findViewById(R.id.submit_tv));
        Steps.tapInDialog(form.getString(R.string.confirm));

        // A ten-digit number is refused by the backend with a format toast, and no person row is
        // written for the driver.
        Steps.waitToast("身份证号格式不正确");
        assertFalse(store.table("person").stream().anyMatch(p -> p.getIntValue("partyid") == me.partyid));
    }

    @Test
    public void nextStepNeedsBothSidesOfIdCardAndLicence() {
        Activity images = photoScreen("13812340103");
        Steps.pickPhoto(images, R.id.id_front_image, ID_FRONT);
        Steps.waitToast("身份证正面识别成功");

        // Only the ID front is added, so moving on must be refused.
        TestSupport.click(images.findViewById(R.id.submit_tv));

        assertEquals("图片信息不完整，无法下一步", ShadowToast.getTextOfLatestToast());
    }

    /** A driver whose personal info holds that ID number. */
    private void onFile(String phone, String idcard) {
        // Creates the user and a person row that holds the given ID number, keyed by the user's
        // party id.
        JSONObject person = new JSONObject();
        person.put("partyid", store.addUser(phone, "pw" + phone, "driver").partyid);
        person.put("person__idcard", idcard);
        store.insert("person", person);
    }

    @Test
    public void theIdCardOnFileIsReadAgain() {
        onFile("13812340107", "11010119900101123X");
        Activity images = photoScreen("13812340107");
        // The "num=" line adds an ID number to what is read. It ends in a lower-case x while the
        // number on file ends in X, and the read must still succeed.
        Steps.pickPhoto(images, R.id.id_front_image, ID_FRONT + "\nnum=11010119900101123x");
        Steps.waitToast("身份证正面识别成功");
    }

    @Test
    public void anIdNumberOtherThanTheOneOnFileStopsTheRegistration() {
        onFile("13812340105", "11010119900101123X");
        Activity images = photoScreen("13812340105");
        // A number that differs from the one on file must bring up a dialog and never show the
        // success toast.
        Steps.pickPhoto(images, R.id.id_front_image, ID_FRONT + "\nnum=110101199001011234");

        TestSupport.waitFor(() -> Steps.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "新身份信息与旧身份信息不一致，无法注册") != null);
        assertFalse(ShadowToast.showedToast("身份证正面识别成功"));
    }

    @Test
    public void anIdCardBackWithNothingReadableIsTakenOff() {
        Activity images = photoScreen("13812340104");
        // Empty text means nothing can be read from the back of the card. The photo is taken off,
        // and the add control is shown again.
        Steps.pickPhoto(images, R.id.id_back_image, "");

        Steps.waitToast("身份证反面识别失败，请重新添加");
        assertTrue(images.findViewById(R.id.id_back_image).isShown());
        assertFalse(images.findViewById(R.id.id_back_select_image).isShown());
    }
}
