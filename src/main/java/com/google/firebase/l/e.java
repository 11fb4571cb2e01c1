package com.google.firebase.l;

/**
 * A consumer of heartbeats; d takes the set of those registered as components.
 */
public interface e {
}
