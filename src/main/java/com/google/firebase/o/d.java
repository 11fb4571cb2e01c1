package com.google.firebase.o;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The global registry of library versions, for libraries that are not registered as components.
 */
public class d {
    private static final d a = new d();
    private final Set<f> b = new HashSet<>();

    public static d a() {
        return a;
    }

    public void c(String name, String version) {
        synchronized (b) {
            b.add(f.a(name, version));
        }
    }

    Set<f> b() {
        synchronized (b) {
            return Collections.unmodifiableSet(new HashSet<>(b));
        }
    }
}
