/*
 * Builds the message for a Loading show error, which RewardedAds logs at info level, not as a
 * warning. The text has the same format as the other show-error messages, so only the log level
 * tells them apart.
 */
package com.weldedor.android.xmediator.core.api;

import com.drabenex.xmediator.core.api.entities.ShowError;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class ShowLoadingLog extends Lambda<String> implements Function0<String> {
    final ShowError error;
    final String placementId;

    ShowLoadingLog(String placementId, ShowError showError) {
        super(0);
        this.placementId = placementId;
        this.error = showError;
    }

    @Override
    public final String invoke() {
        return "Show error for placementId " + this.placementId + ": " + this.error;
    }
}
