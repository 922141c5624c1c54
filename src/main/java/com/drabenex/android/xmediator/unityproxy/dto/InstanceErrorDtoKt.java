/*
 * Flattens an InstanceError into an InstanceErrorDto made of a numeric type, the message and the
 * optional fields that only some error kinds carry. Each helper checks one subtype and returns its
 * field, or null for any other kind. LoadFailed fills the adapter code, error name and reason;
 * InvalidConfiguration fills the key; Skipped fills the skipped reason.
 */
package com.drabenex.android.xmediator.unityproxy.dto;

import com.drabenex.xmediator.core.api.entities.InstanceError;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.Intrinsics;

public final class InstanceErrorDtoKt {

    public static final InstanceErrorDto toInstanceErrorDto(InstanceError error) {
        // The argument order follows InstanceErrorDto's constructor: type, message, adapter code,
        // error name, reason, configuration key, skipped reason.
        return new InstanceErrorDto(toErrorType(error), error.getMessage(), toAdapterCode(error), toErrorName(error),
                toErrorReason(error), toInvalidConfigurationKey(error), toSkippedReason(error));
    }

    /**
     * Each kind has a fixed code that does not follow branch order: Timeout is 2 though it is
     * tested late, UnsupportedType is 7 and Skipped is 8. Changing any value changes what users of
     * the DTO receive.
     */
    private static final int toErrorType(InstanceError error) {
        int type;
        // Kinds that carry data are matched by subclass with instanceof; singleton kinds are
        // compared with areEqual.
        if (error instanceof InstanceError.LoadFailed) {
            type = 0;
        } else if (Intrinsics.areEqual(error, InstanceError.InitTimeout.INSTANCE)) {
            type = 1;
        } else if (Intrinsics.areEqual(error, InstanceError.InitializationFailed.INSTANCE)) {
            type = 3;
        } else if (Intrinsics.areEqual(error, InstanceError.InvalidClassname.INSTANCE)) {
            type = 4;
        } else if (error instanceof InstanceError.InvalidConfiguration) {
            type = 5;
        } else if (Intrinsics.areEqual(error, InstanceError.ReinitializationUnsupported.INSTANCE)) {
            type = 6;
        } else if (error instanceof InstanceError.Skipped) {
            type = 8;
        } else if (Intrinsics.areEqual(error, InstanceError.Timeout.INSTANCE)) {
            type = 2;
        } else if (Intrinsics.areEqual(error, InstanceError.Unexpected.INSTANCE)) {
            type = 9;
        } else {
            if (!Intrinsics.areEqual(error, InstanceError.UnsupportedType.INSTANCE)) {
                // An InstanceError outside the known kinds throws rather than getting a default
                // code.
                throw new NoWhenBranchMatchedException();
            }
            type = 7;
        }
        return type;
    }

    private static final String toErrorName(InstanceError error) {
        return error instanceof InstanceError.LoadFailed ? ((InstanceError.LoadFailed) error).getErrorName() : null;
    }

    private static final Integer toAdapterCode(InstanceError error) {
        return error instanceof InstanceError.LoadFailed ? ((InstanceError.LoadFailed) error).getAdapterCode() : null;
    }

    private static final String toErrorReason(InstanceError error) {
        return error instanceof InstanceError.LoadFailed ? ((InstanceError.LoadFailed) error).getReason() : null;
    }

    private static final String toInvalidConfigurationKey(InstanceError error) {
        return error instanceof InstanceError.InvalidConfiguration
                ? ((InstanceError.InvalidConfiguration) error).getKey() : null;
    }

    private static final String toSkippedReason(InstanceError error) {
        return error instanceof InstanceError.Skipped ? ((InstanceError.Skipped) error).getReason() : null;
    }
}
