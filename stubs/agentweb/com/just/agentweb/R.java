// Stand-in for AgentWeb (com.just.agentweb, not served by any reachable registry), holding only the members this app calls.
package com.just.agentweb;

/** The library colours the app names, pointing at the framework's own colour resources. */
public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static final int white = android.R.color.white;
    }
}
