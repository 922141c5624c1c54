package com.drabenex.xmediator.healthcheck.infrastructure.trackers;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Obtains the Crashlytics instance reflectively; null when it cannot be resolved.
final class FirebaseCrashlyticsLookup extends Lambda<Object> implements Function0<Object> {
    public static final FirebaseCrashlyticsLookup instance = new FirebaseCrashlyticsLookup();

    FirebaseCrashlyticsLookup() {
        super(0);
    }

    @Override
    public final Object invoke() {
        Object objValueOf;
        try {
            // getInstance is called as a static method, so the receiver is null. A null result
            // here makes both helper methods do nothing. The class is looked up by name, so a host
            // without Crashlytics gets null here instead of a NoClassDefFoundError.
            objValueOf = Class.forName("com.google.firebase.crashlytics.FirebaseCrashlytics").getMethod("getInstance", new Class[0]).invoke(null, new Object[0]);
        } catch (Exception e) {
            objValueOf = null;
        }
        return objValueOf;
    }
}
