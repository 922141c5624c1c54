package com.drabenex.xmediator.core.domain.papertrail

import com.drabenex.xmediator.core.infrastructure.api.networking.OkHttpClientSupplier
import com.drabenex.xmediator.core.utils.HostSupplier
import com.drabenex.xmediator.core.utils.logging.Level
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Retrofit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * [RemoteLogger] that queues formatted lines in a [LogsBuffer] and posts them in batches, one line
 * each, to `{HostSupplier.loggerHost}/v1/logs` through [PapertrailLogDestinationApi]. A batch is
 * sent flushIntervalMs after the first line queued since the last send.
 *
 * No Authorization value ships with the SDK (none is in the tree), so lines are sent without the
 * header: Retrofit omits a null @Header.
 */
internal class PapertrailRemoteLogger(
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO),
    private val flushIntervalMs: Long = 5_000,
) : RemoteLogger {

    @Volatile
    private var appKey: String = ""

    @Volatile
    private var metadata: String = ""

    private val buffer = LogsBuffer(scope)
    private val flushScheduled = AtomicBoolean(false)
    private val destination by lazy { createApi() }

    override fun getAppKey(): String = appKey

    override fun setAppKey(appKey: String) {
        this.appKey = appKey
    }

    override fun getMetadata(): String = metadata

    override fun setMetadata(metadata: String) {
        this.metadata = metadata
    }

    /**
     * Example line: "AR 42 app-key INFO [INIT] Init finished with success".
     */
    override suspend fun log(message: String, level: Level, tag: String) {
        buffer.addLog("$metadata $appKey ${level.name} [$tag] $message")
        if (flushScheduled.compareAndSet(false, true)) {
            scope.launch {
                delay(flushIntervalMs)
                flushScheduled.set(false)
                flush()
            }
        }
    }

    /**
     * Sends every pending line in one request. A failed send is dropped, not retried: logging
     * must never fail the app.
     */
    private suspend fun flush() {
        val lines = buffer.getPendingLogsAndClear()
        if (lines.isEmpty()) return
        try {
            destination.postLogs(null, lines.joinToString("\n").toRequestBody(TEXT_PLAIN))
        } catch (e: Exception) {
            // Dropped; see above.
        }
    }

    companion object {
        private val TEXT_PLAIN = "text/plain; charset=utf-8".toMediaType()

        /**
         * loggerHost has no trailing slash and Retrofit needs one.
         */
        private fun createApi(): PapertrailLogDestinationApi =
            Retrofit.Builder()
                .baseUrl(HostSupplier.getLoggerHost() + "/")
                .client(OkHttpClientSupplier.okHttpClient())
                .build()
                .create(PapertrailLogDestinationApi::class.java)
    }
}
