// Stand-in for the national freight-monitoring location SDK (com.hdgq.locationlib, not served by any reachable registry), holding only the members this app calls.
package com.hdgq.locationlib.listener;

/** Outcome of an SDK call. */
public interface OnResultListener {
    void onSuccess();

    void onFailure(String errorCode, String errorMessage);
}
