/*
 * Decides which heartbeat to report for an SDK by asking HeartBeatInfoStorage whether the SDK's
 * own daily heartbeat and the global one are due. The storage is reached through a Provider that
 * wraps HeartBeatStorageProvider, which calls createStorage with the Context. Each due check also
 * records its time, so a call to getHeartBeatCode uses up whatever heartbeat it reports.
 */
package com.google.firebase.l;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;
import com.google.firebase.components.Lazy;
import com.google.firebase.inject.Provider;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DefaultHeartBeatInfo implements HeartBeatInfo {
    private static final ThreadFactory THREAD_FACTORY = HeartBeatThreadFactory.getInstance();
    private Provider<HeartBeatInfoStorage> storageProvider;

    DefaultHeartBeatInfo(Context context, Set<HeartBeatConsumer> set) {
        // Builds a pool of at most one thread, none kept when idle, whose thread ends after 30
        // idle seconds. Its queue is unbounded, and its threads are named through THREAD_FACTORY.
        this(new Lazy(HeartBeatStorageProvider.of(context)), set,
                new ThreadPoolExecutor(0, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue(), THREAD_FACTORY));
    }

    DefaultHeartBeatInfo(Provider<HeartBeatInfoStorage> storageProvider, Set<HeartBeatConsumer> set, Executor executor) {
        this.storageProvider = storageProvider;
    }

    /**
     * Component definition for HeartBeatInfo; its instances are built through HeartBeatInfoFactory
     * from the container's Context and HeartBeatConsumer set.
     */
    public static Component<HeartBeatInfo> component() {
        Component.Builder builder = Component.builder(HeartBeatInfo.class);
        builder.add(Dependency.required(Context.class));
        builder.add(Dependency.setOf(HeartBeatConsumer.class));
        builder.factory(HeartBeatInfoFactory.getInstance());
        return builder.build();
    }

    static HeartBeatInfo fromContainer(ComponentContainer container) {
        // Takes the Context and the HeartBeatConsumer set from the container, the same two
        // dependencies that component() declares.
        return new DefaultHeartBeatInfo(container.get(Context.class), container.setOf(HeartBeatConsumer.class));
    }

    static HeartBeatInfoStorage createStorage(Context context) {
        return HeartBeatInfoStorage.create(context);
    }

    static Thread newThread(Runnable runnable) {
        return new Thread(runnable, "heartbeat-information-executor");
    }

    @Override
    public HeartBeat getHeartBeatCode(String sdkName) {
        // One timestamp serves both checks, so the SDK key and the global key are compared
        // against, and stamped with, the same time.
        long currentTimeMillis = System.currentTimeMillis();
        // Both checks run before either result is tested, so each due key is stamped. For example,
        // a first call for "a" finds no keys and returns COMBINED. A call for "b" an hour later
        // returns SDK, and a second call for "a" returns NONE.
        boolean sdk = storageProvider.get().shouldSendSdkHeartBeat(sdkName, currentTimeMillis);
        boolean global = storageProvider.get().shouldSendGlobalHeartBeat(currentTimeMillis);
        // both checks passing combine into a single result
        if (sdk && global) {
            return HeartBeat.COMBINED;
        }
        // The global heartbeat can be due while the SDK's is not, for instance for an SDK already
        // stamped today.
        if (global) {
            return HeartBeat.GLOBAL;
        }
        if (sdk) {
            return HeartBeat.SDK;
        }
        return HeartBeat.NONE;
    }
}
