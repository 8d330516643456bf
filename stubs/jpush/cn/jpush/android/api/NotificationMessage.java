// Stand-in for the JPush SDK (cn.jpush.android, not served by any reachable registry), holding only the members this app calls.
package cn.jpush.android.api;

/** A notification push message: the app reads notificationExtras (a JSON object string). */
public class NotificationMessage {
    public String msgId;
    public int notificationId;
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras = "";

    @Override
    public String toString() {
        return "NotificationMessage{msgId='" + msgId + "', notificationId=" + notificationId
                + ", notificationTitle='" + notificationTitle + "', notificationContent='" + notificationContent
                + "', notificationExtras='" + notificationExtras + "'}";
    }
}
