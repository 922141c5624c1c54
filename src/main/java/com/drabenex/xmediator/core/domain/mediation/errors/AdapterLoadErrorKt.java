/*
 * Converts an internal AdapterLoadError into the public InstanceError. Cases that carry data are
 * matched by type and copy their fields: RequestFailed becomes LoadFailed with adapter code, error
 * name and reason, and Skipped keeps its reason. Singleton cases are compared by equality against
 * their INSTANCE and map one to one, some under a new name, such as ReInitialization to
 * ReinitializationUnsupported.
 */
package com.drabenex.xmediator.core.domain.mediation.errors;

import com.drabenex.xmediator.core.api.entities.InstanceError;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.Intrinsics;

public final class AdapterLoadErrorKt {
    public static final InstanceError toInstanceError(AdapterLoadError error) {
        Intrinsics.checkNotNullParameter(error, "<this>");
        // RequestFailed and Skipped need instanceof because each of their instances differs; every
        // other case is a single object checked with areEqual.
        if (error instanceof AdapterLoadError.RequestFailed) {
            return new InstanceError.LoadFailed(((AdapterLoadError.RequestFailed) error).getAdapterCode(), ((AdapterLoadError.RequestFailed) error).getErrorName(), ((AdapterLoadError.RequestFailed) error).getReason());
        } else if (Intrinsics.areEqual((Object) error, (Object) AdapterLoadError.InitTimeout.INSTANCE)) {
            return InstanceError.InitTimeout.INSTANCE;
        } else {
            if (Intrinsics.areEqual((Object) error, (Object) AdapterLoadError.Timeout.INSTANCE)) {
                return InstanceError.Timeout.INSTANCE;
            }
            if (Intrinsics.areEqual((Object) error, (Object) AdapterLoadError.Initialization.INSTANCE)) {
                return InstanceError.InitializationFailed.INSTANCE;
            }
            if (Intrinsics.areEqual((Object) error, (Object) AdapterLoadError.InvalidConfiguration.INSTANCE)) {
                // The source case is a singleton with no detail to pass on, so the public error
                // gets an empty string argument.
                return new InstanceError.InvalidConfiguration("");
            }
            if (Intrinsics.areEqual((Object) error, (Object) AdapterLoadError.InvalidClassname.INSTANCE)) {
                return InstanceError.InvalidClassname.INSTANCE;
            }
            if (Intrinsics.areEqual((Object) error, (Object) AdapterLoadError.ReInitialization.INSTANCE)) {
                return InstanceError.ReinitializationUnsupported.INSTANCE;
            }
            if (Intrinsics.areEqual((Object) error, (Object) AdapterLoadError.UnsupportedType.INSTANCE)) {
                return InstanceError.UnsupportedType.INSTANCE;
            }
            if (error instanceof AdapterLoadError.Skipped) {
                return new InstanceError.Skipped(((AdapterLoadError.Skipped) error).getReason());
            }
            if (Intrinsics.areEqual((Object) error, (Object) AdapterLoadError.Unexpected.INSTANCE)) {
                return InstanceError.Unexpected.INSTANCE;
            }
            // Reached only for an AdapterLoadError subtype not listed above, so a new case needs
            // its own branch here or the conversion throws.
            throw new NoWhenBranchMatchedException();
        }
    }
}
