package com.drabenex.xmediator.mediation.google_ads.domain.entities

/**
 * Consent as the Google adapters apply it. reset, when true and doNotSell is not, removes the
 * stored restricted-data-processing flag; no consent key carries it, so it is null from params.
 */
data class Consent(
    val hasUserConsent: Boolean?,
    val doNotSell: Boolean?,
    val isChildDirected: Boolean?,
    val economicArea: String?,
    val reset: Boolean? = null
) {
    companion object {
        /**
         * Each field is null when its key is missing or holds another type; economicArea takes the
         * string form of any value.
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
