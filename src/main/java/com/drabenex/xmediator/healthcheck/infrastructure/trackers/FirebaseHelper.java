/*
 * Asks Crashlytics whether the previous run crashed and sets Crashlytics custom keys, all through
 * reflection. The Crashlytics instance is fetched lazily once. setCustomKey is resolved lazily
 * from that instance's runtime class, so its first use also triggers the instance lookup.
 * didCrashOnPreviousExecution instead repeats its method lookup on every call. When the instance
 * or a method is missing, setCustomKey does nothing and didCrashOnPreviousExecution returns false.
 */
package com.drabenex.xmediator.healthcheck.infrastructure.trackers;

import java.lang.reflect.Method;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FirebaseHelper {

    private final Lazy crashlyticsInstance;

    private final Lazy customKeyMethod;

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public FirebaseHelper() {
        // Resolves setCustomKey on the Crashlytics instance reflectively; null when unavailable.
        final class FirebaseCustomKeyLookup extends Lambda<Method> implements Function0<Method> {
            FirebaseCustomKeyLookup() {
                // Arity 0 matches Function0, the type the lazy initializer expects.
                super(0);
            }

            @Override
            public final Method invoke() {
                Method objValueOf;
                try {
                    // Reads the shared crashlyticsInstance lazy; a null instance leaves the method
                    // null too.
                    Object crashlytics = FirebaseHelper.this.getCrashlytics();
                    // Only a public setCustomKey(String, String) on the runtime class matches;
                    // overloads with other parameter types are not picked.
                    objValueOf = crashlytics != null ? crashlytics.getClass().getMethod("setCustomKey", String.class, String.class) : null;
                } catch (Exception e) {
                    objValueOf = null;
                }
                return objValueOf;
            }
        }
        this.crashlyticsInstance = LazyKt.lazy(FirebaseCrashlyticsLookup.instance);
        // Neither lookup runs here; the custom-key lookup reaches back into crashlyticsInstance
        // only when it first runs.
        this.customKeyMethod = LazyKt.lazy(new FirebaseCustomKeyLookup());
    }

    /**
     * This lookup is not cached and repeats on each didCrashOnPreviousExecution call.
     */
    private final Method findDidCrashMethod() {
        try {
            Object crashlytics = getCrashlytics();
            if (crashlytics != null) {
                return crashlytics.getClass().getMethod("didCrashOnPreviousExecution", new Class[0]);
            }
            return null;
        } catch (Exception unused) {
            return null;
        }
    }

    private final Object getCrashlytics() {
        return this.crashlyticsInstance.getValue();
    }

    private final Method getCustomKeyMethod() {
        return (Method) this.customKeyMethod.getValue();
    }

    public final boolean didCrashOnPreviousExecution() {
        try {
            Method findDidCrashMethod = findDidCrashMethod();
            // The method is invoked on the same instance it was taken from; a missing method gives
            // null.
            Object objInvoke = findDidCrashMethod != null ? findDidCrashMethod.invoke(getCrashlytics(), new Object[0]) : null;
            // A null or non-Boolean result maps to false, while Boolean.TRUE returns true.
            Boolean bool = objInvoke instanceof Boolean ? (Boolean) objInvoke : null;
            if (bool != null) {
                return bool.booleanValue();
            }
            return false;
        } catch (Exception unused) {
            // Exceptions from invoke, such as InvocationTargetException, also give false.
            return false;
        }
    }

    public final void setCustomKey(String key, String value) {
        // Only key is null-checked; value, which may be null, is passed through unchanged.
        Intrinsics.checkNotNullParameter(key, "key");
        try {
            Result.Companion companion = Result.Companion;
            Method customKeyMethod = getCustomKeyMethod();
            Object objInvoke = customKeyMethod != null ? customKeyMethod.invoke(getCrashlytics(), key, value) : null;
        } catch (Throwable th) {
            // Any Throwable is caught and the built Result is discarded, so callers never see a
            // failure.
            Result.Companion companion2 = Result.Companion;
            ResultKt.createFailure(th);
        }
    }
}
