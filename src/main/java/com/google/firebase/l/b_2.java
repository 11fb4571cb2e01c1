package com.google.firebase.l;

import com.google.firebase.components.h;

final class b_2 implements h {
    /**
     * Stateless, so one shared instance serves every registration of the f component.
     */
    private static final b_2 a = new b_2();

    private b_2() {}

    public static h b() {
        return a;
    }

    @Override
    public Object a(com.google.firebase.components.e container) {
        return d.access$000(container);
    }
}
