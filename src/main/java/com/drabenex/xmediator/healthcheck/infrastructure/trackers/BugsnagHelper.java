/*
 * Writes or clears entries in the Bugsnag metadata section "xmed" through reflection. Two lazy
 * fields hold the resolved static methods, and each is looked up at most once, on first use.
 * addMetadata chooses between them by whether the value is null, and any Throwable from the call
 * is caught, so callers never see an error.
 */
package com.drabenex.xmediator.healthcheck.infrastructure.trackers;

import java.lang.reflect.Method;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class BugsnagHelper {

    private final Lazy addMetadataMethod;

    private final Lazy clearMetadataMethod;

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public BugsnagHelper() {
        // Only the initializers are stored here; no reflection runs in the constructor.
        this.addMetadataMethod = LazyKt.lazy(BugsnagAddMetadataLookup.instance);
        this.clearMetadataMethod = LazyKt.lazy(BugsnagClearMetadataLookup.instance);
    }

    private final Method getAddMetadata() {
        return (Method) this.addMetadataMethod.getValue();
    }

    private final Method getClearMetadata() {
        return (Method) this.clearMetadataMethod.getValue();
    }

    public final void addMetadata(String key, String value) {
        Intrinsics.checkNotNullParameter(key, "key");
        try {
            Result.Companion companion = Result.Companion;
            // A null value clears the key instead of setting it.
            Method method = value == null ? BugsnagHelper.this.getClearMetadata() : BugsnagHelper.this.getAddMetadata();
            Object objInvoke = null;
            if (value == null) {
                if (method != null) {
                    // The receiver is null because the resolved Bugsnag methods are called as
                    // static methods.
                    objInvoke = method.invoke(null, "xmed", key);
                }
            } else if (method != null) {
                objInvoke = method.invoke(null, "xmed", key, value);
            }
        } catch (Throwable th) {
            // Reflection failures, including exceptions thrown inside Bugsnag, land here; the
            // Result that is built is not kept.
            Result.Companion companion2 = Result.Companion;
            ResultKt.createFailure(th);
        }
    }
}
