/*
 * Holds a country and a user id, rejecting null for either, and renders them as one string.
 */
package com.drabenex.xmediator.core.utils.logging;

import kotlin.jvm.internal.Intrinsics;

public final class Metadata {

    private final String country;
    private final String userId;

    public Metadata(String country, String userId) {
        Intrinsics.checkNotNullParameter(country, "country");
        Intrinsics.checkNotNullParameter(userId, "userId");
        this.country = country;
        this.userId = userId;
    }

    @Override
    public String toString() {
        // For country "AR" and user id "u7" this gives "AR u7".
        return this.country + " " + this.userId;
    }
}
