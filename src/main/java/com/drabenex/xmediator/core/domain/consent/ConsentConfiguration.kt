package com.drabenex.xmediator.core.domain.consent

/**
 * All four values are nullable and kept as given; null is never turned into false here.
 *
 * Order is hasUserConsent, doNotSell, economicArea, isChildDirected. Swapping the two leading
 * Booleans still compiles, so check call sites by position.
 */
class ConsentConfiguration(
    val hasUserConsent: Boolean?,
    val doNotSell: Boolean?,
    val economicArea: String?,
    val isChildDirected: Boolean? = null,
) {
    companion object {
        fun from(cmpEnrichedConsent: CMPEnrichedConsent): ConsentConfiguration =
            // The economic area comes from the enriched consent itself, the other three values
            // from its consent information.
            ConsentConfiguration(
                cmpEnrichedConsent.consentInformation.hasUserConsent,
                cmpEnrichedConsent.consentInformation.doNotSell,
                cmpEnrichedConsent.economicArea?.value,
                cmpEnrichedConsent.consentInformation.isChildDirected,
            )
    }
}
