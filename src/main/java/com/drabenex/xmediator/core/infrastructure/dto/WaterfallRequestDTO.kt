/*
 * Turns a domain WaterfallRequest into the Gson request body, mapping each property to a
 * snake_case JSON key through @SerializedName. The companion from() reads the domain fields and
 * hands each nested part to the sibling DTO converters.
 */
package com.drabenex.xmediator.core.infrastructure.dto

import com.drabenex.xmediator.core.domain.waterfall.entities.request.WaterfallRequest
import com.google.gson.annotations.SerializedName

internal data class WaterfallRequestDTO(
    @SerializedName("session_id") val sessionId: String,
    @SerializedName("app") val app: AppInfoDto,
    @SerializedName("sdk") val sdk: SdkInfoDto,
    @SerializedName("placement_id") val placementId: String,
    @SerializedName("type") val type: String,
    @SerializedName("test") val test: Boolean,
    @SerializedName("verbose") val verbose: Boolean,
    @SerializedName("stats") val stats: Map<String, Any>,
    @SerializedName("prebids") val prebids: List<PrebidDTO>,
    @SerializedName("device") val device: DeviceDTO?,
    @SerializedName("app_status") val appStatus: AppStatusDTO?,
    @SerializedName("placement_size") val placementSize: PlacementSizeDTO?,
    @SerializedName("user_properties") val userProperties: Map<String, Any>,
    @SerializedName("custom_event_properties") val customProperties: Map<String, Any>,
    @SerializedName("consent") val consentInformation: ConsentInformationDto
) {
    companion object {
        /**
         * Both the app and the sdk blocks come from the same appDetails, split by two converters.
         * type is sent as type.value. prebids are built from bidResults. placementSize stays null
         * unless bannerSize is set: a 320x50 banner gives width 320 and height 50.
         */
        fun from(waterfallRequest: WaterfallRequest): WaterfallRequestDTO = with(waterfallRequest) {
            WaterfallRequestDTO(
                sessionId = sessionId,
                app = appDetails.toAppInfoDto(),
                sdk = appDetails.toSdkInfoDto(),
                test = test,
                verbose = verbose,
                type = type.value,
                placementId = placementId,
                stats = stats,
                prebids = WaterfallRequestDTOKt.toPrebidDtos(bidResults),
                device = DeviceDTO.from(device),
                appStatus = AppStatusDTO.from(appStatus),
                placementSize = bannerSize?.let { PlacementSizeDTO(it.width, it.height) },
                userProperties = UserPropertiesDto.from(userProperties),
                customProperties = CustomEventPropertiesDto.from(customProperties),
                consentInformation = ConsentInformationDto.from(consent)
            )
        }
    }
}
