/*
 * Converts a core prebid result into the DTO sent to Unity; both branches copy the bidder name,
 * bid id, latency passed through a_2.q, and extras, and differ only in code, eCPM and error.
 */
package com.drabenex.android.xmediator.unityproxy.dto;

import com.drabenex.xmediator.core.api.entities.PrebidResult;

import h7.a_2;

import kotlin.NoWhenBranchMatchedException;

public final class PrebidResultDtoKt {
    public static final PrebidResultDto toPrebidResultDto(PrebidResult prebidResult) {
        PrebidResultDto dto;
        if (prebidResult instanceof PrebidResult.SuccessResult) {
            dto = new PrebidResultDto(0, prebidResult.getBidderName(), prebidResult.getBidId(), a_2.q(prebidResult.getLatencyInMillis()), prebidResult.getExtras(), ((PrebidResult.SuccessResult)prebidResult).getBidEcpm(), (InstanceErrorDto)null);
        } else {
            if (!(prebidResult instanceof PrebidResult.FailureResult)) {
                throw new NoWhenBranchMatchedException();
            }

            // Failure passes -1 with a null eCPM and an error DTO; success is the mirror, 0 with
            // the bid eCPM and a null error.
            dto = new PrebidResultDto(-1, prebidResult.getBidderName(), prebidResult.getBidId(), a_2.q(prebidResult.getLatencyInMillis()), prebidResult.getExtras(), null, InstanceErrorDtoKt.toInstanceErrorDto(((PrebidResult.FailureResult)prebidResult).getError()));
        }

        return dto;
    }
}
