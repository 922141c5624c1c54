/*
 * Immutable pair of an optional user id and custom properties, whose toString prints both inside
 * square brackets.
 */
package com.drabenex.xmediator.core.api.entities;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class UserProperties {
    private final String userId;
    private final CustomProperties customProperties;

    public UserProperties(String userId, CustomProperties customProperties) {
        this.userId = userId;
        this.customProperties = customProperties;
    }

    // Each bit set in mask replaces the matching argument with its default value.
    public UserProperties(String userId, CustomProperties customProperties, int mask, DefaultConstructorMarker marker) {
        // Unlike the user id, which defaults to null, bit 2 substitutes a new empty
        // CustomProperties. So the no-argument constructor, mask 3, gives a null userId but
        // non-null custom properties.
        this((mask & 1) != 0 ? null : userId,
            (mask & 2) != 0 ? new CustomProperties() : customProperties);
    }

    public UserProperties() {
        this(null, null, 3, null);
    }

    public final CustomProperties getCustomProperties() {
        return customProperties;
    }

    public final String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        // A null user id appears as the text null, and customProperties is printed with its own
        // toString.
        return "[userId = " + userId + ", customProperties = " + customProperties + "]";
    }
}
