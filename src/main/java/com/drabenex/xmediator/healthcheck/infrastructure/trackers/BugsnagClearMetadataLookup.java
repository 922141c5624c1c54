/*
 * A zero-argument Kotlin function object whose shared instance initializes BugsnagHelper's lazy
 * clearMetadata handle, so the lookup runs only on first use.
 */
package com.drabenex.xmediator.healthcheck.infrastructure.trackers;

import java.lang.reflect.Method;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Resolves Bugsnag.clearMetadata reflectively; null when Bugsnag is not available.
final class BugsnagClearMetadataLookup extends Lambda<Method> implements Function0<Method> {
    public static final BugsnagClearMetadataLookup instance = new BugsnagClearMetadataLookup();

    BugsnagClearMetadataLookup() {
        super(0);
    }

    @Override
    public final Method invoke() {
        Method objValueOf;
        try {
            // getMethod needs this exact public (String, String) signature; BugsnagHelper later
            // passes a section name and a key.
            objValueOf = Class.forName("com.bugsnag.android.Bugsnag").getMethod("clearMetadata", String.class, String.class);
        } catch (Exception e) {
            // The null makes BugsnagHelper skip the clear call.
            objValueOf = null;
        }
        return objValueOf;
    }
}
