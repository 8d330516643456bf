// Stand-in for the JPush SDK (cn.jpush.android, not served by any reachable registry), holding only the members this app calls.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Arrays;
import java.util.LinkedHashSet;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

/** Push callbacks: onReceive turns each JPushInterface.ACTION_* broadcast into the matching callback. */
public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) return;
        Bundle b = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        switch (action) {
            case JPushInterface.ACTION_REGISTRATION_ID:
                onRegister(context, b.getString(JPushInterface.EXTRA_REGISTRATION_ID));
                break;
            case JPushInterface.ACTION_CONNECTION_CHANGE:
                onConnected(context, b.getBoolean(JPushInterface.EXTRA_CONNECTION_CHANGE, false));
                break;
            case JPushInterface.ACTION_MESSAGE_RECEIVED: {
                CustomMessage m = new CustomMessage();
                m.messageId = b.getString(JPushInterface.EXTRA_MSG_ID);
                m.title = b.getString(JPushInterface.EXTRA_TITLE);
                m.message = b.getString(JPushInterface.EXTRA_MESSAGE);
                m.contentType = b.getString(JPushInterface.EXTRA_CONTENT_TYPE);
                m.extra = b.getString(JPushInterface.EXTRA_EXTRA);
                onMessage(context, m);
                break;
            }
            case JPushInterface.ACTION_NOTIFICATION_RECEIVED:
                onNotifyMessageArrived(context, notification(b));
                break;
            case JPushInterface.ACTION_NOTIFICATION_OPENED:
                onNotifyMessageOpened(context, notification(b));
                break;
            case JPushInterface.ACTION_NOTIFICATION_DISMISSED:
                onNotifyMessageDismiss(context, notification(b));
                break;
            case JPushInterface.ACTION_NOTIFICATION_CLICK_ACTION:
                onMultiActionClicked(context, intent);
                break;
            case JPushInterface.ACTION_COMMAND_RESULT: {
                CmdMessage m = new CmdMessage();
                m.cmd = b.getInt(JPushInterface.EXTRA_CMD);
                m.errorCode = b.getInt(JPushInterface.EXTRA_ERROR_CODE);
                m.msg = b.getString(JPushInterface.EXTRA_MESSAGE);
                m.extra = b.getBundle(JPushInterface.EXTRA_EXTRA);
                onCommandResult(context, m);
                break;
            }
            case JPushInterface.ACTION_OPERATOR_RESULT: {
                JPushMessage m = new JPushMessage();
                m.setSequence(b.getInt(JPushInterface.EXTRA_SEQUENCE));
                m.setErrorCode(b.getInt(JPushInterface.EXTRA_ERROR_CODE));
                m.setAlias(b.getString(JPushInterface.EXTRA_ALIAS));
                String[] tags = b.getStringArray(JPushInterface.EXTRA_TAGS);
                if (tags != null) m.setTags(new LinkedHashSet<>(Arrays.asList(tags)));
                m.setMobileNumber(b.getString(JPushInterface.EXTRA_MOBILE_NUMBER));
                m.setTagCheckStateResult(b.getBoolean(JPushInterface.EXTRA_CHECK_TAG_RESULT, false));
                String type = b.getString(JPushInterface.EXTRA_OPERATOR_TYPE, "");
                if (JPushInterface.OPERATOR_TAG.equals(type)) onTagOperatorResult(context, m);
                else if (JPushInterface.OPERATOR_CHECK_TAG.equals(type)) onCheckTagOperatorResult(context, m);
                else if (JPushInterface.OPERATOR_ALIAS.equals(type)) onAliasOperatorResult(context, m);
                else if (JPushInterface.OPERATOR_MOBILE_NUMBER.equals(type)) onMobileNumberOperatorResult(context, m);
                break;
            }
            case JPushInterface.ACTION_NOTIFICATION_SETTINGS_CHECK:
                onNotificationSettingsCheck(context, b.getBoolean(JPushInterface.EXTRA_NOTIFICATION_ON, true),
                        b.getInt(JPushInterface.EXTRA_SOURCE, 0));
                break;
            default:
                break;
        }
    }

    private static NotificationMessage notification(Bundle b) {
        NotificationMessage m = new NotificationMessage();
        m.msgId = b.getString(JPushInterface.EXTRA_MSG_ID);
        m.notificationId = b.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
        m.notificationTitle = b.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        m.notificationContent = b.getString(JPushInterface.EXTRA_ALERT);
        String extras = b.getString(JPushInterface.EXTRA_EXTRA);
        m.notificationExtras = extras != null ? extras : "";
        return m;
    }

    public void onMessage(Context context, CustomMessage customMessage) {}

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {}

    public void onMultiActionClicked(Context context, Intent intent) {}

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {}

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {}

    public void onRegister(Context context, String registrationId) {}

    public void onConnected(Context context, boolean isConnected) {}

    public void onCommandResult(Context context, CmdMessage cmdMessage) {}

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {}

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {}

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {}

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {}

    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {}
}
