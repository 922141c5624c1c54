/*
 * Maps each internal instance result variant to the matching public InstanceResult. The embedded
 * information of every variant is converted with InternalInstanceInformationKt.toPublic.
 */
package com.drabenex.xmediator.core.domain.waterfall.entities.result;

import com.drabenex.xmediator.core.api.entities.InstanceResult;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public final class InternalInstanceResultKt {
    public static final InstanceResult toPublic(InternalInstanceResult result) {
        InstanceResult instanceResult;
        Intrinsics.checkNotNullParameter(result, "<this>");
        // Success keeps its latency and creative id, and Failure keeps its latency and error.
        if (result instanceof InternalInstanceResult.Success) {
            instanceResult = new InstanceResult.Success(InternalInstanceInformationKt.toPublic(result.getInformation()), ((InternalInstanceResult.Success) result).getLatency_UwyO8pc(), ((InternalInstanceResult.Success) result).getCreativeId(), null);
        } else if (result instanceof InternalInstanceResult.Failure) {
            instanceResult = new InstanceResult.Failure(InternalInstanceInformationKt.toPublic(result.getInformation()), ((InternalInstanceResult.Failure) result).getLatency_UwyO8pc(), ((InternalInstanceResult.Failure) result).getError(), null);
        } else if (result instanceof InternalInstanceResult.Unused) {
            // Unused results carry only the instance information, with no latency.
            instanceResult = new InstanceResult.Unused(InternalInstanceInformationKt.toPublic(result.getInformation()));
        } else {
            // Only a subtype other than these three reaches this branch, and it throws
            // NoWhenBranchMatchedException instead of returning null.
            throw new NoWhenBranchMatchedException();
        }

        return instanceResult;
    }
}
