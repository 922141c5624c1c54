package com.drabenex.xmediator.core.utils.logging.appenders

import android.util.Log
import com.drabenex.xmediator.core.utils.logging.Level

/**
 * Writes to Logcat. All instances are equal, so XMediatorLogger keeps one however often it is added.
 */
class LocalLoggingAppender : LoggingAppender {

    override fun sendLog(category: String, level: Level, message: () -> String) {
        val text = "[$category] ${message()}"
        when (level) {
            Level.DEBUG -> Log.d(TAG, text)
            Level.INFO -> Log.i(TAG, text)
            Level.WARN -> Log.w(TAG, text)
            Level.ERROR -> Log.e(TAG, text)
        }
    }

    override fun equals(other: Any?): Boolean = other is LocalLoggingAppender

    override fun hashCode(): Int = TAG.hashCode()

    private companion object {
        const val TAG = "[WeldeDor]"
    }
}
