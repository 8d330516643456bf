// Stand-in for the JPush SDK (cn.jpush.android, not served by any reachable registry), holding only the members this app calls.
package cn.jpush.android.api;

/** A custom (pass-through) push message: the app reads message and extra. */
public class CustomMessage {
    public String messageId;
    public String title;
    public String message;
    public String contentType;
    /** Extras as a JSON object string. */
    public String extra;

    @Override
    public String toString() {
        return "CustomMessage{messageId='" + messageId + "', title='" + title + "', message='" + message
                + "', contentType='" + contentType + "', extra='" + extra + "'}";
    }
}
