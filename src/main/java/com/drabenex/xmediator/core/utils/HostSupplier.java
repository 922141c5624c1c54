/*
 * Holds two process-wide host strings, an API base host and a logger host, readable and
 * replaceable through static accessors that all callers share.
 */
package com.drabenex.xmediator.core.utils;

import kotlin.jvm.internal.Intrinsics;

public final class HostSupplier {

    public static final HostSupplier INSTANCE = new HostSupplier();
    private static String host = "https://api.mediation.example/";
    private static String loggerHost = "https://logs.collector.solarwinds.com";

    private HostSupplier() {
    }

    public static final String getHost() {
        return host;
    }

    public static final String getLoggerHost() {
        return loggerHost;
    }

    public static final void setHost(String value) {
        // Null is rejected before assignment, so getHost never returns null.
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        host = value;
    }

    public static final void setLoggerHost(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        loggerHost = value;
    }
}
