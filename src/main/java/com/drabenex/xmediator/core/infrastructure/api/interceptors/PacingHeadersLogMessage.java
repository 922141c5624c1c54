/*
 * Lazily formats the warning logged when a response carries pacing headers, showing the parsed
 * timeout and the placement id that the pacing interceptor passes in.
 */
package com.drabenex.xmediator.core.infrastructure.api.interceptors;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PacingHeadersLogMessage extends Lambda<String> implements Function0<String> {
    final Long pacingTimeout;
    final String placementId;

    @Override
    public final String invoke() {
        return "Pacing headers: pacingTimeout = " + this.pacingTimeout + ", placementId = " + this.placementId;
    }

    PacingHeadersLogMessage(Long pacingTimeout, String placementId) {
        super(0);
        this.pacingTimeout = pacingTimeout;
        this.placementId = placementId;
    }
}
