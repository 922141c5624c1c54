package com.drabenex.xmediator.core.utils;

import x6.l_2;

/**
 * Endpoints are held in static fields, so a setter changes the value for every later caller in the
 * process.
 */
public final class HostSupplier {

    public static final HostSupplier INSTANCE = new HostSupplier();
    /**
     * host ends with '/' but loggerHost does not.
     */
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

    public static final void setHost(String str) {
        l_2.f(str, "<set-?>");
        host = str;
    }

    public static final void setLoggerHost(String str) {
        l_2.f(str, "<set-?>");
        loggerHost = str;
    }
}
