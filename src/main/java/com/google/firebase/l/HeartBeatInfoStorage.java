package com.google.firebase.l;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Heartbeat storage: the time of the last heartbeat of each SDK, and the global one, in
 * SharedPreferences.
 */
class HeartBeatInfoStorage {
    private static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000L;
    private static final String GLOBAL_KEY = "fire-global";
    private final SharedPreferences sharedPreferences;

    private HeartBeatInfoStorage(SharedPreferences preferences) {
        this.sharedPreferences = preferences;
    }

    static HeartBeatInfoStorage create(Context context) {
        return new HeartBeatInfoStorage(context.getSharedPreferences("FirebaseAppHeartBeat", Context.MODE_PRIVATE));
    }

    synchronized boolean shouldSendSdkHeartBeat(String sdkName, long millis) {
        return shouldSendHeartBeat(sdkName, millis);
    }

    synchronized boolean shouldSendGlobalHeartBeat(long millis) {
        return shouldSendHeartBeat(GLOBAL_KEY, millis);
    }

    // Due when no heartbeat was stored for the key within a day; a due heartbeat stores its time.
    private boolean shouldSendHeartBeat(String key, long millis) {
        if (sharedPreferences.contains(key) && millis - sharedPreferences.getLong(key, 0) < ONE_DAY_MILLIS) {
            return false;
        }
        sharedPreferences.edit().putLong(key, millis).apply();
        return true;
    }
}
