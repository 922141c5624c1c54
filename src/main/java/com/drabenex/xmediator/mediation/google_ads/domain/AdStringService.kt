package com.drabenex.xmediator.mediation.google_ads.domain

import com.drabenex.xmediator.core.api.entities.HttpError
import com.drabenex.xmediator.core.domain.core.Either

/**
 * Fetches the ad string a Google request carries, from the URL the server gave.
 */
interface AdStringService {
    fun getAdString(adStringUrl: String, callback: (Either<HttpError, String>) -> Unit)
}
