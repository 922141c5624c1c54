/*
 * Carries user properties received from Unity and turns them into the core UserProperties,
 * converting the nested custom properties only when present.
 */
package com.drabenex.android.xmediator.unityproxy.dto;

import com.drabenex.xmediator.core.api.entities.UserProperties;

/**
 * Data Transfer Object representing the @{link UserProperties} to receive from Unity.
 *
 * @property userId Unique identifier for the user
 */
public final class UserPropertiesDto {
    private final String userId;
    private final CustomPropertiesDto customProperties;

    public UserPropertiesDto(String userId, CustomPropertiesDto customProperties) {
        super();
        this.userId = userId;
        this.customProperties = customProperties;
    }

    public final UserProperties toUserProperties$com_drabenex_android_xmediator_unity_proxy() {
        CustomPropertiesDto customProperties = this.customProperties;
        // With no custom properties, the constructor taking mask 2 leaves the second parameter to
        // the core class's default instead of passing null, so only userId is set.
        return customProperties != null ? new UserProperties(this.userId, customProperties.toCustomProperties()) : new UserProperties(this.userId, null, 2, null);
    }

    public final CustomPropertiesDto getCustomProperties() {
        return this.customProperties;
    }

    public final String getUserId() {
        return this.userId;
    }
}
