/*
 * Creates an image downloader pairing a new OkHttpClient with the single shared
 * InMemoryImagesRepository instance as its cache.
 */
package com.drabenex.xmediator.core.di

import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.InMemoryImagesRepository
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.OkHttpImageDownloader
import okhttp3.OkHttpClient

internal object OkHttpImageDownloaderFactory : () -> OkHttpImageDownloader {

    override fun invoke(): OkHttpImageDownloader {
        // Each OkHttpClient() brings its own connection pool, unshared across calls.
        return OkHttpImageDownloader(
            okHttpClient = OkHttpClient(),
            cache = InMemoryImagesRepository.INSTANCE
        )
    }
}
