/*
 * Converts a domain NotificationPayload into the object Gson serializes as a tracking notification
 * body, and each field's @SerializedName gives its JSON key. Companion.from reads the session id,
 * app details, load result, user properties, type, device, show details and consent from the
 * payload. It turns each part into its dto form through the matching converter and hands all
 * nineteen values to the constructor. The constructor stores the references in final fields, and
 * the getters return those same references.
 */
package com.drabenex.xmediator.core.infrastructure.dto;

import com.drabenex.xmediator.core.domain.fullscreen.ShowDetails;
import com.drabenex.xmediator.core.domain.tracking.NotificationPayload;

import java.util.List;
import java.util.Map;

import kotlin.collections.MapsKt;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class NotificationPayloadDto {
    /**
     * Single shared Companion, built through the marker constructor with a null marker because its
     * no-argument constructor is private.
     */
    public static final Companion Companion = new Companion(null);
    // Static form of Companion.from, so Kotlin callers can write NotificationPayloadDto.from(...).
    public static NotificationPayloadDto from(NotificationPayload notificationPayload) { return Companion.from(notificationPayload); }

    /**
     * Copied straight from the payload's session id; the constructor throws if it is null.
     */
    @SerializedName("session_id")
    private final String sessionId;

    /**
     * Companion.from builds both this and sdkInfo from the payload's one AppDetails value.
     */
    @SerializedName("app")
    private final AppInfoDto appInfo;

    @SerializedName("sdk")
    private final SdkInfoDto sdkInfo;

    @SerializedName("placement_id")
    private final String placementId;

    @SerializedName("lifecycle_id")
    private final String lifecycleId;

    @SerializedName("waterfall_id")
    private final String waterfallId;

    /**
     * Serialized under waterfall_result; holds the load result's instances in dto form.
     */
    @SerializedName("waterfall_result")
    private final List<InstanceResultDto> waterfall;

    /**
     * Winning instance position from the load result; it may be null, so readers must handle an
     * absent position.
     */
    @SerializedName("waterfall_position")
    private final Integer waterfallPosition;

    @SerializedName("custom_event_properties")
    private final Map<String, Object> customEventProperties;

    @SerializedName("user_properties")
    private final Map<String, Object> userProperties;

    /**
     * Holds the string from the payload type's getValue, not the enum itself, so the JSON carries
     * a plain string.
     */
    @SerializedName("type")
    private final String type;

    @SerializedName("device")
    private final DeviceDTO device;

    /**
     * Free-form statistics map from the load result, serialized under stats without any
     * conversion.
     */
    @SerializedName("stats")
    private final Map<String, Object> stats;

    /**
     * Companion.from never leaves this null, because it substitutes an empty map when the load
     * result has no notify params.
     */
    @SerializedName("notify_params")
    private final Map<String, Object> notifyParams;

    /**
     * Null whenever the payload's show details are null.
     */
    @SerializedName("show_details")
    private final ShowDetailsDto showDetails;

    @SerializedName("extra_instances")
    private final List<InstanceResultDto> extraInstances;

    /**
     * Both this and waterfallResultType store the getValue string of an enum taken from the load
     * result.
     */
    @SerializedName("extra_instances_type")
    private final String extraInstanceType;

    /**
     * The JSON key is instance_result_type, while the value comes from the load result's waterfall
     * type.
     */
    @SerializedName("instance_result_type")
    private final String waterfallResultType;

    @SerializedName("consent")
    private final ConsentInformationDto consentInformation;

    /**
     * waterfallPosition and showDetails are the only arguments not passed to Intrinsics.checkNotNullParameter. The four
     * wildcard maps are cast to Map<String, Object> without copying, so each field and the
     * caller's argument are the same map.
     */
    public NotificationPayloadDto(String sessionId, AppInfoDto appInfo, SdkInfoDto sdkInfo, String placementId, String lifecycleId, String waterfallId, List<InstanceResultDto> waterfall, Integer waterfallPosition, Map<String, ? extends Object> customEventProperties, Map<String, ? extends Object> userProperties, String type, DeviceDTO device, Map<String, ? extends Object> stats, Map<String, ? extends Object> notifyParams, ShowDetailsDto showDetails, List<InstanceResultDto> extraInstances, String extraInstanceType, String waterfallResultType, ConsentInformationDto consentInformation) {
        // Each check throws at once and names the parameter, so a bad argument fails before any
        // field is set.
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        Intrinsics.checkNotNullParameter(appInfo, "appInfo");
        Intrinsics.checkNotNullParameter(sdkInfo, "sdkInfo");
        Intrinsics.checkNotNullParameter(placementId, "placementId");
        Intrinsics.checkNotNullParameter(lifecycleId, "lifecycleId");
        Intrinsics.checkNotNullParameter(waterfallId, "waterfallId");
        Intrinsics.checkNotNullParameter(waterfall, "waterfall");
        Intrinsics.checkNotNullParameter(customEventProperties, "customEventProperties");
        Intrinsics.checkNotNullParameter(userProperties, "userProperties");
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(device, "device");
        Intrinsics.checkNotNullParameter(stats, "stats");
        Intrinsics.checkNotNullParameter(notifyParams, "notifyParams");
        Intrinsics.checkNotNullParameter(extraInstances, "extraInstances");
        Intrinsics.checkNotNullParameter(extraInstanceType, "extraInstanceType");
        Intrinsics.checkNotNullParameter(waterfallResultType, "waterfallResultType");
        Intrinsics.checkNotNullParameter(consentInformation, "consentInformation");
        this.sessionId = sessionId;
        this.appInfo = appInfo;
        this.sdkInfo = sdkInfo;
        this.placementId = placementId;
        this.lifecycleId = lifecycleId;
        this.waterfallId = waterfallId;
        this.waterfall = waterfall;
        this.waterfallPosition = waterfallPosition;
        this.customEventProperties = (Map<String, Object>) customEventProperties;
        this.userProperties = (Map<String, Object>) userProperties;
        this.type = type;
        this.device = device;
        this.stats = (Map<String, Object>) stats;
        this.notifyParams = (Map<String, Object>) notifyParams;
        this.showDetails = showDetails;
        this.extraInstances = extraInstances;
        this.extraInstanceType = extraInstanceType;
        this.waterfallResultType = waterfallResultType;
        this.consentInformation = consentInformation;
    }

    public final AppInfoDto getAppInfo() {
        return this.appInfo;
    }

    public final ConsentInformationDto getConsentInformation() {
        return this.consentInformation;
    }

    public final Map<String, Object> getCustomEventProperties() {
        return this.customEventProperties;
    }

    public final DeviceDTO getDevice() {
        return this.device;
    }

    public final String getExtraInstanceType() {
        return this.extraInstanceType;
    }

    public final List<InstanceResultDto> getExtraInstances() {
        return this.extraInstances;
    }

    public final String getLifecycleId() {
        return this.lifecycleId;
    }

    /**
     * Returns the same map passed to the constructor, so changes made through a mutable map also
     * change what gets serialized.
     */
    public final Map<String, Object> getNotifyParams() {
        return this.notifyParams;
    }

    public final String getPlacementId() {
        return this.placementId;
    }

    public final SdkInfoDto getSdkInfo() {
        return this.sdkInfo;
    }

    public final String getSessionId() {
        return this.sessionId;
    }

    public final ShowDetailsDto getShowDetails() {
        return this.showDetails;
    }

    public final Map<String, Object> getStats() {
        return this.stats;
    }

    public final String getType() {
        return this.type;
    }

    public final Map<String, Object> getUserProperties() {
        return this.userProperties;
    }

    public final List<InstanceResultDto> getWaterfall() {
        return this.waterfall;
    }

    public final String getWaterfallId() {
        return this.waterfallId;
    }

    public final Integer getWaterfallPosition() {
        return this.waterfallPosition;
    }

    public final String getWaterfallResultType() {
        return this.waterfallResultType;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Reads every part of the payload and converts it before the single constructor call; a
         * null argument throws before anything is read.
         */
        public final NotificationPayloadDto from(NotificationPayload notificationPayload) {
            Intrinsics.checkNotNullParameter(notificationPayload, "notificationPayload");
            String sessionId = notificationPayload.getSessionId();
            // App info and SDK info are both derived from the same AppDetails value.
            AppInfoDto appInfoDto = AppInfoDtoKt.toAppInfoDto(notificationPayload.getAppDetails());
            SdkInfoDto sdkInfoDto = SdkInfoDtoKt.toSdkInfoDto(notificationPayload.getAppDetails());
            String placementId = notificationPayload.getPlacementId();
            String lifecycleId = notificationPayload.getLoadResult().getLifecycleId$com_drabenex_android_xmediator_core();
            String waterfallId = notificationPayload.getLoadResult().getWaterfallId$com_drabenex_android_xmediator_core();
            List<InstanceResultDto> instances = InstanceResultDtoKt.toDto(notificationPayload.getLoadResult().getInstances$com_drabenex_android_xmediator_core());
            Integer winnerInstancePosition = notificationPayload.getLoadResult().getWinnerInstancePosition();
            Map<String, Object> customEventProperties = CustomEventPropertiesDto.Companion.from(notificationPayload.getLoadResult().getCustomProperties$com_drabenex_android_xmediator_core());
            // User properties become an ordered map that starts with app_user_id when the user id
            // is non-blank, followed by the custom properties.
            Map<String, Object> userProperties = UserPropertiesDto.Companion.from$com_drabenex_android_xmediator_core(notificationPayload.getUserProperties());
            String type = notificationPayload.getType().getValue();
            DeviceDTO device = DeviceDTO.Companion.from(notificationPayload.getDevice());
            // Stats get no null default here, so if the load result returns null stats, the
            // constructor's check throws.
            Map<String, Object> stats = notificationPayload.getLoadResult().getStats$com_drabenex_android_xmediator_core();
            Map<String, Object> notifyParams = notificationPayload.getLoadResult().getNotifyParams$com_drabenex_android_xmediator_core();
            // The load result may return null notify params. An empty map takes its place so the
            // constructor's non-null check passes and the JSON gets an empty object.
            if (notifyParams == null) {
                notifyParams = MapsKt.emptyMap();
            }
            Map<String, Object> map = notifyParams;
            ShowDetails showDetails = notificationPayload.getShowDetails();
            // Converted only when present; null show details stay null, which the constructor
            // accepts.
            ShowDetailsDto showDetailsDto = showDetails != null ? ShowDetailsDtoKt.toDto(showDetails) : null;
            // Extra instances go through the same InstanceResultDtoKt.toDto list conversion as the
            // main instance list.
            List<InstanceResultDto> extraInstances = InstanceResultDtoKt.toDto(notificationPayload.getLoadResult().getExtraInstances$com_drabenex_android_xmediator_core());
            // Extra instance type and waterfall type are passed inline as their getValue strings,
            // and consent goes through ConsentInformationDto.Companion.from.
            NotificationPayloadDto notificationPayloadDto = new NotificationPayloadDto(sessionId, appInfoDto, sdkInfoDto, placementId, lifecycleId, waterfallId, instances, winnerInstancePosition, customEventProperties, userProperties, type, device, stats, map, showDetailsDto, extraInstances, notificationPayload.getLoadResult().getExtraInstanceType$com_drabenex_android_xmediator_core().getValue(), notificationPayload.getLoadResult().getWaterfallType$com_drabenex_android_xmediator_core().getValue(), ConsentInformationDto.Companion.from(notificationPayload.getConsent()));
            return notificationPayloadDto;
        }

        /**
         * Synthetic constructor used by the static Companion field; it ignores the marker and runs
         * the private constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
