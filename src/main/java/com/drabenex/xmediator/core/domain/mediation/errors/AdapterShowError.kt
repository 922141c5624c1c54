/*
 * Holds adapter show failures; ShowFailed, with code 1, is the only case and is what
 * InterstitialAdapter.show reports when onShowed throws.
 */
package com.drabenex.xmediator.core.domain.mediation.errors

sealed class AdapterShowError private constructor(val code: Int, val message: String) {

    data class ShowFailed(
        val adapterCode: Int? = null,
        val errorName: String? = null,
    ) : AdapterShowError(1, "ShowFailed") {

        override fun toString(): String =
            "ShowFailed(adapterCode=$adapterCode, errorName=$errorName)"
    }
}
