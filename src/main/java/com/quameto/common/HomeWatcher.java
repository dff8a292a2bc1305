/*
 * Reports Home and Recent Apps presses to a listener by listening for the system's
 * close-system-dialogs broadcast and reading its "reason" extra. setListener creates the receiver,
 * startWatching registers it on the given context and stopWatching unregisters it, so setListener
 * must come first or the other two do nothing.
 */
package com.quameto.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class HomeWatcher {

    private Context context;
    private IntentFilter filter;
    private HomeKeyListener listener;
    private HomeReceiver receiver;

    public HomeWatcher(Context con) {
        this.context = con;
        this.filter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
    }

    public void setListener(HomeKeyListener listener) {
        this.listener = listener;
        if (this.receiver == null) {
            this.receiver = new HomeReceiver();
        }
    }

    public void startWatching() {
        if (this.receiver != null) {
            this.context.registerReceiver(this.receiver, this.filter);
        }
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException, so each
     * call needs an earlier matching startWatching.
     */
    public void stopWatching() {
        if (this.receiver != null) {
            this.context.unregisterReceiver(this.receiver);
        }
    }

    public interface HomeKeyListener {
        public void onHomeKey();

        public void onRecentApps();
    }

    class HomeReceiver extends BroadcastReceiver {
        final String globalActionsValue = "globalactions";
        final String homeKeyValue = "homekey";
        final String reasonKey = "reason";
        final String recentAppsValue = "recentapps";

        HomeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!action.equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
                return;
            }
            // Broadcasts without a reason, or with a reason other than "homekey" or "recentapps",
            // reach no listener method.
            String sr = intent.getStringExtra("reason");
            if (sr == null) {
                return;
            }
            Log.e("HomeWatcher", "action:" + action + ",reason:" + sr);
            if (HomeWatcher.this.listener != null) {
                if (sr.equals("homekey")) {
                    HomeWatcher.this.listener.onHomeKey();
                } else if (sr.equals("recentapps")) {
                    HomeWatcher.this.listener.onRecentApps();
                }
            }
        }
    }
}
