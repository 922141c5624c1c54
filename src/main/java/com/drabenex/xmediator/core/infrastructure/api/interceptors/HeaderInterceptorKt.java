/*
 * Shared header-name constants. PacingInterceptor reads the placement id header from outgoing
 * requests so it can track pacing per placement.
 */
package com.drabenex.xmediator.core.infrastructure.api.interceptors;

public final class HeaderInterceptorKt {
    public static final String HEADER_X3M_PLACEMENT_ID = "x3m-placement-id";
    public static final String HEADER_X3M_USER_ID = "x3m-user-id";
    public static final String HEADER_X3M_COUNTRY_ISO = "x3m-country-iso";
    public static final String HEADER_X3M_SESSION_ID = "x3m-session-id";
    public static final String HEADER_X3M_ADTYPE = "x3m-adtype";
}
