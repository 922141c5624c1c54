/*
 * A log destination: sendLog takes a category, a level and a lazy message, and setMetadata does
 * nothing unless overridden.
 */
package com.drabenex.xmediator.core.utils.logging.appenders

import com.drabenex.xmediator.core.utils.logging.Level
import com.drabenex.xmediator.core.utils.logging.Metadata

interface LoggingAppender {
    fun setMetadata(metadata: Metadata) {}

    fun sendLog(category: String, level: Level, message: () -> String)
}
