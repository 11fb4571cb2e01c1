package com.google.firebase.o;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

final class g implements ComponentFactory {
    private final String a;
    private final h.a_2 b;

    private g(String name, h.a_2 extractor) {
        this.a = name;
        this.b = extractor;
    }

    public static ComponentFactory b(String name, h.a_2 extractor) {
        return new g(name, extractor);
    }

    @Override
    public Object create(ComponentContainer container) {
        return h.access$000(a, b, container);
    }
}
