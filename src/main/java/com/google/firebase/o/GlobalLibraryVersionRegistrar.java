/*
 * Keeps one process-wide set of name and version pairs behind a lock on that set: registerVersion
 * adds to it under the lock and getRegisteredVersions copies it under the same lock.
 */
package com.google.firebase.o;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The global registry of library versions, for libraries that are not registered as components.
 */
public class GlobalLibraryVersionRegistrar {
    private static final GlobalLibraryVersionRegistrar INSTANCE = new GlobalLibraryVersionRegistrar();
    private final Set<LibraryVersion> infos = new HashSet<>();

    public static GlobalLibraryVersionRegistrar getInstance() {
        return INSTANCE;
    }

    public void registerVersion(String name, String version) {
        synchronized (infos) {
            infos.add(LibraryVersion.create(name, version));
        }
    }

    Set<LibraryVersion> getRegisteredVersions() {
        synchronized (infos) {
            // Callers get a read-only snapshot that later registrations cannot change; pairs equal
            // in both fields are held only once.
            return Collections.unmodifiableSet(new HashSet<>(infos));
        }
    }
}
