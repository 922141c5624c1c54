/*
 * Builds an SdkInfoDto from AppDetails by copying its SDK version, client version and adapter
 * versions, after rejecting a null receiver.
 */
package com.drabenex.xmediator.core.infrastructure.dto;

import com.drabenex.xmediator.core.domain.core.AppDetails;

import kotlin.jvm.internal.Intrinsics;

public final class SdkInfoDtoKt {

    public static final SdkInfoDto toSdkInfoDto(AppDetails appDetails) {
        Intrinsics.checkNotNullParameter(appDetails, "<this>");
        return new SdkInfoDto(appDetails.getSdkVersion(), appDetails.getClientVersion(), appDetails.getAdapterVersions());
    }
}
