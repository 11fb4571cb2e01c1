/*
 * Keeps a library name and a version extractor for each registration. On create it passes both,
 * together with the container, to LibraryVersionComponent.fromContainer, so the version is read
 * only when the container builds the component.
 */
package com.google.firebase.o;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

final class LibraryVersionFactory implements ComponentFactory {
    private final String name;
    private final LibraryVersionComponent.VersionExtractor extractor;

    private LibraryVersionFactory(String name, LibraryVersionComponent.VersionExtractor extractor) {
        this.name = name;
        this.extractor = extractor;
    }

    public static ComponentFactory of(String name, LibraryVersionComponent.VersionExtractor extractor) {
        return new LibraryVersionFactory(name, extractor);
    }

    @Override
    public Object create(ComponentContainer container) {
        return LibraryVersionComponent.fromContainer(name, extractor, container);
    }
}
