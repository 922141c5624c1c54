/*
 * Initializes the Google Mobile Ads SDK once per process. initialize holds a mutex for the whole
 * call, including the suspended wait for the SDK's completion callback. Concurrent callers
 * therefore queue, then find initialized true and return success at once. The application context
 * is kept only through a weak reference.
 */
package com.drabenex.xmediator.mediation.google_ads

import android.content.Context
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.core.utils.wrapCallback
import com.drabenex.xmediator.mediation.google_ads.domain.entities.GoogleInitParams
import com.drabenex.xmediator.mediation.google_ads.utils.google
import com.google.android.gms.ads.MobileAds
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.lang.ref.WeakReference
import kotlin.coroutines.coroutineContext

object SingleInit {
    internal var initialized = false
    private val initLock = Mutex()

    var weakApplicationContext = WeakReference<Context?>(null)

    /**
     * Builds a string such as "[a=READY,b=NOT_READY]" from the adapter status map. It gives "[]"
     * when the status or its map is null.
     */
    internal fun describeAdapterStatuses(): String =
        MobileAds.getInitializationStatus()?.adapterStatusMap
            ?.map { "${it.key}=${it.value.initializationState}" }
            ?.joinToString(",", prefix = "[", postfix = "]")
            ?: listOf<String>().joinToString(",", prefix = "[", postfix = "]")

    suspend fun initialize(context: Context, initParams: GoogleInitParams): Either<AdapterLoadError, Unit> {
        initLock.withLock {
            if (!initialized) {
                weakApplicationContext = WeakReference(context.applicationContext)

                // Suspends while still inside withLock until the SDK callback resumes cont.
                // Returning from the block releases the lock.
                return wrapCallback<Either<AdapterLoadError, Unit>>(coroutineContext) { cont ->
                    if (!initParams.initializeAdapters) {
                        MobileAds.disableMediationAdapterInitialization(context)
                    }
                    MobileAds.initialize(context) {
                        // Set before resuming, so the next caller to take the lock skips
                        // initialization.
                        initialized = true
                        XMediatorLogger.info(Category.google) { "Mediation initialization status map: ${describeAdapterStatuses()}" }
                        cont.resume(Unit.success())
                    }
                }
            }

            return Unit.success()
        }
    }

    /**
     * Always a success that wraps the current flag, even when initialization has not run.
     */
    fun isInitialized(): Either<AdapterLoadError, Boolean> = initialized.success()
}
