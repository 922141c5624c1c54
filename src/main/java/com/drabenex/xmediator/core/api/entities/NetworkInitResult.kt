/*
 * Outcome of one network's initialization, tagged with the network's name: either success, or
 * failure carrying an instance error.
 */
package com.drabenex.xmediator.core.api.entities

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.toInstanceError

sealed class NetworkInitResult(val name: String) {

    class Success(name: String) : NetworkInitResult(name)

    class Failure(name: String, val error: InstanceError) : NetworkInitResult(name)

    companion object {
        /**
         * An Either.Success gives Success, and an Either.Error converts its AdapterLoadError
         * through toInstanceError into Failure.
         */
        fun create(name: String, result: Either<AdapterLoadError, Unit>): NetworkInitResult = when (result) {
            is Either.Success -> Success(name)
            is Either.Error -> Failure(name, result.error.toInstanceError())
        }
    }
}
