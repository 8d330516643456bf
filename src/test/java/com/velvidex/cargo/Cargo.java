package com.velvidex.cargo;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.velvidex.TestSupport;
import com.velvidex.data.SourceItem;
import com.velvidex.runhuadriver.R;
import com.velvidex.ui.adapter.CityDropDownAdapter;
import com.velvidex.ui.jhdriverfragment.JhDriverCargoSupplyFragment;
import com.xuexiang.xui.widget.spinner.DropDownMenu;

import java.util.ArrayList;
import java.util.List;

import stub.backend.DriverProfileEndpoints;
import stub.backend.Store;

/** What the cargo tests share: listings in the stand-in, a certified driver, the cargo tab's lists. */
final class Cargo {

    private Cargo() {
    }

    /** A consignor's listing in the drivers' cargo hall, as the stand-in keeps it ("pushed"). */
    static JSONObject listing(String shipmentNo, String pushType, String trucksType, String trucksLength) {
        // true keeps the keys in insertion order.
        JSONObject s = new JSONObject(true);
        s.put("shipmentNo", shipmentNo);
        // Zero party ids: no consignor, driver or carrier is set on the listing.
        s.put("orderId", 0);
        s.put("customerPartyId", 0);
        s.put("driverPartyId", 0);
        s.put("carrierPartyId", 0);
        s.put("shipmentStatus", "pushed");
        s.put("originProvince", "江苏省");
        s.put("originCity", "镇江市");
        s.put("originDistrict", "润州区");
        s.put("destProvince", "上海市");
        s.put("destCity", "上海市");
        s.put("destDistrict", "宝山区");
        s.put("goodsName", "钢材");
        s.put("shipQty", "20");
        s.put("trucksType", trucksType);
        s.put("trucksLength", trucksLength);
        s.put("pushType", pushType);
        return TestSupport.backend().store().insert("shipment", s);
    }

    /** A certified driver with an approved truck of that plate (kept as the driver's profile keeps it). */
    static Store.User driver(String phone, String plate) {
        Store store = TestSupport.backend().store();
        // cargoTab logs in with this same password.
        Store.User u = store.addUser(phone, "pw123456", "driver");
        u.appStatus = "认证通过";
        DriverProfileEndpoints.addTruck(store, u, plate, true);
        return u;
    }

    /**
     * Logs the driver in and opens the cargo tab of the home screen. Animations are off (as with the
     * developer setting): the looper would otherwise play the quote screen's day-long hourglass
     * frame by frame.
     */
    static Activity cargoTab(String phone) {
        try {
            // setDurationScale is a hidden static method, so it is reached by reflection; scale 0
            // ends animators at once, and if it cannot be called the test fails.
            ValueAnimator.class.getMethod("setDurationScale", float.class).invoke(null, 0f);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Activity home = TestSupport.loginAs("driver", phone, "pw123456");
        // layout_2 is the home screen's cargo tab.
        TestSupport.click(home.findViewById(R.id.layout_2));
        return home;
    }

    /** The view of a tab of the cargo tab (hall, history or bulk cargo), once it is there. */
    static View tab(Activity home, Class<? extends Fragment> type) {
        return fragment(home, type).getView();
    }

    static <T extends Fragment> T fragment(Activity home, Class<T> type) {
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            // The cargo tabs are children of the cargo-supply fragment, so only its child manager
            // is searched; no match anywhere fails.
            if (!(f instanceof JhDriverCargoSupplyFragment)) continue;
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) return type.cast(child);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Taps the row button (R.id.rush_order_tv or R.id.submit_price_tv) of that listing in a cargo list. */
    static void tapRow(View root, String orderNo, int button) {
        ListView list = root.findViewById(R.id.list_view);
        // The order must be shown: otherwise the index is -1 and the adapter is asked for a row
        // that does not exist.
        int i = orderNos(root).indexOf(orderNo);
        // A row view is built from the adapter, so a row does not have to be on screen to be
        // tapped.
        TestSupport.click(list.getAdapter().getView(i, null, list).findViewById(button));
    }

    /** The order numbers a cargo list (hall or history) of the screen shows, once it has loaded. */
    static List<String> orderNos(View root) {
        ListView list = root.findViewById(R.id.list_view);
        List<String> out = new ArrayList<>();
        // With no list or no adapter yet the result is empty, not an error.
        ListAdapter adapter = list == null ? null : list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            out.add(((SourceItem) adapter.getItem(i)).getOrderNo());
        }
        return out;
    }

    /** Opens filter tab `tab` of the drop-down menu and picks the entry with that text. */
    static void pick(View root, int tab, String text) {
        DropDownMenu menu = root.findViewById(R.id.ddm_content);
        // The menu's first child holds the tab headers; `tab` is zero-based.
        TestSupport.click(((ViewGroup) menu.getChildAt(0)).getChildAt(tab));
        ListView popup = visibleFilter(menu);
        CityDropDownAdapter adapter = (CityDropDownAdapter) popup.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).equals(text)) {
                // No row view is passed; position and id are both i.
                popup.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no filter entry " + text);
    }

    /** The view showing that text under root, or null. */
    static View withText(View root, String text) {
        // Whole-text match, depth first; the first view found wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static ListView visibleFilter(View v) {
        // Hidden subtrees are skipped, so the list of a closed filter tab is never picked.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof ListView && ((ListView) v).getAdapter() instanceof CityDropDownAdapter) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = visibleFilter(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
