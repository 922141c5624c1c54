package com.drabenex.xmediator.core.domain.logger

import com.drabenex.xmediator.core.domain.initialization.utils.init
import com.drabenex.xmediator.core.domain.tracking.TestDeviceSettings
import com.drabenex.xmediator.core.domain.tracking.TestDeviceSettingsRepository
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.core.utils.logging.appenders.LocalLoggingAppender
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/**
 * Local (logcat) logging is switched on from three places at init (verbose, the saved test
 * device settings, the init response); each line must still be printed once.
 */
@RunWith(RobolectricTestRunner::class)
class DefaultLocalLogsServiceTest {

    @Test
    fun `local logs enabled by verbose and by the saved settings print each line once`() = runBlocking {
        val settings = object : TestDeviceSettingsRepository {
            override suspend fun isTestDevice() = false
            override suspend fun areLocalLogsEnabled() = true
            override suspend fun save(testDeviceSettings: TestDeviceSettings) = Unit
        }
        // What Initializer does when the host asks for verbose logs.
        XMediatorLogger.addLoggingAppender(LocalLoggingAppender())

        DefaultLocalLogsService(settings).init()
        XMediatorLogger.info(Category.init) { "Init finished with success" }

        assertEquals(
            listOf("[INIT] Init finished with success"),
            ShadowLog.getLogsForTag("[WeldeDor]").map { it.msg },
        )
    }
}
