package com.velvidex.waybills;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.CommonTabLayout;
import com.velvidex.TestSupport;
import com.velvidex.runhuadriver.R;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Store;

/** What the waybill tests share: a certified driver at a position, waybills in the stand-in, the tabs. */
final class Waybills {
    /** Origin and destination of the test waybills (a warehouse and a depot 30 km apart). */
    static final double ORIGIN_LAT = 38.04, ORIGIN_LNG = 114.51, DEST_LAT = 38.30, DEST_LNG = 114.60;

    /**
     * Static helpers only.
     */
    private Waybills() {
    }

    static Store store() {
        return TestSupport.backend().store();
    }

    /** A driver whose identity is certified (the waybill operations need it). */
    static Store.User driver(String phone) {
        // Every helper user has the password "pw", which login() uses.
        Store.User u = store().addUser(phone, "pw", "driver");
        u.appStatus = "认证通过";
        // The name takes the phone from index 7 on: "13730000001" gives "司机0001". A phone shorter
        // than 7 characters throws.
        u.userName = "司机" + phone.substring(7);
        return u;
    }

    /** Logs the user in and stands the device at the waybills' origin (the location SDK's fix). */
    static FragmentActivity login(Store.User u) {
        Activity home = TestSupport.loginAs(u.type, u.phone, "pw");
        TestSupport.restApi().setLatitude(ORIGIN_LAT);
        TestSupport.restApi().setLongitude(ORIGIN_LNG);
        return (FragmentActivity) home;
    }

    /** A waybill of the driver in a list ("toPerform", "transport" ...) and, in transport, a step. */
    static JSONObject waybill(Store.User driver, String status, String step) {
        // An ordered object, so its fields keep the order they are put in.
        JSONObject s = new JSONObject(true);
        // The number is made of phone and status ("YD13730000001toPerform"), so a second waybill
        // of the same driver and status gets the same number.
        s.put("shipmentNo", "YD" + driver.phone + status);
        s.put("originProvince", "河北省");
        s.put("originCity", "石家庄市");
        s.put("originDistrict", "长安区");
        s.put("originName", "一号仓库");
        s.put("originlatitude", String.valueOf(ORIGIN_LAT));
        s.put("originlongitude", String.valueOf(ORIGIN_LNG));
        s.put("destProvince", "河北省");
        s.put("destCity", "正定县");
        s.put("destName", "城北货场");
        s.put("destlatitude", String.valueOf(DEST_LAT));
        s.put("destlongitude", String.valueOf(DEST_LNG));
        s.put("goodsName", "钢材");
        s.put("shipQty", "30");     // tons
        s.put("shipWeight", "40");  // pieces
        s.put("price", "3000");
        s.put("customerPartyId", 0);
        s.put("carrierPartyId", 0);
        s.put("driverPartyId", driver.partyid);
        s.put("shipmentStatus", status);
        // Without a step, transportStatus is left out altogether.
        if (step != null) s.put("transportStatus", step);
        return store().insert("shipment", s);
    }

    /** Opens the home's tab (DriverTabBar layout_1..5 / CarrierTabBar) and returns the home. */
    static void openTab(Activity home, int layoutId) {
        TestSupport.click(home.findViewById(layoutId));
    }

    /** Taps tab i of the shown screen's tab strip (waybill statuses, bill kinds) and returns that tab's list once loaded. */
    static ListView tab(FragmentActivity home, int i) {
        // The visible fragment holding the tl_6 tab strip; get() throws when no such fragment is
        // shown.
        Fragment waybills = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.isVisible() && f.getView().findViewById(R.id.tl_6) != null).findFirst().get();
        CommonTabLayout tabs = waybills.getView().findViewById(R.id.tl_6);
        View tabView = tabs.getTitleView(i);
        while (!tabView.hasOnClickListeners()) tabView = (View) tabView.getParent();
        TestSupport.click(tabView);
        // The one child fragment not hidden is taken as the tab just chosen.
        Fragment tab = waybills.getChildFragmentManager().getFragments().stream()
                .filter(f -> !f.isHidden()).findFirst().get();
        ListView list = tab.getView().findViewById(R.id.list_view);
        TestSupport.waitFor(() -> !isLoading(tab));
        return list;
    }

    private static boolean isLoading(Fragment tab) {
        // Runs the main looper's pending work first, so the check sees the latest state.
        shadowOf(Looper.getMainLooper()).idle();
        android.view.ViewGroup refresh = tab.getView().findViewById(R.id.refreshLayout);
        for (int i = 0; i < refresh.getChildCount(); i++) {
            View child = refresh.getChildAt(i);
            // A visible text child of the refresh layout starting with "正在" counts as loading.
            if (child instanceof android.widget.TextView && child.getVisibility() == View.VISIBLE
                    && ((android.widget.TextView) child).getText().toString().startsWith("正在")) return true;
        }
        return false;
    }

    /** Row i of a list, as its adapter builds it for the screen. */
    static View row(ListView list, int i) {
        // A null convertView makes the adapter inflate a new row rather than reuse one.
        return list.getAdapter().getView(i, null, list);
    }

    /** Taps the confirm button of the dialog on screen (SweetAlertDialog). */
    static void confirmDialog() {
        // Only the latest dialog is looked at.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TestSupport.click(dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
    }

    /** Waits until a toast with that text has shown (other screens' toasts may come in between). */
    static void toasted(String text) {
        try {
            // showedToast looks through all toasts shown so far, not only the latest.
            TestSupport.waitFor(() -> ShadowToast.showedToast(text));
        } catch (AssertionError e) {
            // Names the latest toast to show what came instead.
            throw new AssertionError("no toast \"" + text + "\"; the latest: " + ShadowToast.getTextOfLatestToast());
        }
    }
}
