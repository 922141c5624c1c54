package com.drabenex.xmediator.core.infrastructure.dto;

import java.util.Map;

import v4.c_2;

import x6.l_2;

/**
 * Version info sent with a notification. adapterVersions is kept as the caller's map, not a copy.
 */
public final class SdkInfoDto {

    @c_2("sdk_version")
    private final String sdkVersion;

    @c_2("client_version")
    private final String clientVersion;

    @c_2("adapter_versions")
    private final Map<String, String> adapterVersions;

    /**
     * clientVersion is the only argument not passed to l_2.f.
     */
    public SdkInfoDto(String sdkVersion, String clientVersion, Map<String, String> adapterVersions) {
        l_2.f(sdkVersion, "sdkVersion");
        l_2.f(adapterVersions, "adapterVersions");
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
