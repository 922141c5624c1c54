/*
 * A zero-argument Kotlin function object whose single shared instance is the initializer for the
 * lazy addMetadata handle in BugsnagHelper, so the lookup runs only when that handle is first
 * read.
 */
package com.drabenex.xmediator.healthcheck.infrastructure.trackers;

import java.lang.reflect.Method;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Resolves Bugsnag.addMetadata reflectively; null when Bugsnag is not available.
final class BugsnagAddMetadataLookup extends Lambda<Method> implements Function0<Method> {
    public static final BugsnagAddMetadataLookup instance = new BugsnagAddMetadataLookup();

    BugsnagAddMetadataLookup() {
        // Arity 0 tells the Kotlin Lambda base that this function takes no arguments, matching
        // Function0.
        super(0);
    }

    @Override
    public final Method invoke() {
        Method objValueOf;
        try {
            // getMethod matches exact public parameter types, so only addMetadata(String, String,
            // Object) is found.
            objValueOf = Class.forName("com.bugsnag.android.Bugsnag").getMethod("addMetadata", String.class, String.class, Object.class);
        } catch (Exception e) {
            // A missing class and a missing overload both end here.
            objValueOf = null;
        }
        return objValueOf;
    }
}
