/*
 * Converts a core network initialization result into the DTO sent to Unity: a success flag, the
 * network name, and an error DTO only on failure.
 */
package com.drabenex.android.xmediator.unityproxy.dto;

import com.drabenex.xmediator.core.api.entities.NetworkInitResult;

import kotlin.NoWhenBranchMatchedException;

public final class NetworkInitResultDtoKt {
    public static final NetworkInitResultDto toNetworkInitResultDto(NetworkInitResult networkInitResult) {
        NetworkInitResultDto dto;
        if (networkInitResult instanceof NetworkInitResult.Success) {
            dto = new NetworkInitResultDto(true, networkInitResult.getName(), (InstanceErrorDto)null);
        } else {
            // Any other subtype, or a null argument, fails both instanceof checks and ends here,
            // so a new result kind needs its own branch.
            if (!(networkInitResult instanceof NetworkInitResult.Failure)) {
                throw new NoWhenBranchMatchedException();
            }

            dto = new NetworkInitResultDto(false, networkInitResult.getName(), InstanceErrorDtoKt.toInstanceErrorDto(((NetworkInitResult.Failure)networkInitResult).getError()));
        }

        return dto;
    }
}
