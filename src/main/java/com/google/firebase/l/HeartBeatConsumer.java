package com.google.firebase.l;

/**
 * A consumer of heartbeats; DefaultHeartBeatInfo takes the set of those registered as components.
 */
public interface HeartBeatConsumer {
}
