/*
 * Supplies heartbeat storage for a Context, building a new HeartBeatInfoStorage through
 * DefaultHeartBeatInfo.createStorage on each get().
 */
package com.google.firebase.l;

import android.content.Context;

import com.google.firebase.inject.Provider;

final class HeartBeatStorageProvider implements Provider {
    private final Context context;

    private HeartBeatStorageProvider(Context context) {
        this.context = context;
    }

    public static Provider of(Context context) {
        return new HeartBeatStorageProvider(context);
    }

    @Override
    public Object get() {
        // Provider is used raw here, so callers receive an Object.
        return DefaultHeartBeatInfo.createStorage(context);
    }
}
