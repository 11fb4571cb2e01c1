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

public class d implements f {
    private static final ThreadFactory b = c_2.a();
    private Provider<g> a;

    d(Context context, Set<e> set) {
        this(new Lazy(com.google.firebase.l.a_2.a(context)), set,
                new ThreadPoolExecutor(0, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue(), b));
    }

    d(Provider<g> storageProvider, Set<e> set, Executor executor) {
        a = storageProvider;
    }

    /**
     * Component definition for f; its instances are built through b_2 from the container's Context
     * and e set.
     */
    public static Component<f> b() {
        Component.Builder builder = Component.builder(f.class);
        builder.add(Dependency.required(Context.class));
        builder.add(Dependency.setOf(e.class));
        builder.factory(b_2.b());
        return builder.build();
    }

    static f access$000(ComponentContainer container) {
        return new d(container.get(Context.class), container.setOf(e.class));
    }

    static g access$100(Context context) {
        return g.a(context);
    }

    static Thread access$200(Runnable runnable) {
        // The fixed name marks this pool's thread in thread dumps and logs.
        return new Thread(runnable, "heartbeat-information-executor");
    }

    @Override
    public f.a_2 a(String sdkName) {
        // One timestamp is shared by both checks, so they judge the same instant.
        long currentTimeMillis = System.currentTimeMillis();
        boolean sdk = a.get().d(sdkName, currentTimeMillis);
        boolean global = a.get().c(currentTimeMillis);
        // both checks passing combine into a single result
        if (sdk && global) {
            return f.a_2.COMBINED;
        }
        // Reached only after the combined case, so a double pass never returns GLOBAL alone.
        if (global) {
            return f.a_2.GLOBAL;
        }
        if (sdk) {
            return f.a_2.SDK;
        }
        return f.a_2.NONE;
    }
}
