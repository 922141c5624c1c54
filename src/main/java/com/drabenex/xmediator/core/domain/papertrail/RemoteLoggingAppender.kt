package com.drabenex.xmediator.core.domain.papertrail

import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Level
import com.drabenex.xmediator.core.utils.logging.Metadata
import com.drabenex.xmediator.core.utils.logging.appenders.LogConfigAware
import com.drabenex.xmediator.core.utils.logging.appenders.LoggingAppender
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Forwards log lines to the remote log collector through a [RemoteLogger]. Nothing is sent while
 * the remote logging toggle is off or before a [LogConfig] has arrived; after that, only lines at
 * or above the configured level and in an allowed category (or any, when the config allows ANY).
 */
internal class RemoteLoggingAppender(
    private val remoteLogger: RemoteLogger = PapertrailRemoteLogger(),
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO),
) : LoggingAppender, LogConfigAware {

    @Volatile
    private var logConfig: LogConfig? = null

    override fun setMetadata(metadata: Metadata) {
        // Metadata prints as "country userId".
        remoteLogger.setMetadata(metadata.toString())
    }

    override fun setLogConfig(logConfig: LogConfig) {
        this.logConfig = logConfig
        remoteLogger.setAppKey(logConfig.appKey)
    }

    override fun sendLog(category: String, level: Level, message: () -> String) {
        if (XMediatorToggles.isRemoteLoggingDisabled) return
        val config = logConfig ?: return
        if (level.verbosity < config.level.verbosity) return
        if (!config.allowsAnyCategory && !config.allows(category)) return
        // The message is built here, on the caller's thread, so it reflects the state at the call.
        val text = message()
        scope.launch {
            remoteLogger.log(text, level, category)
        }
    }
}
