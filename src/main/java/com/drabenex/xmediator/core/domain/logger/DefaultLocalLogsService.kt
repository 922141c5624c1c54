/*
 * Turns on local logging from the stored test-device settings at startup, and later refreshes
 * those settings from an init response. init reads whatever value the repository holds, and update
 * writes that value. update also adds the local appender straight away when the new settings allow
 * it.
 */
package com.drabenex.xmediator.core.domain.logger

import com.drabenex.xmediator.core.domain.initialization.entities.InitResponse
import com.drabenex.xmediator.core.domain.tracking.TestDeviceSettings
import com.drabenex.xmediator.core.domain.tracking.TestDeviceSettingsRepository
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.core.utils.logging.appenders.LocalLoggingAppender

internal class DefaultLocalLogsService(
    private val testDeviceSettingsRepository: TestDeviceSettingsRepository
) : LocalLogsService {

    override suspend fun init() {
        val enableLocalLogs = testDeviceSettingsRepository.areLocalLogsEnabled()
        if (enableLocalLogs) {
            XMediatorLogger.addLoggingAppender(LocalLoggingAppender())
        }
    }

    override suspend fun update(response: InitResponse) {
        // The force toggle overrides both response flags: with forceTestDevice true, a response
        // with isTestDevice=false and enableLocalLogs=false still gives true and true.
        val testDeviceSettings = TestDeviceSettings(
            isTestDevice = response.isTestDevice || XMediatorToggles.forceTestDevice,
            enableLocalLogs = response.enableLocalLogs || XMediatorToggles.forceTestDevice
        )

        testDeviceSettingsRepository.save(testDeviceSettings)

        if (testDeviceSettings.enableLocalLogs) {
            XMediatorLogger.addLoggingAppender(LocalLoggingAppender())
        }
    }
}
