/*
 * Holds the top-level error-report request body that Gson serializes: the session id, app, SDK,
 * app status, device, consent, user properties, test and verbose flags, and the ErrorDetailsDto
 * built from the domain report. Every field is final and set once in the constructor. Every getter
 * returns the stored value unchanged.
 */
package com.drabenex.xmediator.core.infrastructure.errortracking.infrastructure;

import com.drabenex.xmediator.core.infrastructure.dto.AppInfoDto;
import com.drabenex.xmediator.core.infrastructure.dto.AppStatusDTO;
import com.drabenex.xmediator.core.infrastructure.dto.ConsentInformationDto;
import com.drabenex.xmediator.core.infrastructure.dto.DeviceDTO;
import com.drabenex.xmediator.core.infrastructure.dto.SdkInfoDto;

import java.util.Map;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorReportDto {
    @SerializedName("app")
    private final AppInfoDto app;
    @SerializedName("app_status")
    private final AppStatusDTO appStatus;
    @SerializedName("consent")
    private final ConsentInformationDto consentInformation;
    @SerializedName("device")
    private final DeviceDTO device;
    @SerializedName("error_details")
    private final ErrorDetailsDto errorDetails;
    @SerializedName("sdk")
    private final SdkInfoDto sdk;
    @SerializedName("session_id")
    private final String sessionId;
    @SerializedName("test")
    private final boolean test;
    /**
     * Values can be any object, so Gson serializes each one according to its runtime type.
     */
    @SerializedName("user_properties")
    private final Map<String, Object> userProperties;
    @SerializedName("verbose")
    private final boolean verbose;

    /**
     * The constructor throws if sessionId, app, sdk, userProperties, errorDetails or
     * consentInformation is null. The appStatus and device arguments may be null and are stored as
     * given.
     */
    public ErrorReportDto(String sessionId2, AppInfoDto app2, SdkInfoDto sdk2, AppStatusDTO appStatus2, Map<String, ? extends Object> userProperties2, boolean test2, boolean verbose2, DeviceDTO device2, ErrorDetailsDto errorDetails2, ConsentInformationDto consentInformation2) {
        Intrinsics.checkNotNullParameter(sessionId2, "sessionId");
        Intrinsics.checkNotNullParameter(app2, "app");
        Intrinsics.checkNotNullParameter(sdk2, "sdk");
        Intrinsics.checkNotNullParameter(userProperties2, "userProperties");
        Intrinsics.checkNotNullParameter(errorDetails2, "errorDetails");
        Intrinsics.checkNotNullParameter(consentInformation2, "consentInformation");
        this.sessionId = sessionId2;
        this.app = app2;
        this.sdk = sdk2;
        this.appStatus = appStatus2;
        // The cast only widens the wildcard type, so it holds for any value type; the caller's map
        // is stored as the same reference, so later changes to it show up when the report is
        // serialized.
        this.userProperties = (Map<String, Object>) userProperties2;
        this.test = test2;
        this.verbose = verbose2;
        this.device = device2;
        this.errorDetails = errorDetails2;
        this.consentInformation = consentInformation2;
    }

    public final AppInfoDto getApp() {
        return this.app;
    }

    public final AppStatusDTO getAppStatus() {
        return this.appStatus;
    }

    public final ConsentInformationDto getConsentInformation() {
        return this.consentInformation;
    }

    public final DeviceDTO getDevice() {
        return this.device;
    }

    public final ErrorDetailsDto getErrorDetails() {
        return this.errorDetails;
    }

    public final SdkInfoDto getSdk() {
        return this.sdk;
    }

    public final String getSessionId() {
        return this.sessionId;
    }

    public final boolean getTest() {
        return this.test;
    }

    public final Map<String, Object> getUserProperties() {
        return this.userProperties;
    }

    public final boolean getVerbose() {
        return this.verbose;
    }
}
