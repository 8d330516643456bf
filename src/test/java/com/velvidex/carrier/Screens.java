package com.velvidex.carrier;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.robolectric.RuntimeEnvironment;

import stub.backend.Store;

/** What the carrier tests share: a certified carrier, list rows as shown, popup lists. */
final class Screens {

    private Screens() {
    }

    /** A carrier (password "pw" + phone) whose certification the stand-in has approved. */
    static Store.User certifiedCarrier(Store store, String phone) {
        // The password is "pw" + phone, matching the login in DriverListTest.openDrivers.
        store.addUser(phone, "pw" + phone, "carrier");
        Store.User u = store.user(phone, "carrier");
        // Certification must be approved before login for the session to see it.
        u.appStatus = "认证通过";
        return u;
    }

    /** True once a status layout (MultipleStatusView, StatefulLayout) shows its content again. */
    static boolean showsContent(View statusLayout) {
        // Assumes child 0 of the status layout is the content view.
        return ((ViewGroup) statusLayout).getChildAt(0).getVisibility() == View.VISIBLE;
    }

    /** Lays the list out on a tall screen and returns the row showing that position. */
    static View row(ListView list, int position) {
        // A 20000 px tall list lays out all rows the tests create, so getChildAt can reach them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        // Children are indexed from the first visible position, so the position is shifted by it.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Picks an item of the popup list shown last (the lists XUISimplePopup shows). */
    static void pickInPopup(int position) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) popup.getContentView();
        items.performItemClick(null, position, 0);
        // Runs the main looper so the click's pending work finishes before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
