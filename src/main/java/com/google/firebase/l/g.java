package com.google.firebase.l;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Heartbeat storage: the time of the last heartbeat of each SDK, and the global one, in
 * SharedPreferences.
 */
class g {
    private static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000L;
    private static final String GLOBAL_KEY = "fire-global";
    private final SharedPreferences a;

    private g(SharedPreferences preferences) {
        this.a = preferences;
    }

    static g a(Context context) {
        return new g(context.getSharedPreferences("FirebaseAppHeartBeat", Context.MODE_PRIVATE));
    }

    synchronized boolean d(String sdkName, long millis) {
        return b(sdkName, millis);
    }

    synchronized boolean c(long millis) {
        return b(GLOBAL_KEY, millis);
    }

    // Due when no heartbeat was stored for the key within a day; a due heartbeat stores its time.
    private boolean b(String key, long millis) {
        if (a.contains(key) && millis - a.getLong(key, 0) < ONE_DAY_MILLIS) {
            return false;
        }
        a.edit().putLong(key, millis).apply();
        return true;
    }
}
