// Stand-in for the JPush SDK (cn.jpush.android, not served by any reachable registry), holding only the members this app calls.
// The push cloud is not reachable here: the registration id is generated locally once and kept in SharedPreferences,
// and every result is delivered as a broadcast to this app's own package, where JPushMessageReceiver dispatches it.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import java.security.SecureRandom;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_NOTIFICATION_DISMISSED = "cn.jpush.android.intent.NOTIFICATION_DISMISSED";
    public static final String ACTION_NOTIFICATION_CLICK_ACTION = "cn.jpush.android.intent.NOTIFICATION_CLICK_ACTION";
    public static final String ACTION_COMMAND_RESULT = "cn.jpush.android.intent.COMMAND_RESULT";
    public static final String ACTION_OPERATOR_RESULT = "cn.jpush.android.intent.OPERATOR_RESULT";
    public static final String ACTION_NOTIFICATION_SETTINGS_CHECK = "cn.jpush.android.intent.NOTIFICATION_SETTINGS_CHECK";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_CONTENT_TYPE = "cn.jpush.android.CONTENT_TYPE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_NOTIFICATION_ACTION_EXTRA = "cn.jpush.android.NOTIFIACATION_ACTION_EXTRA";
    public static final String EXTRA_CMD = "cn.jpush.android.CMD";
    public static final String EXTRA_ERROR_CODE = "cn.jpush.android.ERROR_CODE";
    public static final String EXTRA_OPERATOR_TYPE = "cn.jpush.android.OPERATOR_TYPE";
    public static final String EXTRA_SEQUENCE = "cn.jpush.android.SEQUENCE";
    public static final String EXTRA_ALIAS = "cn.jpush.android.ALIAS";
    public static final String EXTRA_TAGS = "cn.jpush.android.TAGS";
    public static final String EXTRA_MOBILE_NUMBER = "cn.jpush.android.MOBILE_NUMBER";
    public static final String EXTRA_CHECK_TAG_RESULT = "cn.jpush.android.CHECK_TAG_RESULT";
    public static final String EXTRA_NOTIFICATION_ON = "cn.jpush.android.NOTIFICATION_ON";
    public static final String EXTRA_SOURCE = "cn.jpush.android.SOURCE";

    public static final String OPERATOR_TAG = "tag";
    public static final String OPERATOR_CHECK_TAG = "check_tag";
    public static final String OPERATOR_ALIAS = "alias";
    public static final String OPERATOR_MOBILE_NUMBER = "mobile_number";

    private static final String PREFS = "cn.jpush.android.stub";
    private static final String KEY_REG_ID = "registration_id";
    private static final String KEY_ALIAS = "alias";

    /** Creates the registration id on first use and announces registration, connection and notification settings. */
    public static void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String id = registrationId(app, true);
        send(app, new Intent(ACTION_REGISTRATION_ID).putExtra(EXTRA_REGISTRATION_ID, id));
        send(app, new Intent(ACTION_CONNECTION_CHANGE).putExtra(EXTRA_CONNECTION_CHANGE, true));
        boolean on = true;
        if (Build.VERSION.SDK_INT >= 24) {
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            on = nm == null || nm.areNotificationsEnabled();
        }
        send(app, new Intent(ACTION_NOTIFICATION_SETTINGS_CHECK).putExtra(EXTRA_NOTIFICATION_ON, on).putExtra(EXTRA_SOURCE, 0));
    }

    /** The id kept from init, or "" before the first init. */
    public static String getRegistrationID(Context context) {
        return registrationId(context, false);
    }

    /**
     * Always reports success (error code 0) at once, without checking the alias or contacting a
     * server, unlike the JPush service, which can report failure codes in onAliasOperatorResult.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString(KEY_ALIAS, alias).apply();
        send(context, aliasResult(sequence, alias));
    }

    /**
     * Removing the alias also always reports error code 0, even when no alias was set; the JPush
     * service can report failure codes here too.
     */
    public static void deleteAlias(Context context, int sequence) {
        prefs(context).edit().remove(KEY_ALIAS).apply();
        send(context, aliasResult(sequence, null));
    }

    private static Intent aliasResult(int sequence, String alias) {
        return new Intent(ACTION_OPERATOR_RESULT).putExtra(EXTRA_OPERATOR_TYPE, OPERATOR_ALIAS)
                .putExtra(EXTRA_SEQUENCE, sequence).putExtra(EXTRA_ERROR_CODE, 0).putExtra(EXTRA_ALIAS, alias);
    }

    private static synchronized String registrationId(Context context, boolean create) {
        SharedPreferences p = prefs(context);
        String id = p.getString(KEY_REG_ID, null);
        if (id == null) {
            if (!create) return "";
            byte[] b = new byte[9];
            new SecureRandom().nextBytes(b);
            StringBuilder sb = new StringBuilder();
            for (byte x : b) sb.append(String.format("%02x", x & 0xff));
            id = sb.toString();
            p.edit().putString(KEY_REG_ID, id).apply();
        }
        return id;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void send(Context context, Intent intent) {
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
