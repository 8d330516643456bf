/*
 * Robolectric tests of the in-app update offer. Each test inserts an appVersion row into the stub
 * backend's store and logs in, so the home screen finds a newer version, then drives the
 * SweetAlertDialog that appears. release builds and stores the row, and offer polls for a showing
 * dialog, optionally skipping one already seen so that a second offer can be detected. The
 * inserted row is removed in finally, so later logins in other tests do not find it.
 */
package com.velvidex.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.velvidex.TestSupport;
import com.velvidex.app.updater.util.AppUpdateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import stub.backend.Store;

/** A newer version from appVersionUpdate is offered on the home screen, downloaded and installed. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    /**
     * Every field comes from code alone, e.g. code 2 gives version_name "2.0" and file_name
     * "app-2.0.apk". force is a string flag ("0" or "1" here) and url may be null; the first test
     * still reads download_url back from the returned row.
     */
    private static JSONObject release(Store store, int code, String force, String url) {
        JSONObject v = new JSONObject();
        v.put("type", "android");
        v.put("version_code", code);
        v.put("version_name", code + ".0");
        v.put("file_name", "app-" + code + ".0.apk");
        v.put("update_content", "修复问题");
        v.put("force_update", force);
        v.put("download_url", url);
        return store.insert("appVersion", v);
    }

    /** Waits for an update offer other than the one given and returns it. */
    private static SweetAlertDialog offer(Dialog other) {
        // All three conditions must hold: the dialog is a SweetAlertDialog, it is not the given
        // one, and it is showing. Passing null accepts the first offer.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && ShadowDialog.getLatestDialog() != other && ShadowDialog.getLatestDialog().isShowing());
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        Store store = TestSupport.backend().store();
        // Not forced and no url given; the returned row supplies the address that the downloaded
        // file is later compared with.
        JSONObject release = release(store, 2, "0", null);
        try {
            Activity home = TestSupport.loginAs("driver", "13920050041", "pw5041");
            SweetAlertDialog dialog = offer(null);
            assertEquals("发现新版本 2.0",
                    ((TextView) dialog.findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString());

            TestSupport.click(dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
            // The install intent is started only after the download, so the test polls for a
            // queued activity start instead of checking at once.
            TestSupport.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);

            Intent install = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals(AppUpdateUtils.APK_MIME_TYPE, install.getType());
            // The apk is expected in the update directory under the row's file_name, and the
            // intent's data must end in that name.
            File apk = new File(AppUpdateUtils.getApkDir(home), "app-2.0.apk");
            assertEquals(apk.getName(), install.getData().getLastPathSegment());
            try (InputStream in = new URL(release.getString("download_url")).openStream()) {
                // A byte-for-byte comparison with what the url serves proves the whole file was
                // written.
                assertArrayEquals(in.readAllBytes(), Files.readAllBytes(apk.toPath()));
            }
        } finally {
            store.table("appVersion").remove(release);
        }
    }

    @Test
    public void failedForcedDownloadOffersTheUpdateAgain() {
        Store store = TestSupport.backend().store();
        // A url on the stub backend whose download the test expects to fail.
        String missing = "http://127.0.0.1:" + TestSupport.backend().port() + "/files/missing.apk";
        // Force flag "1": the offer must not be cancellable, and after the failure it must be
        // shown again instead of going away.
        JSONObject release = release(store, 3, "1", missing);
        try {
            Activity home = TestSupport.loginAs("driver", "13920050042", "pw5042");
            SweetAlertDialog dialog = offer(null);
            assertFalse(shadowOf(dialog).isCancelable());

            TestSupport.click(dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
            // Passing the first dialog makes offer wait until a different one is showing.
            SweetAlertDialog again = offer(dialog);

            assertNotSame(dialog, again);
            // The failure must start no installer and leave no file under the release's apk name.
            assertNull(shadowOf(home).getNextStartedActivity());
            assertFalse(new File(AppUpdateUtils.getApkDir(home), "app-3.0.apk").exists());
        } finally {
            store.table("appVersion").remove(release);
        }
    }
}
