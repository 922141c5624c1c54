/*
 * Builds the warning message for show errors that are neither NotRequested nor Loading. The text
 * combines the placementId with the error's toString; for the show overload without a placement,
 * the placementId is empty.
 */
package com.weldedor.android.xmediator.core.api;

import com.drabenex.xmediator.core.api.entities.ShowError;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class ShowFailedLog extends Lambda<String> implements Function0<String> {
    final ShowError error;
    final String placementId;

    ShowFailedLog(String placementId, ShowError showError) {
        super(0);
        this.placementId = placementId;
        this.error = showError;
    }

    @Override
    public final String invoke() {
        return "Show error for placementId " + this.placementId + ": " + this.error;
    }
}
