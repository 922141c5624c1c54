/*
 * Shapes the SDK's initialization request into the JSON body Gson writes under snake_case keys.
 * The companion's from builds it from a domain InitializationRequest and hands each nested part to
 * that part's own converter or factory.
 */
package com.drabenex.xmediator.core.infrastructure.dto

import com.drabenex.xmediator.core.domain.initialization.entities.InitializationRequest
import com.google.gson.annotations.SerializedName

internal data class InitializationRequestDTO(
    @SerializedName("app") val app: AppInfoDto,
    @SerializedName("sdk") val sdk: SdkInfoDto,
    @SerializedName("test") val test: Boolean,
    @SerializedName("verbose") val verbose: Boolean,
    @SerializedName("placement_ids") val placementIds: List<String>?,
    @SerializedName("device") val device: DeviceDTO,
    @SerializedName("app_status") val appStatus: AppStatusDTO,
    @SerializedName("user_properties") val userProperties: Map<String, Any?>,
    @SerializedName("consent") val consentInformation: ConsentInformationDto
) {

    companion object {
        /**
         * Both app and sdk are built from the same appDetails and written as two separate JSON
         * objects. placementIds is turned into a List so it serializes as a JSON array, and it
         * stays null when the request has none. userProperties goes through UserPropertiesDto
         * before it is stored as a plain map.
         */
        fun from(initializationRequest: InitializationRequest): InitializationRequestDTO =
            InitializationRequestDTO(
                app = initializationRequest.appDetails.toAppInfoDto(),
                sdk = initializationRequest.appDetails.toSdkInfoDto(),
                test = initializationRequest.test,
                verbose = initializationRequest.verbose,
                placementIds = initializationRequest.placementIds?.toList(),
                device = DeviceDTO.from(initializationRequest.device),
                appStatus = AppStatusDTO.from(initializationRequest.appStatus),
                userProperties = UserPropertiesDto.from(initializationRequest.userProperties),
                consentInformation = ConsentInformationDto.from(initializationRequest.consent)
            )
    }
}
