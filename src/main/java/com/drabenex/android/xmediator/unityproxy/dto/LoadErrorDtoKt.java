/*
 * Converts a LoadError into a LoadErrorDto by keeping its message and mapping its kind to one of
 * LoadErrorDto's code constants.
 */
package com.drabenex.android.xmediator.unityproxy.dto;

import com.drabenex.xmediator.core.api.entities.LoadError;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.Intrinsics;

public final class LoadErrorDtoKt {

    public static final LoadErrorDto toErrorDto(LoadError error) {
        return new LoadErrorDto(toErrorType(error), error.getMessage());
    }

    private static final int toErrorType(LoadError error) {
        int type;
        if (error instanceof LoadError.RequestFailed) {
            type = LoadErrorDto.RequestFailed;
        } else if (error instanceof LoadError.NoFill) {
            type = LoadErrorDto.NoFill;
        } else {
            // AlreadyUsed is a singleton compared by equality. Any LoadError outside the three
            // known kinds throws NoWhenBranchMatchedException.
            if (!Intrinsics.areEqual(error, LoadError.AlreadyUsed.INSTANCE)) {
                throw new NoWhenBranchMatchedException();
            }
            type = LoadErrorDto.AlreadyUsed;
        }
        return type;
    }
}
