package com.google.firebase.l;

import java.util.concurrent.ThreadFactory;

final class c_2 implements ThreadFactory {
    /**
     * Stateless shared factory; every thread it makes gets the same fixed name.
     */
    private static final c_2 a = new c_2();

    private c_2() {}

    public static ThreadFactory a() {
        return a;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return d.access$200(runnable);
    }
}
