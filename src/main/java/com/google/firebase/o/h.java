package com.google.firebase.o;

import android.content.Context;

import com.google.firebase.components.q;

public class h {
    public static com.google.firebase.components.d<?> a(String name, String version) {
        return com.google.firebase.components.d.g(f.a(name, version), f.class);
    }

    /**
     * The version is computed by the extractor from the container's Context when the component is
     * created, hence the declared Context dependency.
     */
    public static com.google.firebase.components.d<?> b(String name, a_2<Context> extractor) {
        com.google.firebase.components.d.b_2 builder = com.google.firebase.components.d.h(f.class);
        builder.b(q.h(Context.class));
        builder.e(g.b(name, extractor));
        return builder.c();
    }

    static f access$000(String name, a_2 extractor, com.google.firebase.components.e container) {
        return f.a(name, extractor.a((Context) container.a(Context.class)));
    }

    public interface a_2<T> {
        String a(T value);
    }
}
