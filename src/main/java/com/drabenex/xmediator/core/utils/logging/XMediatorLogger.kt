/*
 * Sends log messages to every registered appender and keeps the latest metadata and log config, so
 * appenders added later receive them too. setMetadata and setLogConfig push new values to current
 * appenders, while addLoggingAppender replays stored ones. Message lambdas are passed on
 * unevaluated.
 */
package com.drabenex.xmediator.core.utils.logging

import com.drabenex.xmediator.core.domain.papertrail.LogConfig
import com.drabenex.xmediator.core.utils.logging.appenders.LogConfigAware
import com.drabenex.xmediator.core.utils.logging.appenders.LoggingAppender

object XMediatorLogger {

    private var metadata: Metadata? = null
    private var logConfig: LogConfig? = null
    /**
     * A set, so adding an equal appender twice keeps one entry; with no appenders, every log call
     * does nothing.
     */
    private val appenders: MutableSet<LoggingAppender> = mutableSetOf()

    private fun dispatch(category: Category, level: Level, message: () -> String) {
        appenders.forEach { appender ->
            appender.sendLog(category.marker, level, message)
        }
    }

    fun addLoggingAppender(appender: LoggingAppender) {
        // Stored metadata and config are replayed first, so the appender is up to date before it
        // can receive any log.
        metadata?.let(appender::setMetadata)
        logConfig?.let {
            if (appender is LogConfigAware) {
                appender.setLogConfig(it)
            }
        }
        appenders.add(appender)
    }

    @JvmName("debug_brL6HTI")
    fun debug(
        category: Category = Category.default,
        message: () -> String,
    ) = dispatch(category, Level.DEBUG, message)

    @JvmName("error_brL6HTI")
    fun error(
        category: Category = Category.default,
        message: () -> String,
    ) = dispatch(category, Level.ERROR, message)

    @JvmName("info_brL6HTI")
    fun info(
        category: Category = Category.default,
        message: () -> String,
    ) = dispatch(category, Level.INFO, message)

    @JvmName("warning_brL6HTI")
    fun warning(
        category: Category = Category.default,
        message: () -> String,
    ) = dispatch(category, Level.WARN, message)

    fun setLogConfig(logConfig: LogConfig) {
        this.logConfig = logConfig
        appenders.forEach { appender ->
            if (appender is LogConfigAware) {
                appender.setLogConfig(logConfig)
            }
        }
    }

    internal fun setMetadata(metadata: Metadata) {
        this.metadata = metadata
        appenders.forEach { appender ->
            appender.setMetadata(metadata)
        }
    }

    /**
     * Only the appenders are removed; the stored metadata and config stay and are replayed to
     * appenders added afterwards.
     */
    internal fun clear() {
        appenders.clear()
    }
}
