/*
 * Fetches the initialization response from the API and applies its side effects before handing it
 * back. The toggles from the reply are stored globally in XMediatorToggles and logged.
 * Remote-logging settings are cleared or saved through LoggerRepository, and the names of bidding
 * partners are saved to PrebidPartnersRepository. All of this runs inside handleRequest, which
 * produces the Either result.
 */
package com.drabenex.xmediator.core.infrastructure.repositories

import com.drabenex.xmediator.core.api.entities.HttpError
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.initialization.InitializationRepository
import com.drabenex.xmediator.core.domain.initialization.entities.InitResponse
import com.drabenex.xmediator.core.domain.initialization.entities.InitializationRequest
import com.drabenex.xmediator.core.domain.initialization.entities.PartnerMode
import com.drabenex.xmediator.core.domain.initialization.utils.init
import com.drabenex.xmediator.core.infrastructure.api.InitializationApi
import com.drabenex.xmediator.core.infrastructure.dto.InitializationRequestDTO
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.handleRequest
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

internal class InitializationRepositoryDefault(
    private val api: InitializationApi,
    private val loggerRepository: LoggerRepository,
    private val prebidPartnersRepository: PrebidPartnersRepository,
) :
    InitializationRepository {

    override suspend fun find(request: InitializationRequest): Either<HttpError, InitResponse> {
        return handleRequest {
            val dto = api.find(InitializationRequestDTO.from(request))
            val toggles = dto.toggles
            // Toggles are set before logToggles runs, so the log shows the values from this reply.
            XMediatorToggles.setInternalToggles(toggles)
            logToggles()

            // The reset check comes first, so when a reply carries both toggles the stored logging
            // data is cleared and then replaced with the new toggles.
            if (toggles.contains("xmediator_x3m_remote_logging_reset")) {
                loggerRepository.clear()
            }
            if (toggles.contains("xmediator_x3m_remote_logging_enabled")) {
                loggerRepository.save(toggles)
            }

            val initResponse = dto.toInitResponse()
            savePrebidPartners(initResponse)
            initResponse
        }
    }

    private fun savePrebidPartners(response: InitResponse) {
        // Only CLIENT_BIDDING and SERVER_BIDDING partners are kept, and partners in any other mode
        // are left out. If none match, an empty list is still saved.
        val prebidPartners = response.partners
            .filter { it.mode == PartnerMode.CLIENT_BIDDING || it.mode == PartnerMode.SERVER_BIDDING }
            .map { it.name }
        prebidPartnersRepository.save(prebidPartners)
    }

    private fun logToggles() {
        XMediatorLogger.debug(Category.init) { "Toggles: ${XMediatorToggles.getAll()}" }
    }
}
