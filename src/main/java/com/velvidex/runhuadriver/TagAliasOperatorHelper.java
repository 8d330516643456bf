/*
 * Logs the result of each push tag, alias, tag-check and mobile-number operation through one
 * shared singleton. Each result method builds a short description from the message and passes it
 * to log, which chooses info or error level by the error code; nothing is stored, retried or sent
 * back, and the context argument goes unused.
 */
package com.velvidex.runhuadriver;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushMessage;

/**
 * Receives the outcome of the push tag, alias and mobile-number operations (PushMessageReceiver
 * hands them over) and logs whether each one succeeded.
 */
public class TagAliasOperatorHelper {
    private static final String TAG = "TagAliasOperatorHelper";
    /**
     * Created when the class loads, so getInstance needs no locking and returns the same object
     * every time.
     */
    private static final TagAliasOperatorHelper INSTANCE = new TagAliasOperatorHelper();

    private TagAliasOperatorHelper() {
    }

    public static TagAliasOperatorHelper getInstance() {
        return INSTANCE;
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
        log("tags " + message.getTags(), message);
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
        log("check tag " + message.getTags() + " bound: " + message.getTagCheckStateResult(), message);
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
        log("alias " + message.getAlias(), message);
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {
        log("mobile number " + message.getMobileNumber(), message);
    }

    /** Error code 0 means the operation succeeded. */
    private void log(String what, JPushMessage message) {
        // For example, errorCode 0 on sequence 3 logs "sequence 3: alias x succeeded" at info
        // level; any other code logs a failure carrying that code at error level.
        if (message.getErrorCode() == 0) {
            Log.i(TAG, "sequence " + message.getSequence() + ": " + what + " succeeded");
        } else {
            Log.e(TAG, "sequence " + message.getSequence() + ": " + what + " failed, errorCode " + message.getErrorCode());
        }
    }
}
