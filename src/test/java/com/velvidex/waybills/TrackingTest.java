/*
 * Checks what the driver home does in the background for waybills in transport: location reports,
 * geofence events and reports to a monitoring platform. fix feeds a location to the home's private
 * onLocationChanged through reflection, and fence sends the geofence broadcast the home listens
 * for. Each test then polls the backend store or the waybill record until the effect shows up,
 * because the reports are sent asynchronously.
 */
package com.velvidex.waybills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.fence.GeoFence;
import com.amap.api.location.AMapLocation;
import com.velvidex.TestSupport;
import com.velvidex.ui.data.ReportTime;
import com.velvidex.ui.jhdriveractivity.JhDriverHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.List;

import stub.backend.Store;

/**
 * Job 36: while the driver home is open, position fixes are reported for the waybills in transport,
 * the geofences round their origin and destination update them, and the waybills of the monitored
 * customers are reported to the freight-monitoring platform.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    /** The location SDK hands the home a fix. */
    private static void fix(FragmentActivity home, double lat, double lng) throws Exception {
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAddress("石家庄市长安区中山东路");
        location.setErrorCode(AMapLocation.LOCATION_SUCCESS);
        // onLocationChanged is private to the home activity, so it is called through reflection
        // with the built fix.
        Method listener = JhDriverHomeActivity.class.getDeclaredMethod("onLocationChanged", AMapLocation.class);
        listener.setAccessible(true);
        listener.invoke(home, location);
    }

    /** The geofence SDK's broadcast for the fence customId ("shipmentID|1" destination, "|2" origin). */
    private static void fence(FragmentActivity home, String customId, int status) {
        GeoFence fence = new GeoFence();
        fence.setCustomId(customId);
        fence.setStatus(status);
        Bundle extras = new Bundle();
        extras.putString("customId", customId);
        extras.putParcelable("fence", fence);
        // The intent is limited to the app's own package and carries the customId both as an extra
        // and inside the GeoFence parcel.
        home.sendBroadcast(new Intent("com.velvidex.runhuadriver.GEOFENCE_BROADCAST_ACTION")
                .setPackage(home.getPackageName()).putExtras(extras));
    }

    @Test
    public void fixIsReportedForTheWaybillInTransport() throws Exception {
        Store.User driver = Waybills.driver("13730000061");
        JSONObject waybill = Waybills.waybill(driver, "transport", "50");
        FragmentActivity home = Waybills.login(driver);
        // REPORTTIME is a static field, so its value survives between tests in the same JVM; it is
        // set to zero before the fix.
        ReportTime.REPORTTIME = 0L;

        fix(home, 38.12, 114.55);

        // The gps table is read as a live list and searched by the waybill's id, since other tests
        // may also have added points to it.
        List<JSONObject> gps = Waybills.store().table("gps");
        TestSupport.waitFor(() -> gps.stream().anyMatch(p -> p.getIntValue("shipmentID") == waybill.getIntValue("id")));
        JSONObject point = gps.stream().filter(p -> p.getIntValue("shipmentID") == waybill.getIntValue("id")).findFirst().get();
        assertEquals(38.12, point.getDoubleValue("latitude"), 1e-9);
        assertEquals(114.55, point.getDoubleValue("longitude"), 1e-9);
        assertEquals("石家庄市长安区中山东路", point.getString("address"));
    }

    @Test
    public void waybillOfAMonitoredCustomerIsReportedToThePlatform() {
        Store.User driver = Waybills.driver("13730000064");
        JSONObject waybill = Waybills.waybill(driver, "transport", "50");
        // The customer name is set before login, so the report to the platform is expected to
        // happen when the home opens, with no fix needed; the record's platformReport then reads
        // "start:1".
        waybill.put("bsCustomer", "天津卡满行供应链管理有限公司");

        Waybills.login(driver);

        TestSupport.waitFor(() -> waybill.getString("platformReport") != null);
        assertEquals("start:1", waybill.getString("platformReport"));
    }

    @Test
    public void enteringTheDestinationFenceMarksTheWaybillArrived() {
        Store.User driver = Waybills.driver("13730000062");
        JSONObject waybill = Waybills.waybill(driver, "transport", "50");
        FragmentActivity home = Waybills.login(driver);

        // A customId ending in "|1" names the destination fence; entering it moves the waybill
        // from 50 to 60 and stamps fenceInTime.
        fence(home, waybill.getIntValue("id") + "|1", GeoFence.STATUS_IN);

        TestSupport.waitFor(() -> "60".equals(waybill.getString("transportStatus")));
        assertNotNull(waybill.getString("fenceInTime"));
    }

    @Test
    public void leavingTheOriginBeforeLoadingOnlyRecordsTheDeparture() {
        Store.User driver = Waybills.driver("13730000063");
        JSONObject waybill = Waybills.waybill(driver, "transport", "40");
        FragmentActivity home = Waybills.login(driver);

        // Leaving the origin fence, "|2", while the status is still 40 only stamps fenceOutTime
        // and leaves the status alone.
        fence(home, waybill.getIntValue("id") + "|2", GeoFence.STATUS_OUT);

        TestSupport.waitFor(() -> waybill.getString("fenceOutTime") != null);
        assertEquals("40", waybill.getString("transportStatus"));
    }
}
