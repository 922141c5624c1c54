/*
 * Bridges the Unity Ads callback-style start into a suspending call that returns an Either, so a
 * caller can await the outcome directly instead of handling a listener.
 */
package com.drabenex.xmediator.mediation.unity.utils

import android.content.Context
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.core.utils.wrapCallback
import com.drabenex.xmediator.mediation.unity.UnityInitParams
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.UnityAds
import kotlin.coroutines.coroutineContext

/**
 * Starts the Unity Ads SDK with the given params and waits for its initialization listener. A
 * failure reported by the SDK becomes Initialization.
 */
class InitAction {

    /**
     * setDebugMode runs before initialize, so isVerbose is already in place when the SDK starts.
     */
    suspend fun initialize(context: Context, params: UnityInitParams): Either<AdapterLoadError, Unit> =
        wrapCallback(coroutineContext) { cont ->
            UnityAds.setDebugMode(params.isVerbose)
            // gameId and isTest go straight to the SDK, and the suspending call has no result
            // until one of the listener's two methods resumes cont.
            UnityAds.initialize(context, params.gameId, params.isTest, object : IUnityAdsInitializationListener {
                override fun onInitializationComplete() {
                    cont.resume(success(Unit))
                }

                override fun onInitializationFailed(initError: UnityAds.UnityAdsInitializationError, message: String) {
                    // Only this log keeps the SDK's error name and message; the caller sees just
                    // the generic Initialization error.
                    XMediatorLogger.warning(Category.unity) { "onInitializationFailed: ${initError.name} - $message" }
                    cont.resume(error(AdapterLoadError.Initialization))
                }
            })
        }
}
