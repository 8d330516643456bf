// Stand-in for AgentWeb (com.just.agentweb, not served by any reachable registry), holding only the members this app calls.
package com.just.agentweb;

import android.webkit.WebView;

/** Gives access to the WebView an AgentWeb hosts. */
public interface WebCreator {
    WebView getWebView();
}
