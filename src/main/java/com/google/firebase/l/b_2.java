package com.google.firebase.l;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

final class b_2 implements ComponentFactory {
    /**
     * Stateless, so one shared instance serves every registration of the f component.
     */
    private static final b_2 a = new b_2();

    private b_2() {}

    public static ComponentFactory b() {
        return a;
    }

    @Override
    public Object create(ComponentContainer container) {
        return d.access$000(container);
    }
}
