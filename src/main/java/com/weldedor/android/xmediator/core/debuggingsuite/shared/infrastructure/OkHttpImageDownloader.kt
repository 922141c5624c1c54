/*
 * Downloads images over HTTP with OkHttp, decodes them into bitmaps and serves them as flows,
 * checking an in-memory cache first. getImage returns a cached bitmap straight away; otherwise it
 * reuses or starts a shared download flow keyed by URL. Each download flow runs eagerly in the
 * class's own scope and replays its last value. A collector launched alongside it saves non-null
 * bitmaps to the cache and removes the URL from the running-jobs map. Network errors and
 * non-success responses come out as null.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.drabenex.xmediator.core.utils.CoroutineDispatchers
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.ImageDownloader
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.shareIn
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class OkHttpImageDownloader(
    private val okHttpClient: OkHttpClient,
    private val cache: InMemoryImagesRepository,
    private val ioDispatcher: CoroutineContext = CoroutineDispatchers().IO,
) : ImageDownloader {
    /**
     * Maps a URL to its in-flight shared download flow, so that concurrent requests for the same
     * URL reuse one download flow.
     */
    private val runningJobs: ConcurrentHashMap<String, Flow<Bitmap?>> = ConcurrentHashMap()
    private val scope = CoroutineScope(ioDispatcher)

    /**
     * Eager sharing with a replay of one starts the request at once, and any collector that
     * arrives later still receives the single decoded bitmap or null.
     */
    private fun createDownloadFlow(url: String): Flow<Bitmap?> =
        flow {
            val httpRequest = Request.Builder().url(url).build()
            val call = okHttpClient.newCall(httpRequest)
            val httpResponse = call.awaitResponse()
            if (httpResponse.isSuccessful) {
                val bytes = httpResponse.body!!.bytes()
                val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                emit(bitmap)
            } else {
                // Non-success responses are closed here because their body is never read.
                httpResponse.close()
                emit(null) // TODO: Handle this case. Notify the error ?
            }
        }.flowOn(ioDispatcher)
            .catch {
                // TODO: Handle errors
                emit(null)
            }.shareIn(scope = scope, started = SharingStarted.Eagerly, replay = 1)

    override fun getImage(url: String): Flow<Bitmap?> =
        cache.get(url)?.let {
            flowOf(it)
        } ?: run {
            runningJobs.getOrPut(url) {
                createDownloadFlow(url).apply {
                    // The cache-saving collector is launched in the class scope, whether or not
                    // the caller ever collects the returned flow.
                    scope.launch {
                        collect(CacheSaveCollector(url))
                    }
                }
            }
        }

    private inner class CacheSaveCollector(
        private val url: String,
    ) : FlowCollector<Bitmap?> {
        override suspend fun emit(value: Bitmap?) {
            if (value != null) {
                cache.save(url, value)
                runningJobs.remove(url)
            }
        }
    }
}

private suspend fun Call.awaitResponse(): Response =
    suspendCancellableCoroutine { continuation ->
        val callback =
            object : Callback {
                override fun onFailure(
                    call: Call,
                    e: IOException,
                ) {
                    // A failure that arrives after cancellation must not resume the continuation,
                    // because it has already completed with the cancellation.
                    if (continuation.isCancelled) return
                    continuation.resumeWithException(e)
                }

                override fun onResponse(
                    call: Call,
                    response: Response,
                ) {
                    continuation.resume(response)
                }
            }
        enqueue(callback)
        // Cancelling the coroutine cancels the OkHttp call, and any exception thrown by cancel is
        // swallowed.
        continuation.invokeOnCancellation {
            try {
                cancel()
            } catch (ex: Throwable) {
                // Ignore cancel exception
            }
        }
    }
