package com.drabenex.xmediator.mediation.unity

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

data class UnityInitParams(
    val gameId: String,
    val isTest: Boolean,
    val isVerbose: Boolean,
) {
    companion object {
        /**
         * A null map, or a game_id that is missing, empty or whitespace-only, fails with
         * InvalidConfiguration. Other keys are optional. Values are read by their string form, as
         * the backend's JSON may carry a boolean where a string is expected.
         */
        fun createFrom(map: Map<String, Any?>?): Either<AdapterLoadError, UnityInitParams> =
            map?.let {
                val gameId = map["game_id"]?.toString()
                // Missing keys become false. toBoolean is true only for "true" in any letter case,
                // so "1" or "yes" also give false.
                val isTest = map["test"]?.toString()?.toBoolean() ?: false
                val isVerbose = map["verbose"]?.toString()?.toBoolean() ?: false

                if (gameId.isNullOrBlank()) {
                    error(AdapterLoadError.InvalidConfiguration)
                } else {
                    success(
                        UnityInitParams(
                            gameId = gameId,
                            isTest = isTest,
                            isVerbose = isVerbose,
                        )
                    )
                }
            } ?: run {
                error(AdapterLoadError.InvalidConfiguration)
            }
    }
}
