/*
 * A waterfall fails either as NoFill, carrying the full load result, or as an HTTP RequestError.
 */
package com.drabenex.xmediator.core.domain.waterfall.entities.result

import com.drabenex.xmediator.core.api.entities.HttpError

sealed class WaterfallFailure {

    data class NoFill(val loadResult: InternalLoadResult) : WaterfallFailure()

    data class RequestError(val httpError: HttpError) : WaterfallFailure()
}
