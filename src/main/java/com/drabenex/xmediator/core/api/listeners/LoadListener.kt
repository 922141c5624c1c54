package com.drabenex.xmediator.core.api.listeners

import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.PrebiddingResults

/**
 * Receives the outcome of one ad load. The failure callback also gets a LoadResult alongside the
 * error, when there is one.
 */
interface LoadListener {

    fun onLoaded(loadResult: LoadResult)

    fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?)

    /**
     * Only onPrebiddingFinished has a default body. Implementers can ignore it.
     */
    fun onPrebiddingFinished(result: PrebiddingResults) {}
}
