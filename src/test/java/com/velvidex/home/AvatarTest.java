/*
 * Robolectric tests of changing the avatar from the My tab. pickAvatar taps through to the picture
 * picker and answers it with a LocalMedia result packed by PictureSelector, after which the app
 * uploads the file to the stub backend. One test checks that the stored photo serves exactly the
 * picked bytes and that the session's head icon follows. The other picks a file that does not
 * exist and expects a toast with no change.
 */
package com.velvidex.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.velvidex.TestSupport;
import com.velvidex.runhuadriver.R;
import com.velvidex.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import stub.backend.Store;

/** Tapping the avatar on the My tab, picking a picture: it is uploaded and becomes the user's photo. */
@RunWith(RobolectricTestRunner.class)
public class AvatarTest {

    /** Taps the avatar and answers the picture picker it opens with the file at path. */
    static void pickAvatar(Activity home, String path) {
        // layout_5 switches to the My tab, where the avatar view lives.
        TestSupport.click(home.findViewById(R.id.layout_5));
        TestSupport.click(home.findViewById(R.id.tv_user_icon));
        // The tap must have started an activity for result; its intent is what receiveResult uses
        // to route the answer back to the home.
        Intent picker = shadowOf(home).getNextStartedActivityForResult().intent;
        LocalMedia media = new LocalMedia();
        media.setPath(path);
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
    }

    @Test
    public void pickedPictureBecomesTheAvatar() throws Exception {
        Activity home = TestSupport.loginAs("driver", "13920050021", "pw5021");
        Store.User me = TestSupport.backend().store().user("13920050021", "driver");
        File picture = new File(home.getCacheDir(), "avatar.jpg");
        // JPEG start and end markers around a few bytes give small content whose round trip
        // through the backend can be compared exactly.
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, 5, (byte) 0xFF, (byte) 0xD9};
        Files.write(picture.toPath(), bytes);

        pickAvatar(home, picture.getPath());
        // A new user's photo starts empty, so any value means the upload reached the store.
        TestSupport.waitFor(() -> !me.photo.isEmpty());

        // the address the My tab shows it from (Utils.getServerImage of the name after the last "=")
        try (InputStream in = new URL(Utils.getServerImage(me.photo.substring(me.photo.lastIndexOf('=') + 1))).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
        // The session copy is updated separately, so it is polled as well.
        TestSupport.waitFor(() -> me.photo.equals(TestSupport.restApi().getHeadIcon()));
    }

    @Test
    public void unreadablePictureIsReportedAndTheAvatarKept() {
        Activity home = TestSupport.loginAs("customer", "13920050022", "pw5022");
        Store.User me = TestSupport.backend().store().user("13920050022", "customer");

        // The file is never created, so reading it for the upload fails.
        pickAvatar(home, new File(home.getCacheDir(), "missing.jpg").getPath());
        TestSupport.waitFor(() -> ShadowToast.showedToast("上传图片失败"));

        // The photo keeps its empty start value, and the session head icon stays null or empty.
        assertEquals("", me.photo);
        assertTrue(TestSupport.restApi().getHeadIcon() == null || TestSupport.restApi().getHeadIcon().isEmpty());
    }
}
