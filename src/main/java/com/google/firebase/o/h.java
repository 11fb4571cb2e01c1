package com.google.firebase.o;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

public class h {
    public static Component<?> a(String name, String version) {
        return Component.intoSet(f.a(name, version), f.class);
    }

    /**
     * The version is computed by the extractor from the container's Context when the component is
     * created, hence the declared Context dependency.
     */
    public static Component<?> b(String name, a_2<Context> extractor) {
        Component.Builder builder = Component.intoSetBuilder(f.class);
        builder.add(Dependency.required(Context.class));
        builder.factory(g.b(name, extractor));
        return builder.build();
    }

    static f access$000(String name, a_2 extractor, ComponentContainer container) {
        return f.a(name, extractor.a((Context) container.get(Context.class)));
    }

    public interface a_2<T> {
        String a(T value);
    }
}
