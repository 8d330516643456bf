// Stand-in for XUI (com.xuexiang.xui), not served by any reachable registry; holds only the members this app calls.
package com.xuexiang.xui;

import android.app.Activity;

/**
 * initTheme does nothing in this stub; XUI's own sets a phone or tablet library theme on the
 * activity.
 */
public final class XUI {
    private XUI() {
    }

    /**
     * Called before setContentView so that library widgets inflate with the library theme. The
     * widgets of this stand-in are built in code and read no theme attributes, so the activity keeps
     * its own theme and nothing has to be applied.
     */
    public static void initTheme(Activity activity) {
    }
}
