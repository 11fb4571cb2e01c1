package com.google.firebase.o;

/**
 * Publishes the user agent: the "name/version" of every registered library.
 */
public interface UserAgentPublisher {
    String getUserAgent();
}
