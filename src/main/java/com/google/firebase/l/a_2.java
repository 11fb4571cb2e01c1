package com.google.firebase.l;

import android.content.Context;

import com.google.firebase.inject.Provider;

final class a_2 implements Provider {
    private final Context a;

    private a_2(Context context) {
        this.a = context;
    }

    /**
     * Construction only keeps the context; storage is looked up again on every get() call.
     */
    public static Provider a(Context context) {
        return new a_2(context);
    }

    @Override
    public Object get() {
        return d.access$100(a);
    }
}
