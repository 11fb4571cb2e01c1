/*
 * Builds components that add a LibraryVersion to the container's set. create fixes both strings at
 * once. fromContext defers the version: LibraryVersionFactory later calls fromContainer, which
 * passes the container's Context to the extractor.
 */
package com.google.firebase.o;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

public class LibraryVersionComponent {
    public static Component<?> create(String name, String version) {
        // The value is known now, so this component declares no dependencies.
        return Component.intoSet(LibraryVersion.create(name, version), LibraryVersion.class);
    }

    /**
     * The version is computed by the extractor from the container's Context when the component is
     * created, hence the declared Context dependency.
     */
    public static Component<?> fromContext(String name, VersionExtractor<Context> extractor) {
        Component.Builder builder = Component.intoSetBuilder(LibraryVersion.class);
        builder.add(Dependency.required(Context.class));
        builder.factory(LibraryVersionFactory.of(name, extractor));
        return builder.build();
    }

    static LibraryVersion fromContainer(String name, VersionExtractor extractor, ComponentContainer container) {
        return LibraryVersion.create(name, extractor.extract(container.get(Context.class)));
    }

    /**
     * Receives the dependency the component declared and returns the version text that is stored
     * with the name.
     */
    public interface VersionExtractor<T> {
        String extract(T value);
    }
}
