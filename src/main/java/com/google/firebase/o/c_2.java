package com.google.firebase.o;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class c_2 implements i {
    private final String a;
    private final d b;

    c_2(Set<f> set, d registry) {
        // Built once from the set; the registry part is joined afresh on each a() call.
        a = d(set);
        this.b = registry;
    }

    public static Component<i> b() {
        Component.Builder builder = Component.builder(i.class);
        builder.add(Dependency.setOf(f.class));
        builder.factory(b_2.b());
        return builder.build();
    }

    static i access$000(ComponentContainer container) {
        return new c_2(container.setOf(f.class), d.a());
    }

    // joins entries as "b/c" pairs separated by spaces
    private static String d(Set<f> set) {
        // Example: entries (x,1) and (y,2) give "x/1 y/2"; an empty set gives no text.
        StringBuilder builder = new StringBuilder();
        Iterator<f> iterator = set.iterator();
        while (iterator.hasNext()) {
            f info = iterator.next();
            builder.append(info.b());
            builder.append('/');
            builder.append(info.c());
            if (iterator.hasNext()) {
                builder.append(' ');
            }
        }
        return builder.toString();
    }

    @Override
    public String a() {
        // Skipped when empty so no trailing space follows the base string.
        if (b.b().isEmpty()) {
            return a;
        }
        return a + " " + d(b.b());
    }
}
