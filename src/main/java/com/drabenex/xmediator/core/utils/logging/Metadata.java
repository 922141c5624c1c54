package com.drabenex.xmediator.core.utils.logging;

import x6.Intrinsics;

public final class Metadata {

    private final String country;
    private final String userId;

    public Metadata(String country, String userId) {
        Intrinsics.f(country, "country");
        Intrinsics.f(userId, "userId");
        this.country = country;
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Example: country "AR" and userId "42" give "AR 42".
        return this.country + " " + this.userId;
    }
}
