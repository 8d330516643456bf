// Stand-in for XUI (com.xuexiang.xui), not served by any reachable registry; holds only the members this app calls.
package com.xuexiang.xui.widget.slideback.callback;

/** Called once when a swipe from the left edge is released far enough to mean "go back". */
public interface SlideBackCallBack {
    void onSlideBack();
}
