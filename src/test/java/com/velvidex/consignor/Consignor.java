package com.velvidex.consignor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvidex.TestSupport;
import com.velvidex.runhuadriver.R;

import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stub.backend.Store;

/** Steps the consignor tests share: a certified consignor's home, listings made through the stand-in, dialogs. */
final class Consignor {
    /**
     * One password serves every consignor and driver these helpers create.
     */
    static final String PASSWORD = "secret9";

    private Consignor() {
    }

    /** Registers a consignor whose certification has passed, logs in and returns the home screen. */
    static Activity home(String phone) {
        // Certification is set before login so the session starts certified.
        Store.User user = TestSupport.backend().store().addUser(phone, PASSWORD, "customer");
        user.appStatus = "认证通过";
        return TestSupport.loginAs("customer", phone, PASSWORD);
    }

    static Store.User user(String phone) {
        return TestSupport.backend().store().user(phone, "customer");
    }

    /** A listing published through uploadOrder with the session's token, as the publish screen sends it. */
    static JSONObject publish(String goodsName) {
        // Seconds are fixed at 00, so times have minute precision.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:00");
        JSONObject b = new JSONObject();
        b.put("type", "insert");
        // Uses the current session's token, so a login (home) must come first.
        b.put("token", TestSupport.restApi().getToken());
        b.put("originProvince", "浙江省");
        b.put("originCity", "杭州市");
        b.put("originDistrict", "西湖区");
        b.put("destProvince", "江苏省");
        b.put("destCity", "南京市");
        b.put("destDistrict", "玄武区");
        b.put("goodsName", goodsName);
        b.put("weight", "20");
        b.put("qty", "5");
        b.put("volume", "0");
        b.put("truckLength", "9.6");
        b.put("truckTypeName", "厢式");
        // 86_400_000 ms is 24 h: pick-up is one day ahead and arrival two days ahead, both in the
        // future.
        b.put("latestPickUpTime", f.format(new Date(System.currentTimeMillis() + 86_400_000L)));
        b.put("latestArrivalTime", f.format(new Date(System.currentTimeMillis() + 2 * 86_400_000L)));
        JSONObject reply = TestSupport.backend().endpoints().call("uploadOrder", b);
        // A non-200 reply fails the test and reports the whole reply.
        if (!"200".equals(reply.getString("code"))) throw new AssertionError(reply.toJSONString());
        // The reply carries only the id; the stored order is looked up by it.
        return TestSupport.backend().store().find("order", reply.getJSONObject("data").get("orderReleaseID"));
    }

    /** The waybill the stand-in made for a listing. */
    static JSONObject shipmentOf(JSONObject order) {
        List<JSONObject> shipments = TestSupport.backend().store().table("shipment");
        // Holds the table's lock while iterating, so a change to the list cannot land mid-loop.
        synchronized (shipments) {
            for (JSONObject s : shipments) {
                // Returns the first shipment whose orderId matches the order's id.
                if (s.getIntValue("orderId") == order.getIntValue("id")) return s;
            }
        }
        throw new AssertionError("no shipment for order " + order.getIntValue("id"));
    }

    /** The driver's side of a waybill, as the cargo hall and waybill screens leave it. */
    static Store.User takeBy(JSONObject shipment, String driverPhone, String status) {
        Store.User driver = TestSupport.backend().store().addUser(driverPhone, PASSWORD, "driver");
        // The driver and status are set directly on the shipment object, with no request.
        shipment.put("driverPartyId", driver.partyid);
        shipment.put("shipmentStatus", status);
        return driver;
    }

    /** Shows the home tab (0 home page, 1 listings, 2 order tasks, 3 bills, 4 my). */
    static void tab(Activity home, int index) {
        // Indexes 0 to 4; anything else throws ArrayIndexOutOfBoundsException.
        int[] tabs = {R.id.layout_1, R.id.layout_2, R.id.layout_3, R.id.layout_4, R.id.layout_5};
        TestSupport.click(home.findViewById(tabs[index]));
    }

    /** The list with that id the user sees now, once it has rows (it loads in the background). */
    static ListView shownList(Activity a, int id) {
        ListView[] found = new ListView[1];
        TestSupport.waitFor(() -> {
            // Searched again on every poll, because the list shown can change, for example after a
            // tab switch.
            found[0] = shown(a.getWindow().getDecorView(), id);
            // Needs an adapter with at least one row before it returns.
            return found[0] != null && found[0].getAdapter() != null && found[0].getAdapter().getCount() > 0;
        });
        ListView list = found[0];
        // A 4000 px tall layout gives rows children that getChildAt can reach; rows beyond 4000 px
        // are not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private static ListView shown(View v, int id) {
        // Only a visible ListView with that id counts; the first one found depth-first wins.
        if (v.getId() == id && v instanceof ListView && v.isShown()) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = shown(((ViewGroup) v).getChildAt(i), id);
                if (l != null) return l;
            }
        }
        return null;
    }

    /** The text of a view in a row of the list. */
    static String text(ListView list, int row, int id) {
        // The row index is a child index, which equals the position only while the list is
        // scrolled to the top.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** The dialog shown last. */
    static Dialog dialog() {
        // Runs pending main-thread work first, so a dialog that is about to be shown is already
        // showing.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) throw new AssertionError("no dialog is showing");
        return d;
    }

    /** Clicks the view with that text in the dialog shown last. */
    static void press(String text) {
        View v = withText(dialog().getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no \"" + text + "\" in the dialog");
        TestSupport.click(v);
    }

    static View withText(View root, String text) {
        // contentEquals compares any CharSequence, spanned text included; the view must also be
        // shown.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** The number wheels of the dialog shown last, in order. */
    static List<NumberPicker> wheels() {
        List<NumberPicker> out = new ArrayList<>();
        collect(dialog().getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<NumberPicker> out) {
        // The search stops at a NumberPicker and does not look inside it; the order is
        // depth-first.
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
