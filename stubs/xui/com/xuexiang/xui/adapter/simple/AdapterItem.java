// Stand-in for XUI (com.xuexiang.xui), not served by any reachable registry; holds only the members this app calls.
package com.xuexiang.xui.adapter.simple;

/** One entry of a simple list: the text shown for it. */
public class AdapterItem {
    private final CharSequence mTitle;

    public AdapterItem(CharSequence title) {
        mTitle = title;
    }

    public CharSequence getTitle() {
        return mTitle;
    }
}
