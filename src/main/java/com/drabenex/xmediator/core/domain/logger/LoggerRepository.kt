package com.drabenex.xmediator.core.domain.logger

import com.drabenex.xmediator.core.domain.papertrail.LogConfig

/**
 * Read side of the remote logging setup saved from the init response.
 */
interface LoggerRepository {
    fun getLogConfig(): LogConfig

    val isLoggingEnabled: Boolean
}
