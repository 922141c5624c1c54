/*
 * Forwards logs, metadata and log config to a remote appender while keeping the last metadata and
 * config it was given, so that update can push them again. update first re-sends the stored
 * metadata. If the repository reports logging enabled, it then replaces the stored config with the
 * repository's and sends it; otherwise it re-sends the old config, if there is one.
 */
package com.drabenex.xmediator.core.domain.logger

import com.drabenex.xmediator.core.domain.papertrail.LogConfig
import com.drabenex.xmediator.core.domain.papertrail.RemoteLoggingAppender
import com.drabenex.xmediator.core.utils.logging.Level
import com.drabenex.xmediator.core.utils.logging.Metadata
import com.drabenex.xmediator.core.utils.logging.appenders.LogConfigAware
import com.drabenex.xmediator.core.utils.logging.appenders.LoggingAppender

internal class RemoteLoggingAppenderWrapper(
    private val repository: LoggerRepository,
    private val remoteAppender: RemoteLoggingAppender = RemoteLoggingAppender(),
) : LoggingAppender, LogConfigAware {

    private val tag = "RemoteAppenderWrapper"

    /**
     * Both stay null until first set; update skips whichever is still null.
     */
    private var metadata: Metadata? = null
    private var logConfig: LogConfig? = null

    override fun setMetadata(metadata: Metadata) {
        this.metadata = metadata
        remoteAppender.setMetadata(metadata)
    }

    override fun setLogConfig(logConfig: LogConfig) {
        this.logConfig = logConfig
        remoteAppender.setLogConfig(logConfig)
    }

    override fun sendLog(category: String, level: Level, message: () -> String) {
        remoteAppender.sendLog(category, level, message)
    }

    fun update() {
        metadata?.let(this::setMetadata)

        if (repository.isLoggingEnabled) {
            logConfig = repository.getLogConfig()
        }

        logConfig?.let(this::setLogConfig)
    }

    /**
     * Every instance carries the same constant tag, so any two wrappers compare equal and share
     * one hash code.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as RemoteLoggingAppenderWrapper

        if (tag != other.tag) return false

        return true
    }

    override fun hashCode(): Int {
        return tag.hashCode()
    }
}
