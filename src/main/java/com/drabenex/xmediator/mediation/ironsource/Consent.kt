/*
 * Builds consent settings from a loosely typed parameter map; a missing key or a value of the
 * wrong type gives null for that field.
 */
package com.drabenex.xmediator.mediation.ironsource

data class Consent(
    val hasUserConsent: Boolean?,
    val doNotSell: Boolean?,
    val isChildDirected: Boolean?,
    val economicArea: String?
) {
    companion object {
        /**
         * Any non-null economic area value is turned into its string form, whatever its type.
         */
        fun createFrom(params: Map<String, Any?>) =
            Consent(
                hasUserConsent = params["com_drabenex_xmediator_has_user_consent"] as? Boolean?,
                doNotSell = params["com_drabenex_xmediator_do_not_sell"] as? Boolean?,
                isChildDirected = params["com_weldedor_xmediator_is_child_directed"] as? Boolean?,
                economicArea = params["com_drabenex_xmediator_economic_area"]?.toString(),
            )
    }
}
