/*
 * Checks that the remote appender wrapper filters log lines by the level and category toggles
 * saved through the infrastructure logger repository, and that an internal toggle stops sending.
 * Each test saves toggles, calls update() so the wrapper loads them, then sends lines and compares
 * what a recording remote logger received.
 */
package com.drabenex.xmediator.core.domain.logger

import com.drabenex.xmediator.core.domain.papertrail.RemoteLogger
import com.drabenex.xmediator.core.domain.papertrail.RemoteLoggingAppender
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Level
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.drabenex.xmediator.core.infrastructure.repositories.SharedPreferencesLoggerRepository as InitTogglesLoggerRepository

/**
 * The init response's remote_level_* / remote_category_* toggles (saved by the
 * infrastructure repository) decide which lines the remote appender passes on.
 */
@RunWith(RobolectricTestRunner::class)
class RemoteLoggingAppenderWrapperTest {

    private val app = RuntimeEnvironment.getApplication()
    private val sent = mutableListOf<String>()
    /**
     * Both repositories are built on the same application context, so the toggles the
     * infrastructure one saves are the ones update() loads here.
     */
    private val wrapper = RemoteLoggingAppenderWrapper(
        SharedPreferencesLoggerRepository(app, "user-1", "app-key"),
        // Unconfined: the appender's launch runs at once, so sent is filled before sendLog returns.
        RemoteLoggingAppender(RecordingRemoteLogger(sent), CoroutineScope(Dispatchers.Unconfined)),
    )

    @After
    fun clearToggles() = XMediatorToggles.setInternalToggles(emptySet())

    @Test
    fun `only lines at or above the configured level and in a configured category are sent`() {
        InitTogglesLoggerRepository(app).save(
            setOf("xmediator_x3m_remote_logging_enabled", "remote_level_warn", "remote_category_ad_load", "remote_category_init")
        )
        // Toggles take effect through update(), which is called after the save and before any line
        // is sent.
        wrapper.update()
        // With WARN as the level and ad_load and init as the categories, only these first two
        // lines pass. INFO is below WARN, and BANNER is not listed. Tags are upper case with a
        // hyphen, while the toggles are lower case with an underscore.
        wrapper.sendLog("AD-LOAD", Level.WARN) { "no fill" }
        wrapper.sendLog("INIT", Level.ERROR) { "init failed" }
        wrapper.sendLog("AD-LOAD", Level.INFO) { "below the level" }
        wrapper.sendLog("BANNER", Level.ERROR) { "other category" }

        assertEquals(listOf("WARN [AD-LOAD] no fill", "ERROR [INIT] init failed"), sent)
    }

    @Test
    fun `no category toggle lets every category through until remote logging is disabled`() {
        InitTogglesLoggerRepository(app).save(setOf("xmediator_x3m_remote_logging_enabled", "remote_level_debug"))
        wrapper.update()
        wrapper.sendLog("BANNER", Level.DEBUG) { "banner loaded" }

        // The disabling toggle takes effect without another update() call, so the ERROR line sent
        // after it is dropped.
        XMediatorToggles.setInternalToggles(setOf("xmediator_remote_logging_disabled"))
        wrapper.sendLog("BANNER", Level.ERROR) { "while disabled" }

        assertEquals(listOf("DEBUG [BANNER] banner loaded"), sent)
    }

    /**
     * Records each line as level, bracketed tag and message. The app key and metadata are kept
     * only so the appender can set and read them.
     */
    private class RecordingRemoteLogger(private val sent: MutableList<String>) : RemoteLogger {
        private var appKey = ""
        private var metadata = ""
        override fun getAppKey() = appKey
        override fun getMetadata() = metadata
        override fun setAppKey(appKey: String) {
            this.appKey = appKey
        }
        override fun setMetadata(metadata: String) {
            this.metadata = metadata
        }
        override suspend fun log(message: String, level: Level, tag: String) {
            sent += "$level [$tag] $message"
        }
    }
}
