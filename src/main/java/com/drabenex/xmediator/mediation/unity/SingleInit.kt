package com.drabenex.xmediator.mediation.unity

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

/**
 * Remembers the params of the one successful Unity Ads initialization. The SDK is started once per
 * process, so other params after that are a re-initialization, which Unity Ads does not support.
 */
class SingleInit {

    @Volatile
    private var initParams: UnityInitParams? = null

    fun wasInitializedWith(params: UnityInitParams) {
        initParams = params
    }

    /**
     * False before any successful init, true for the params it was initialized with, and
     * ReInitialization for any other params.
     */
    fun isInitializedFor(params: UnityInitParams): Either<AdapterLoadError, Boolean> =
        when (initParams) {
            null -> success(false)
            params -> success(true)
            else -> error(AdapterLoadError.ReInitialization)
        }
}
