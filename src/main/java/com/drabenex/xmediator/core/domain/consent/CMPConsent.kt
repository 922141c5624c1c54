/*
 * Holds raw IAB consent values from a CMP; empty() gives an all-null instance for when none are
 * read.
 */
package com.drabenex.xmediator.core.domain.consent

data class CMPConsent(
    val gdprApplies: Int?,
    val tcString: String?,
    val usPrivacyString: String?
) {
    companion object {
        fun empty(): CMPConsent = CMPConsent(
            null,
            null,
            null
        )
    }
}
