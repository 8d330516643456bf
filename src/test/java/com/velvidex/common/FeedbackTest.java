/*
 * Checks feedback sent from the My tab by each of the three user types. A driver sends text, a
 * contact phone and two album photos, then finds them in the history and its detail. Empty text
 * and a malformed phone are refused. Photos are small files whose bytes are remembered and
 * compared with what the backend serves for the stored image paths. The Store's feedback table,
 * matched on partyid, shows whether a submission was saved.
 */
package com.velvidex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.entity.LocalMedia;
import com.velvidex.TestSupport;
import com.velvidex.runhuadriver.R;
import com.velvidex.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import stub.backend.Store;

/** Job 12: feedback with pictures, then its history and detail, from the My tab. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    private final Store store = TestSupport.backend().store();

    /**
     * myTab differs by user type: layout_5 for drivers and customers, layout_4 for carriers, as
     * the tests pass it.
     */
    private static Activity openFeedback(Activity home, int myTab) {
        TestSupport.click(home.findViewById(myTab));
        TestSupport.click(home.findViewById(R.id.feedback_rl));
        return TestSupport.next(home);
    }

    private static void fill(Activity feedback, String text, String phone) {
        ((EditText) feedback.findViewById(R.id.feedback_et)).setText(text);
        ((EditText) feedback.findViewById(R.id.phone_et)).setText(phone);
    }

    /** Taps the add tile, grants storage, picks the album; the gallery (a host) answers with two photos. */
    private static Set<String> pickPhotos(Activity feedback) throws Exception {
        // Granted before the tap so the album opens without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView grid = feedback.findViewById(R.id.recycler);
        // The grid's first child is the add tile, whose tap opens the album/camera sheet.
        TestSupport.click(grid.getChildAt(0).findViewById(R.id.fiv));
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TestSupport.click(sheet.getContentView().findViewById(R.id.tv_album));
        ShadowActivity.IntentForResult gallery = shadowOf(feedback).getNextStartedActivityForResult();
        // The gallery must have been started for a result with request code 188. The reply below
        // goes to that same intent.
        assertEquals(188, gallery.requestCode);

        Set<String> photos = new HashSet<>();
        ArrayList<LocalMedia> picked = new ArrayList<>();
        // Two files are written, and byte 4 holds n, so their contents differ and the set keeps
        // both.
        for (byte n = 1; n <= 2; n++) {
            File photo = new File(feedback.getCacheDir(), "feedback-photo" + n + ".jpg");
            byte[] bytes = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, n, 2, 3, 4, (byte) 0xFF, (byte) 0xD9};
            Files.write(photo.toPath(), bytes);
            // Arrays.toString turns each byte array into a comparable string. The Set makes the
            // check below ignore order.
            photos.add(Arrays.toString(bytes));
            LocalMedia media = new LocalMedia();
            media.setPath(photo.getPath());
            media.setAndroidQToPath(photo.getPath());
            media.setMimeType("image/jpeg");
            picked.add(media);
        }
        shadowOf(feedback).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("extra_result_media", picked));
        return photos;
    }

    private JSONObject feedbackOf(Store.User u) {
        // Returns the first feedback row whose partyid matches, or null when the user has sent
        // none.
        return store.table("feedback").stream().filter(f -> f.getIntValue("partyid") == u.partyid)
                .findFirst().orElse(null);
    }

    @Test
    public void driverSendsFeedbackWithPhotosAndFindsItInTheHistory() throws Exception {
        Activity home = TestSupport.loginAs("driver", "13910090021", "pw123456");
        Activity feedback = openFeedback(home, R.id.layout_5);
        fill(feedback, "装货地址定位不准", "13910090021");
        Set<String> photos = pickPhotos(feedback);
        TestSupport.click(feedback.findViewById(R.id.submit_ll));
        // The toast follows the upload and the request, so the test waits for it before checking
        // that the screen closed.
        TestSupport.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(feedback.isFinishing());

        JSONObject sent = feedbackOf(store.user("13910090021", "driver"));
        assertEquals("装货地址定位不准", sent.getString("complainRemark"));
        assertEquals("13910090021", sent.getString("complainPhone"));
        Set<String> served = new HashSet<>();
        // imgList joins the paths with '|'. For each entry, the text after its last '=' is the
        // stored path; "x?path=a.jpg" gives "a.jpg". Utils.getServerImage turns that path back
        // into a URL, which is then downloaded.
        for (String path : sent.getString("imgList").split("\\|")) {
            try (InputStream in = new URL(Utils.getServerImage(path.substring(path.lastIndexOf('=') + 1))).openStream()) {
                served.add(Arrays.toString(in.readAllBytes()));
            }
        }
        // The download must yield the same two byte strings as were uploaded, in any order.
        assertEquals(photos, served);

        // A second feedback screen opens, and its layout_apply leads to the history list.
        Activity again = openFeedback(home, R.id.layout_5);
        TestSupport.click(again.findViewById(R.id.layout_apply));
        Activity history = TestSupport.next(again);
        ListView list = history.findViewById(R.id.jh_Feedback_ListView);
        TestSupport.waitFor(() -> list.getChildCount() == 1);
        TextView row = list.getChildAt(0).findViewById(R.id.feedback_content);
        assertEquals("装货地址定位不准", row.getText().toString());

        TestSupport.click(list.getChildAt(0).findViewById(R.id.feedback_ll));
        Activity detail = TestSupport.next(history);
        TextView text = detail.findViewById(R.id.feedback_et);
        TestSupport.waitFor(() -> text.getText().toString().equals("装货地址定位不准"));
        // The detail's grid holds two items, one per photo sent.
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.recycler)).getAdapter().getItemCount());
    }

    @Test
    public void emptyTextIsRefusedBeforeAnyRequest() {
        Activity home = TestSupport.loginAs("customer", "13910090022", "pw123456");
        Activity feedback = openFeedback(home, R.id.layout_5);
        fill(feedback, "", "");
        TestSupport.click(feedback.findViewById(R.id.submit_ll));

        assertEquals("请输入问题内容", ShadowToast.getTextOfLatestToast());
        // No row for this customer shows that nothing was saved.
        assertEquals(null, feedbackOf(store.user("13910090022", "customer")));
    }

    @Test
    public void aWrongContactPhoneIsRefusedByTheBackend() {
        Activity home = TestSupport.loginAs("carrier", "13910090023", "pw123456");
        Activity feedback = openFeedback(home, R.id.layout_4);
        // The text is not empty, so only the malformed "12345" phone is left for the backend to
        // refuse.
        fill(feedback, "结算太慢", "12345");
        TestSupport.click(feedback.findViewById(R.id.submit_ll));

        TestSupport.waitFor(() -> "联系电话格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        // The screen stays open after the refusal.
        assertFalse(feedback.isFinishing());
        assertEquals(null, feedbackOf(store.user("13910090023", "carrier")));
    }
}
