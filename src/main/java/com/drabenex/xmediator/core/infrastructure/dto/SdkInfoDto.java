/*
 * Holds the SDK version, an optional client version and per-adapter version strings, which Gson
 * writes under snake_case keys. SdkInfoDtoKt builds it from AppDetails.
 */
package com.drabenex.xmediator.core.infrastructure.dto;

import java.util.Map;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class SdkInfoDto {

    @SerializedName("sdk_version")
    private final String sdkVersion;

    @SerializedName("client_version")
    private final String clientVersion;

    /**
     * A string-to-string map stored as the same reference the constructor receives; it must not be
     * null.
     */
    @SerializedName("adapter_versions")
    private final Map<String, String> adapterVersions;

    /**
     * clientVersion is the only argument not passed to Intrinsics.checkNotNullParameter.
     */
    public SdkInfoDto(String sdkVersion, String clientVersion, Map<String, String> adapterVersions) {
        Intrinsics.checkNotNullParameter(sdkVersion, "sdkVersion");
        Intrinsics.checkNotNullParameter(adapterVersions, "adapterVersions");
        this.sdkVersion = sdkVersion;
        this.clientVersion = clientVersion;
        this.adapterVersions = adapterVersions;
    }

    public final Map<String, String> getAdapterVersions() {
        return this.adapterVersions;
    }

    public final String getClientVersion() {
        return this.clientVersion;
    }

    public final String getSdkVersion() {
        return this.sdkVersion;
    }
}
