// Stand-in for XUI (com.xuexiang.xui), not served by any reachable registry; holds only the members this app calls.
package com.xuexiang.xui.widget.progress.loading;

/** A loading indicator that shows a message. */
public interface IMessageLoader {
    /** Replaces the message; an empty message hides the text and leaves only the spinner. */
    void updateMessage(String message);

    void show();

    void dismiss();
}
