/*
 * Carries init settings as plain values and nested DTOs, and converts them into an InitSettings.
 * The conversion turns the placement id array into a set and converts each nested DTO with its own
 * to-method. Any optional part that is null is passed on as null.
 */
package com.drabenex.android.xmediator.unityproxy.dto;

import com.drabenex.xmediator.core.api.entities.ConsentInformation;
import com.drabenex.xmediator.core.api.entities.InitSettings;
import com.drabenex.xmediator.core.api.entities.UserProperties;

import java.util.Set;

import kotlin.collections.ArraysKt;

public final class InitSettingsDto {
    private final boolean test;
    private final boolean verbose;
    private final String clientVersion;
    private final String[] placementIds;
    private final UserPropertiesDto userPropertiesDto;
    private final ConsentInformationDto consentInformationDto;

    public InitSettingsDto(boolean test, boolean verbose, String clientVersion, String[] placementIds,
            UserPropertiesDto userPropertiesDto, ConsentInformationDto consentInformationDto) {
        this.test = test;
        this.verbose = verbose;
        this.clientVersion = clientVersion;
        this.placementIds = placementIds;
        this.userPropertiesDto = userPropertiesDto;
        this.consentInformationDto = consentInformationDto;
    }

    public final boolean getTest() {
        return test;
    }

    public final boolean getVerbose() {
        return verbose;
    }

    public final String getClientVersion() {
        return clientVersion;
    }

    public final String[] getPlacementIds() {
        return placementIds;
    }

    public final UserPropertiesDto getUserPropertiesDto() {
        return userPropertiesDto;
    }

    public final ConsentInformationDto getConsentInformationDto() {
        return consentInformationDto;
    }

    public final InitSettings toInitSettings$com_drabenex_android_xmediator_unity_proxy() {
        // ArraysKt.toSet drops duplicate ids, so [a, b, a] becomes {a, b}. A null array stays null
        // rather than becoming an empty set.
        Set<String> placementIdSet = placementIds != null ? ArraysKt.toSet(placementIds) : null;
        UserProperties userProperties = userPropertiesDto != null
                ? userPropertiesDto.toUserProperties$com_drabenex_android_xmediator_unity_proxy() : null;
        ConsentInformation consentInformation = consentInformationDto != null
                ? consentInformationDto.toConsentInformation$com_drabenex_android_xmediator_unity_proxy() : null;
        // InitSettings takes its arguments in a different order from this class's constructor:
        // user properties, consent, placements, client version, then the test and verbose flags.
        return new InitSettings(userProperties, consentInformation, placementIdSet, clientVersion, test, verbose);
    }
}
