package com.drabenex.xmediator.core.domain.waterfall.entities.result

import com.drabenex.xmediator.core.api.entities.InstanceError
import com.drabenex.xmediator.core.api.entities.InstanceResult

sealed class InternalInstanceResult {
    abstract val information: InternalInstanceInformation

    /**
     * Only attempted instances carry a latency.
     */
    sealed class Attempted : InternalInstanceResult() {
        abstract val latency: kotlin.time.Duration
    }

    data class Success(
        override val information: InternalInstanceInformation,
        override val latency: kotlin.time.Duration,
        val creativeId: String?
    ) : Attempted()

    data class Failure(
        override val information: InternalInstanceInformation,
        override val latency: kotlin.time.Duration,
        val error: InstanceError
    ) : Attempted()

    /**
     * Not an Attempted case, so it carries no latency, creative id or error, just information.
     */
    data class Unused(
        override val information: InternalInstanceInformation
    ) : InternalInstanceResult()
}

/**
 * Maps each internal result kind to its public counterpart. Success keeps latency and creative
 * id, Failure keeps latency and error, and Unused carries only the instance information.
 */
fun InternalInstanceResult.toPublic(): InstanceResult = when (this) {
    is InternalInstanceResult.Success -> InstanceResult.Success(information.toPublic(), latency, creativeId)
    is InternalInstanceResult.Failure -> InstanceResult.Failure(information.toPublic(), latency, error)
    is InternalInstanceResult.Unused -> InstanceResult.Unused(information.toPublic())
}
