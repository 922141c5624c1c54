/*
 * Builds the load parameters for an IronSource ad from a string map of settings. `createFrom`
 * reads "instance_id" and the optional "payload". It returns an `InvalidConfiguration` error when
 * the id is missing, empty or only whitespace.
 */
package com.drabenex.xmediator.mediation.ironsource

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

data class IronSourceLoadParams(val instanceId: String, val payload: String? = null) {

    companion object {

        fun createFrom(params: Map<String, String>): Either<AdapterLoadError, IronSourceLoadParams> {
            val instanceId = params["instance_id"]
            val payload = params["payload"]
            return if (instanceId.isNullOrBlank()) {
                error(AdapterLoadError.InvalidConfiguration)
            } else {
                // The payload may be null here, which means no ad markup is supplied.
                success(IronSourceLoadParams(instanceId, payload))
            }
        }
    }
}
