/*
 * Walks a waybill in the second tab through loading (depart), arrival and unloading (sign),
 * asserting the backend record after each step. tap presses one of the row's buttons after
 * checking that it is visible, because which button is shown depends on the waybill's
 * transportStatus. confirmation waits for the confirmation screen to fill its address and stop,
 * and addPhoto feeds two photo files in as if the picture selector had returned them. The tests
 * set the device position before opening the tab; at the destination, unloading goes through,
 * while loading there brings up the question whether the driver has reached the place.
 */
package com.velvidex.waybills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.velvidex.TestSupport;
import com.velvidex.runhuadriver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

import stub.backend.Store;

/**
 * Job 32: loading (depart), arrival and unloading (sign) from the "in transport" tab; each step
 * moves the waybill on in the stand-in and the list shows the next one.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadingAndUnloadingTest {

    /** Opens the in-transport tab and taps the row's button (发车 / 到达 / 签收). */
    private static ListView tap(FragmentActivity home, int button) {
        // Tab 1 is the in-transport list, and the waybill under test is its first row.
        ListView list = Waybills.tab(home, 1);
        View b = Waybills.row(list, 0).findViewById(button);
        assertEquals(View.VISIBLE, b.getVisibility());
        TestSupport.click(b);
        return list;
    }

    /** The confirmation screen once its stop (with the goods) and the current address are in. */
    private static Activity confirmation(FragmentActivity home) {
        Activity screen = TestSupport.next(home);
        EditText address = screen.findViewById(R.id.consignor_address);
        TextView station = screen.findViewById(R.id.station_name_spinner);
        // Both fields fill in asynchronously, so submitting before they hold text would run on an
        // incomplete screen.
        TestSupport.waitFor(() -> address.getText().length() > 0 && station.getText().length() > 0);
        return screen;
    }

    /** Picks two photos for the document list, as the picture selector hands them back. */
    private static void addPhoto(Activity screen) throws Exception {
        RecyclerView photos = screen.findViewById(R.id.image_rv);
        // RecyclerView lays nothing out under Robolectric, so the holder for position 0, the add
        // tile, is created and bound by hand to reach its click target.
        RecyclerView.ViewHolder add = photos.getAdapter().createViewHolder(photos, photos.getAdapter().getItemViewType(0));
        photos.getAdapter().bindViewHolder(add, 0);
        add.itemView.findViewById(R.id.fiv).performClick();
        // The add tile starts the picker for a result, and that intent is needed to route the
        // result back to the screen.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        ArrayList<LocalMedia> picked = new ArrayList<>();
        for (byte n = 1; n <= 2; n++) {
            File photo = File.createTempFile("receipt", ".jpg");
            // Each file is five bytes that begin with the JPEG start marker, and the loop counter
            // n makes the two files differ; the size is checked again after upload.
            Files.write(photo.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, n, 2, 3});
            LocalMedia media = new LocalMedia();
            media.setPath(photo.getPath());
            picked.add(media);
        }
        // PictureSelector.putIntentResult packs the list the way the library returns a selection,
        // so the screen's result handler treats it as a real pick.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
    }

    @Test
    public void loadingDepartsTheWaybillAndArrivalAsksForTheSignature() throws Exception {
        Store.User driver = Waybills.driver("13730000021");
        JSONObject waybill = Waybills.waybill(driver, "transport", "40");
        FragmentActivity home = Waybills.login(driver);
        Waybills.openTab(home, R.id.layout_3);

        tap(home, R.id.truck_handle_tv);
        Activity loading = confirmation(home);
        // The plan line reads weight, volume and piece count with one decimal each.
        assertEquals("计划：30.0吨  0.0方  40.0件", ((TextView) loading.findViewById(R.id.plan_tv)).getText().toString());
        addPhoto(loading);
        ((EditText) loading.findViewById(R.id.weight_et)).setText("29.5");
        ((EditText) loading.findViewById(R.id.qty_et)).setText("39");
        TestSupport.click(loading.findViewById(R.id.submit_tv));
        TestSupport.waitFor(loading::isFinishing);

        // Status 40 moves to 50 once loading is confirmed.
        assertEquals("50", waybill.getString("transportStatus"));
        assertEquals("29.5", waybill.getString("loadQty"));
        assertEquals("39", waybill.getString("loadWeight"));
        // cargoImages1 holds the uploaded photo URLs separated by '|'; two entries that each
        // download as five bytes show that both files were uploaded intact.
        String[] slips = waybill.getString("cargoImages1").split("\\|");
        assertEquals(2, slips.length);
        for (String slip : slips) {
            try (InputStream in = new URL(slip).openStream()) {
                assertEquals(5, in.readAllBytes().length);
            }
        }

        ListView list = tap(home, R.id.truck_arrive_handle_tv);
        Waybills.confirmDialog();
        // After arrival the same row swaps its buttons, so the sign button turning visible marks
        // the list refresh, and the status moves to 60.
        TestSupport.waitFor(() -> Waybills.row(list, 0).findViewById(R.id.sign_handle_tv).getVisibility() == View.VISIBLE);
        assertEquals("60", waybill.getString("transportStatus"));
    }

    @Test
    public void unloadingAtTheDestinationFinishesTheWaybill() throws Exception {
        Store.User driver = Waybills.driver("13730000022");
        JSONObject waybill = Waybills.waybill(driver, "transport", "60");
        FragmentActivity home = Waybills.login(driver);
        // The position is set to the destination so that unloading there is taken as being at the
        // stop, and no question comes up.
        TestSupport.restApi().setLatitude(Waybills.DEST_LAT);
        TestSupport.restApi().setLongitude(Waybills.DEST_LNG);
        Waybills.openTab(home, R.id.layout_3);

        tap(home, R.id.sign_handle_tv);
        Activity unloading = confirmation(home);
        assertEquals("卸货确认", ((TextView) unloading.findViewById(R.id.text_view_title)).getText().toString());
        addPhoto(unloading);
        TestSupport.click(unloading.findViewById(R.id.submit_tv));
        TestSupport.waitFor(unloading::isFinishing);

        assertEquals("finish", waybill.getString("shipmentStatus"));
        // A finished waybill leaves the in-transport tab and shows up in tab 2, the finished list.
        assertEquals(0, Waybills.tab(home, 1).getAdapter().getCount());
        ListView finished = Waybills.tab(home, 2);
        assertEquals(waybill.getString("shipmentNo"),
                ((TextView) Waybills.row(finished, 0).findViewById(R.id.tv_orderNo)).getText().toString());
    }

    @Test
    public void withoutTheDocumentPhotoNothingIsSent() {
        Store.User driver = Waybills.driver("13730000023");
        JSONObject waybill = Waybills.waybill(driver, "transport", "40");
        FragmentActivity home = Waybills.login(driver);
        Waybills.openTab(home, R.id.layout_3);
        tap(home, R.id.truck_handle_tv);
        Activity loading = confirmation(home);

        // With no photo, the submit is stopped by a toast and the status stays at 40.
        TestSupport.click(loading.findViewById(R.id.submit_tv));

        Waybills.toasted("请上传装货单照片");
        assertEquals("40", waybill.getString("transportStatus"));
    }

    @Test
    public void awayFromTheStopTheDriverIsAskedAndCanDecline() throws Exception {
        Store.User driver = Waybills.driver("13730000024");
        JSONObject waybill = Waybills.waybill(driver, "transport", "40");
        FragmentActivity home = Waybills.login(driver);
        // Loading with the device at the destination puts the driver away from the loading stop,
        // which brings up the question dialog.
        TestSupport.restApi().setLatitude(Waybills.DEST_LAT);
        TestSupport.restApi().setLongitude(Waybills.DEST_LNG);
        Waybills.openTab(home, R.id.layout_3);
        tap(home, R.id.truck_handle_tv);
        Activity loading = confirmation(home);
        addPhoto(loading);

        TestSupport.click(loading.findViewById(R.id.submit_tv));
        // The dialog is a SweetAlert dialog shown after the submit, so the test waits until one is
        // showing before reading its text.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("请确认是否已到达指定位置", ((TextView) ask.findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString());
        // Declining the question sends nothing, so the status stays at 40.
        TestSupport.click(ask.findViewById(cn.pedant.SweetAlert.R.id.cancel_button));

        assertEquals("40", waybill.getString("transportStatus"));
    }
}
