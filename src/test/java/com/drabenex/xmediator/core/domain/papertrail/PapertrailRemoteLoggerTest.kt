package com.drabenex.xmediator.core.domain.papertrail

import com.drabenex.xmediator.core.utils.logging.Level
import com.drabenex.xmediator.testing.SdkHarness
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Remote log lines leave in one batch, a flush interval after the first line, for the log
 * collector at HostSupplier's logger host; no Authorization value is configured, so none is sent.
 */
@RunWith(RobolectricTestRunner::class)
class PapertrailRemoteLoggerTest {

    @Test
    fun `queued lines reach the collector log path in one batch without an Authorization header`() {
        SdkHarness.startBackend("{}").use { backend ->
            val logger = PapertrailRemoteLogger(flushIntervalMs = 300)
            logger.setMetadata("AR 42")
            logger.setAppKey("app-key")

            runBlocking {
                logger.log("Init finished with success", Level.INFO, "INIT")
                logger.log("No fill", Level.ERROR, "AD-LOAD")
            }

            val request = checkNotNull(backend.await("v1/logs", 10_000)) { "no log request arrived" }
            assertEquals(
                "AR 42 app-key INFO [INIT] Init finished with success\nAR 42 app-key ERROR [AD-LOAD] No fill",
                request.body,
            )
            assertNull(request.header("Authorization"))
        }
    }
}
