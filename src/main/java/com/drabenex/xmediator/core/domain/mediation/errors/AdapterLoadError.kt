/*
 * Lists the load failures an adapter can report and converts them to the public InstanceError.
 * Each failure has a fixed numeric code plus a name, and that name is its string form. Codes run
 * from 1 to 9, with InitTimeout and Timeout sharing 2.
 */
package com.drabenex.xmediator.core.domain.mediation.errors

import com.drabenex.xmediator.core.api.entities.InstanceError

sealed class AdapterLoadError private constructor(val code: Int, val message: String) {

    data class RequestFailed(
        val adapterCode: Int? = null,
        val errorName: String? = null,
        val reason: String? = null
    ) : AdapterLoadError(1, "RequestFailed") {

        /**
         * Replaces the data-class form; for example, RequestFailed(3, null, "x") prints
         * RequestFailed {adapterCode: 3, errorName: null, reason: x}.
         */
        override fun toString(): String {
            return "$message {adapterCode: $adapterCode, errorName: $errorName, reason: $reason}"
        }
    }

    object InitTimeout : AdapterLoadError(2, "InitTimeout")

    object Timeout : AdapterLoadError(2, "Timeout")

    object Initialization : AdapterLoadError(3, "Initialization")

    object InvalidConfiguration : AdapterLoadError(4, "InvalidConfiguration")

    object InvalidClassname : AdapterLoadError(5, "InvalidClassname")

    object ReInitialization : AdapterLoadError(6, "ReInitialization")

    object UnsupportedType : AdapterLoadError(7, "UnsupportedType")

    /**
     * A plain class, so two Skipped values with the same reason are not equal, and the reason does
     * not appear in toString.
     */
    class Skipped(val reason: String) : AdapterLoadError(8, "Skipped")

    object Unexpected : AdapterLoadError(9, "Unexpected")

    override fun toString(): String = message
}

/**
 * Maps an internal adapter load error onto the public InstanceError. Only RequestFailed and
 * Skipped carry data; every other case is a singleton.
 */
fun AdapterLoadError.toInstanceError(): InstanceError = when (this) {
    is AdapterLoadError.RequestFailed -> InstanceError.LoadFailed(adapterCode, errorName, reason)
    // The when is exhaustive over the sealed class, so a new case will not compile until it is
    // mapped here.
    AdapterLoadError.InitTimeout -> InstanceError.InitTimeout
    AdapterLoadError.Timeout -> InstanceError.Timeout
    AdapterLoadError.Initialization -> InstanceError.InitializationFailed
    AdapterLoadError.InvalidConfiguration -> InstanceError.InvalidConfiguration("")
    AdapterLoadError.InvalidClassname -> InstanceError.InvalidClassname
    AdapterLoadError.ReInitialization -> InstanceError.ReinitializationUnsupported
    AdapterLoadError.UnsupportedType -> InstanceError.UnsupportedType
    is AdapterLoadError.Skipped -> InstanceError.Skipped(reason)
    AdapterLoadError.Unexpected -> InstanceError.Unexpected
}
