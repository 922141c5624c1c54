/*
 * Converts an internal instance description into the public InstanceInformation by copying its id,
 * name, class name and eCPM, in that constructor order.
 */
package com.drabenex.xmediator.core.domain.waterfall.entities.result;

import com.drabenex.xmediator.core.api.entities.InstanceInformation;

import kotlin.jvm.internal.Intrinsics;

public final class InternalInstanceInformationKt {
    public static final InstanceInformation toPublic(InternalInstanceInformation information) {
        Intrinsics.checkNotNullParameter(information, "<this>");
        return new InstanceInformation(information.getId(), information.getName(), information.getClassname(),
                information.getEcpm());
    }
}
