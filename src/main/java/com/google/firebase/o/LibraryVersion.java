/*
 * An immutable name and version pair whose equality and hash use both strings, so a set of them,
 * as in the global registrar, keeps one entry for each distinct pair.
 */
package com.google.firebase.o;

/**
 * A library's name and version.
 */
public final class LibraryVersion {
    private final String libraryName;
    private final String version;

    private LibraryVersion(String name, String version) {
        this.libraryName = name;
        this.version = version;
    }

    public static LibraryVersion create(String name, String version) {
        return new LibraryVersion(name, version);
    }

    public String getLibraryName() {
        return libraryName;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public boolean equals(Object other) {
        // Both fields must match; the instanceof test also makes null or another type unequal.
        return other instanceof LibraryVersion && libraryName.equals(((LibraryVersion) other).libraryName)
                && version.equals(((LibraryVersion) other).version);
    }

    @Override
    public int hashCode() {
        // Mixes both hashes, so pairs that are equal under equals always get equal hashes.
        return libraryName.hashCode() * 31 + version.hashCode();
    }
}
