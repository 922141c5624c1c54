package com.drabenex.xmediator.core.infrastructure.dto

import com.drabenex.xmediator.core.domain.initialization.entities.InitializationRequest
import v4.c_2

/**
 * Wire form of InitializationRequest, filled field by field from the domain object through from().
 */
data class InitializationRequestDTO(
    @c_2("app") val app: AppInfoDto,
    @c_2("sdk") val sdk: SdkInfoDto,
    @c_2("test") val test: Boolean,
    @c_2("verbose") val verbose: Boolean,
    @c_2("placement_ids") val placementIds: List<String>?,
    @c_2("device") val device: DeviceDTO,
    @c_2("app_status") val appStatus: AppStatusDTO,
    @c_2("user_properties") val userProperties: Map<String, Any?>,
    @c_2("consent") val consentInformation: ConsentInformationDto
) {

    companion object {
        /**
         * app and sdk are both derived from appDetails. placementIds is copied into a List, so
         * null stays null and an empty collection stays empty. Each other nested field goes
         * through its own converter.
         */
        fun from(initializationRequest: InitializationRequest): InitializationRequestDTO =
            InitializationRequestDTO(
                app = toAppInfoDto(initializationRequest.appDetails),
                sdk = toSdkInfoDto(initializationRequest.appDetails),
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
