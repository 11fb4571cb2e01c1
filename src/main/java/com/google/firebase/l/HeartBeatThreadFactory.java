/*
 * Singleton ThreadFactory that hands each Runnable to DefaultHeartBeatInfo.newThread, which names
 * every heartbeat pool thread heartbeat-information-executor.
 */
package com.google.firebase.l;

import java.util.concurrent.ThreadFactory;

final class HeartBeatThreadFactory implements ThreadFactory {
    private static final HeartBeatThreadFactory INSTANCE = new HeartBeatThreadFactory();

    private HeartBeatThreadFactory() {}

    public static ThreadFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return DefaultHeartBeatInfo.newThread(runnable);
    }
}
