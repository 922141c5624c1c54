/*
 * Bundles app consent information, CMP values and the economic area; the no-argument constructor
 * supplies defaults and a null area.
 */
package com.drabenex.xmediator.core.domain.consent

import com.drabenex.xmediator.core.api.entities.ConsentInformation

data class CMPEnrichedConsent(
    val consentInformation: ConsentInformation,
    val cmpConsent: CMPConsent,
    val economicArea: EconomicArea?
) {
    constructor() : this(ConsentInformation(), CMPConsent.empty(), null)
}
