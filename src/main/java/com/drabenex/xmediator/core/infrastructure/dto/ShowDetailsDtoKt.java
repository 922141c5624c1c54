/*
 * Turns domain ShowDetails into a ShowDetailsDto, keeping the two timing values and replacing any
 * ShowError with a snake_case string.
 */
package com.drabenex.xmediator.core.infrastructure.dto;

import com.drabenex.xmediator.core.api.entities.ShowError;
import com.drabenex.xmediator.core.domain.fullscreen.ShowDetails;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.Intrinsics;

public final class ShowDetailsDtoKt {

    public static final ShowDetailsDto toDto(ShowDetails showDetails) {
        Intrinsics.checkNotNullParameter(showDetails, "<this>");
        ShowError showError = showDetails.getShowError();
        // The error string is built only when a show error exists; otherwise the dto gets null.
        return new ShowDetailsDto(showDetails.getTimeToShow(), showDetails.getTimeToClose(), showError != null ? toShowErrorString(showError) : null);
    }

    /**
     * The four singleton errors are matched by equality with their INSTANCE. ShowFailed appends
     * its adapter code and error name after show_failed_, and any other ShowError subtype throws
     * NoWhenBranchMatchedException.
     */
    public static final String toShowErrorString(ShowError showError) {
        String joinAdapterCodeAndError;
        Intrinsics.checkNotNullParameter(showError, "<this>");
        if (Intrinsics.areEqual(showError, ShowError.AlreadyUsed.INSTANCE)) {
            joinAdapterCodeAndError = "already_used";
        } else if (Intrinsics.areEqual(showError, ShowError.Loading.INSTANCE)) {
            joinAdapterCodeAndError = "loading";
        } else if (Intrinsics.areEqual(showError, ShowError.NoLongerAvailable.INSTANCE)) {
            joinAdapterCodeAndError = "no_longer_available";
        } else if (Intrinsics.areEqual(showError, ShowError.NotRequested.INSTANCE)) {
            joinAdapterCodeAndError = "not_requested";
        } else {
            if (!(showError instanceof ShowError.ShowFailed)) {
                throw new NoWhenBranchMatchedException();
            }
            ShowError.ShowFailed showFailed = (ShowError.ShowFailed) showError;
            joinAdapterCodeAndError = "show_failed_" + joinAdapterCodeAndError(showFailed.getAdapterCode(), showFailed.getErrorName());
        }
        return joinAdapterCodeAndError;
    }

    private static final String joinAdapterCodeAndError(Integer adapterCode, String errorName) {
        // Adapter code 3 with error timeout gives 3_timeout, only 3 gives 3, and only timeout
        // gives timeout. When both are null the result is the text null, so the full string
        // becomes show_failed_null.
        return (adapterCode == null || errorName == null) ? adapterCode != null ? String.valueOf(adapterCode) : errorName != null ? errorName : "null" : adapterCode + "_" + errorName;
    }
}
