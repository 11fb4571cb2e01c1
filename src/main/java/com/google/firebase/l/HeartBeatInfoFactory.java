/*
 * Adapts the component framework's factory callback to DefaultHeartBeatInfo: create passes the
 * container straight to fromContainer, which takes the Context and the HeartBeatConsumer set from
 * it.
 */
package com.google.firebase.l;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

final class HeartBeatInfoFactory implements ComponentFactory {
    /**
     * Stateless, so one shared instance serves every registration of the HeartBeatInfo component.
     */
    private static final HeartBeatInfoFactory INSTANCE = new HeartBeatInfoFactory();

    private HeartBeatInfoFactory() {}

    public static ComponentFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public Object create(ComponentContainer container) {
        return DefaultHeartBeatInfo.fromContainer(container);
    }
}
