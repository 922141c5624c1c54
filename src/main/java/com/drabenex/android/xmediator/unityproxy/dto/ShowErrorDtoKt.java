/*
 * Maps a core ShowError to a ShowErrorDto: toErrorType picks the int code, the message is copied
 * as is, and the adapter code and error name are read only when the error is a ShowFailed,
 * otherwise left null.
 */
package com.drabenex.android.xmediator.unityproxy.dto;

import com.drabenex.xmediator.core.api.entities.ShowError;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.Intrinsics;

public final class ShowErrorDtoKt {
    public static final ShowErrorDto toDto(ShowError showError) {
        // The type is resolved first, so a null or unknown ShowError throws
        // NoWhenBranchMatchedException here before getMessage is reached.
        int errorType = toErrorType(showError);
        String message = showError.getMessage();
        Integer adapterCode;
        if (showError instanceof ShowError.ShowFailed) {
            ShowError.ShowFailed showFailed = (ShowError.ShowFailed)showError;
            adapterCode = showFailed.getAdapterCode();
        } else {
            adapterCode = null;
        }

        String errorName;
        if (showError instanceof ShowError.ShowFailed) {
            ShowError.ShowFailed showFailed = (ShowError.ShowFailed)showError;
            errorName = showFailed.getErrorName();
        } else {
            errorName = null;
        }

        return new ShowErrorDto(errorType, message, adapterCode, errorName);
    }

    /**
     * Matches the singleton cases by equality and ShowFailed by type, since it carries per-failure
     * data; for example ShowError.Loading.INSTANCE yields 2 and any ShowFailed instance yields 3.
     */
    private static final int toErrorType(ShowError showError) {
        int errorType;
        if (Intrinsics.areEqual(showError, ShowError.NotRequested.INSTANCE)) {
            errorType = ShowErrorDto.NotRequested;
        } else if (Intrinsics.areEqual(showError, ShowError.NoLongerAvailable.INSTANCE)) {
            errorType = ShowErrorDto.NoLongerAvailable;
        } else if (Intrinsics.areEqual(showError, ShowError.Loading.INSTANCE)) {
            errorType = ShowErrorDto.Loading;
        } else if (showError instanceof ShowError.ShowFailed) {
            errorType = ShowErrorDto.ShowFailed;
        } else {
            if (!Intrinsics.areEqual(showError, ShowError.AlreadyUsed.INSTANCE)) {
                throw new NoWhenBranchMatchedException();
            }

            errorType = ShowErrorDto.AlreadyUsed;
        }

        return errorType;
    }
}
