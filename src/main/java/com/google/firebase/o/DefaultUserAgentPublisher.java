/*
 * Builds a user-agent string from library versions. The LibraryVersion set from the component
 * container is joined once, at construction. Each getUserAgent call then appends the versions
 * currently held by the global registrar. fromContainer pairs the container's set with the
 * registrar's singleton.
 */
package com.google.firebase.o;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class DefaultUserAgentPublisher implements UserAgentPublisher {
    private final String libraryVersionsUserAgent;
    private final GlobalLibraryVersionRegistrar globalRegistrar;

    DefaultUserAgentPublisher(Set<LibraryVersion> set, GlobalLibraryVersionRegistrar registry) {
        // Built once from the set; the registry part is joined afresh on each getUserAgent() call.
        libraryVersionsUserAgent = toUserAgent(set);
        this.globalRegistrar = registry;
    }

    public static Component<UserAgentPublisher> component() {
        Component.Builder builder = Component.builder(UserAgentPublisher.class);
        builder.add(Dependency.setOf(LibraryVersion.class));
        builder.factory(UserAgentPublisherFactory.getInstance());
        return builder.build();
    }

    static UserAgentPublisher fromContainer(ComponentContainer container) {
        return new DefaultUserAgentPublisher(container.setOf(LibraryVersion.class), GlobalLibraryVersionRegistrar.getInstance());
    }

    // joins entries as "name/version" pairs separated by spaces
    private static String toUserAgent(Set<LibraryVersion> set) {
        StringBuilder builder = new StringBuilder();
        // Entries follow the set's iteration order, and an empty set yields "".
        Iterator<LibraryVersion> iterator = set.iterator();
        while (iterator.hasNext()) {
            LibraryVersion info = iterator.next();
            builder.append(info.getLibraryName());
            builder.append('/');
            builder.append(info.getVersion());
            // A space goes only between entries, so none trails. For example, a/1 and b/2 give
            // "a/1 b/2".
            if (iterator.hasNext()) {
                builder.append(' ');
            }
        }
        return builder.toString();
    }

    @Override
    public String getUserAgent() {
        // With no registered versions, the string cached at construction is returned as is.
        // Otherwise a space and the registrar's entries are added, so a registered c/3 gives "a/1
        // b/2 c/3".
        if (globalRegistrar.getRegisteredVersions().isEmpty()) {
            return libraryVersionsUserAgent;
        }
        return libraryVersionsUserAgent + " " + toUserAgent(globalRegistrar.getRegisteredVersions());
    }
}
