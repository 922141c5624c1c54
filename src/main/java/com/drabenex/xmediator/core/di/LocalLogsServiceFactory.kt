/*
 * Creates the default local logs service, which consults the test device settings repository.
 */
package com.drabenex.xmediator.core.di

import com.drabenex.xmediator.core.domain.logger.DefaultLocalLogsService

internal val LocalLogsServiceFactory = {
    DefaultLocalLogsService(
        DIComponent.testDeviceSettingsRepository
    )
}
