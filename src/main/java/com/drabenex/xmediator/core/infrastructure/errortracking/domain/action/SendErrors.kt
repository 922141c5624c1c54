/*
 * Sends every stored error report to a remote logger and optionally to a reporting API, then
 * deletes those reports from the repository. execute launches the work on the injected scope,
 * reads all reports from ErrorReportsRepository, passes each through reportError and collects the
 * ones to delete. reportError always logs the report through XMediatorLogger and, when a toggle
 * allows, builds an ErrorReportDto from session, app, SDK, device, user and consent data and posts
 * it on the IO dispatcher. Deletion starts only after every report has been handled.
 */
package com.drabenex.xmediator.core.infrastructure.errortracking.domain.action

import com.drabenex.xmediator.core.domain.consent.LocalCMPEnrichedConsentRepository
import com.drabenex.xmediator.core.domain.core.AppDetails
import com.drabenex.xmediator.core.domain.initialization.SessionParamsRepository
import com.drabenex.xmediator.core.domain.userproperties.UserPropertiesService
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AppStatusProvider
import com.drabenex.xmediator.core.domain.waterfall.entities.request.DeviceProvider
import com.drabenex.xmediator.core.infrastructure.dto.AppStatusDTO
import com.drabenex.xmediator.core.infrastructure.dto.ConsentInformationDto
import com.drabenex.xmediator.core.infrastructure.dto.DeviceDTO
import com.drabenex.xmediator.core.infrastructure.dto.UserPropertiesDto
import com.drabenex.xmediator.core.infrastructure.dto.toAppInfoDto
import com.drabenex.xmediator.core.infrastructure.dto.toSdkInfoDto
import com.drabenex.xmediator.core.infrastructure.errortracking.common.ErrorMessageBuilder
import com.drabenex.xmediator.core.infrastructure.errortracking.crash.domain.repository.ErrorReportsRepository
import com.drabenex.xmediator.core.infrastructure.errortracking.domain.model.ErrorReport
import com.drabenex.xmediator.core.infrastructure.errortracking.domain.report
import com.drabenex.xmediator.core.infrastructure.errortracking.infrastructure.ErrorDetailsDto
import com.drabenex.xmediator.core.infrastructure.errortracking.infrastructure.ErrorReportDto
import com.drabenex.xmediator.core.infrastructure.errortracking.infrastructure.ErrorReportsApi
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.apiRequest
import com.drabenex.xmediator.core.utils.handleRequest
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class SendErrors(
    private val scope: CoroutineScope,
    private val repository: ErrorReportsRepository,
    private val errorMessageBuilder: ErrorMessageBuilder,
    private val errorReportsApi: ErrorReportsApi,
    private val appDetails: AppDetails,
    private val userPropertiesService: UserPropertiesService,
    private val sessionParamsRepository: SessionParamsRepository,
    private val deviceProvider: DeviceProvider,
    private val appStatusProvider: AppStatusProvider,
    private val test: Boolean,
    private val verbose: Boolean,
    private val consentRepository: LocalCMPEnrichedConsentRepository,
) {

    /**
     * Returns true after both steps, so in execute every report that gets through here is queued
     * for deletion, whether or not the API toggle was on.
     */
    private suspend fun reportError(errorReport: ErrorReport): Boolean {
        sendToRemoteLogger(errorReport)
        if (XMediatorToggles.isSendReportsToApiEnabled) {
            notifyError(errorReport)
        }
        return true
    }

    /**
     * Makes attempts - 1 guarded tries and then one last unguarded try whose exception reaches the
     * caller; with attempts of 1 or less, block runs exactly once.
     */
    private suspend fun <T> retry(
        attempts: Int,
        initialDelay: Long = 1_000L,
        maxDelay: Long = 6_000L,
        factor: Double = 5.0,
        block: suspend () -> T,
    ): T {
        // With the defaults and attempts = 3, the first failure waits 1,000 ms, then the delay
        // becomes 1,000 × 5 = 5,000 ms (under the 6,000 cap), so the second failure waits 5,000 ms
        // before the final call.
        var currentDelay = initialDelay
        repeat(attempts - 1) {
            try {
                return block()
            } catch (stacktrace: Exception) {
                XMediatorLogger.error(Category.apiRequest) { "Error: ${stacktrace.message}" }
                XMediatorLogger.debug(Category.apiRequest) { "Stacktrace: ${stacktrace.stackTrace.joinToString("\n")}" }
                delay(currentDelay)
                // Grows the wait geometrically by factor and clamps it at maxDelay, so later waits
                // never exceed 6,000 ms by default.
                currentDelay = (currentDelay * factor).toLong().coerceAtMost(maxDelay)
            }
        }
        // Action to be executed if all retries fail
        return block()
    }

    /**
     * Builds the text with ErrorMessageBuilder and logs it at error level under Category.report.
     */
    private suspend fun sendToRemoteLogger(report: ErrorReport) {
        val message = errorMessageBuilder.buildFor(report)
        XMediatorLogger.error(Category.report) { message }
    }

    private fun deleteReport(report: ErrorReport) {
        repository.delete(report)
    }

    /**
     * Runs the whole gather-and-send on Dispatchers.IO, and handleRequest wraps it. All the
     * providers are read at send time, so the payload holds current state, not the state when the
     * error was stored.
     */
    private suspend fun notifyError(errorReport: ErrorReport) = withContext(Dispatchers.IO) {
        handleRequest {
            val sessionId = sessionParamsRepository.getSessionId()
            val app = appDetails.toAppInfoDto()
            val sdk = appDetails.toSdkInfoDto()
            val appStatus = AppStatusDTO.from(appStatusProvider.get())
            val userProperties = UserPropertiesDto.from(userPropertiesService.getAllProperties())
            val device = DeviceDTO.from(deviceProvider.get())
            val errorDetails = ErrorDetailsDto.from(errorReport)
            val consentInformation = ConsentInformationDto.from(consentRepository.get())
            // ErrorReportDto is Java, so the arguments go by position, in its constructor's order.
            val report = ErrorReportDto(
                sessionId,
                app,
                sdk,
                appStatus,
                userProperties,
                test,
                verbose,
                device,
                errorDetails,
                consentInformation,
            )

            // When the retry toggle is on, the report call gets three attempts in total; otherwise
            // it is sent once.
            if (XMediatorToggles.isSendReportsRetryEnabled) {
                retry(3) {
                    errorReportsApi.report(report)
                }
            } else {
                errorReportsApi.report(report)
            }
        }
    }

    /**
     * Returns as soon as the coroutine is launched; the sending and deleting run later on scope.
     */
    fun execute() {
        scope.launch {
            // Reports to delete are gathered first and removed only after the loop. An exception
            // that escapes reportError ends the coroutine before the deletion loop, so no report
            // is deleted in that run.
            val errorsCopy = mutableListOf<ErrorReport>()
            repository.findAll().onEach { item ->
                if (reportError(item)) {
                    errorsCopy.add(item)
                }
            }
            errorsCopy.onEach { item ->
                deleteReport(item)
            }
        }
    }
}
