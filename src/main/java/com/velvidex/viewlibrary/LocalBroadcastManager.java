/*
 * Delivers intents within the process to at most one receiver per action string. The receivers are
 * kept in a map shared through a single static instance. Registration keys a receiver by its
 * filter's first action. sendBroadcast calls the matching receiver's onReceive directly, on the
 * calling thread, with the context from the latest getInstance call.
 */
package com.velvidex.viewlibrary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 本地广播简化实现，每个action只保留一个接收者
 */

public class LocalBroadcastManager {
    static LocalBroadcastManager instance = new LocalBroadcastManager();
    private Context context;

    private Map<String, BroadcastReceiver> broadcastReceiver = new ConcurrentHashMap<String, BroadcastReceiver>();

    public static LocalBroadcastManager getInstance(Context context) {
        // Each call replaces the stored context, so receivers get whichever context was passed
        // most recently.
        instance.setContext(context);
        return instance;
    }


    private void setContext(Context context) {
        this.context = context;
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // Only the filter's first action is used. A later registration for the same action
        // replaces the earlier receiver.
        broadcastReceiver.put(filter.getAction(0), receiver);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        String key = null;

        // Matches receivers by identity. If the same receiver was registered under several
        // actions, only the last key found is removed.
        for (Map.Entry<String, BroadcastReceiver> entry : broadcastReceiver.entrySet()) {
            if (entry.getValue() == receiver) {
                key = entry.getKey();
            }
        }

        if (key != null) {
            broadcastReceiver.remove(key);
        }
    }

    public void sendBroadcast(Intent intent) {
        String action = intent.getAction();
        for (Map.Entry<String, BroadcastReceiver> entry : broadcastReceiver.entrySet()) {
            if(entry.getKey().equals(action)) {
                entry.getValue().onReceive(context, intent);
            }
        }
    }
}
