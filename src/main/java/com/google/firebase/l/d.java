package com.google.firebase.l;

import android.content.Context;

import com.google.firebase.components.q;
import com.google.firebase.components.w;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class d implements f {
    private static final ThreadFactory b = c_2.a();
    private com.google.firebase.m.b_2<g> a;

    d(Context context, Set<e> set) {
        this(new w(com.google.firebase.l.a_2.a(context)), set,
                new ThreadPoolExecutor(0, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue(), b));
    }

    d(com.google.firebase.m.b_2<g> storageProvider, Set<e> set, Executor executor) {
        a = storageProvider;
    }

    /**
     * Component definition for f; its instances are built through b_2 from the container's Context
     * and e set.
     */
    public static com.google.firebase.components.d<f> b() {
        com.google.firebase.components.d.b_2 builder = com.google.firebase.components.d.a(f.class);
        builder.b(q.h(Context.class));
        builder.b(q.i(e.class));
        builder.e(b_2.b());
        return builder.c();
    }

    static f access$000(com.google.firebase.components.e container) {
        return new d(container.a(Context.class), container.b(e.class));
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
