/*
 * Receives a LogConfig through one setter, for implementers that need it.
 */
package com.drabenex.xmediator.core.utils.logging.appenders

import com.drabenex.xmediator.core.domain.papertrail.LogConfig

interface LogConfigAware {
    fun setLogConfig(logConfig: LogConfig)
}
