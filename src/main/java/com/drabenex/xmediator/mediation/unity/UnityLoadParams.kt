package com.drabenex.xmediator.mediation.unity

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

data class UnityLoadParams(
    val placementId: String,
) {
    companion object {
        /**
         * Fails with InvalidConfiguration when placement_id is missing, empty or whitespace-only.
         * Any other keys are ignored. The value is read by its string form, whatever its JSON type.
         */
        fun createFrom(params: Map<String, Any?>): Either<AdapterLoadError, UnityLoadParams> {
            val placementId = params["placement_id"]?.toString()

            return if (placementId.isNullOrBlank()) {
                error(AdapterLoadError.InvalidConfiguration)
            } else {
                success(UnityLoadParams(placementId))
            }
        }
    }
}
