/*
 * Adds consent and adapter-toggle entries to partner parameter maps, always returning a new map
 * and leaving the receiver unchanged. The nullable-value overloads reuse the non-null versions
 * through an unchecked cast. addConsentInformation applies putConsent to an InitPartner copy.
 */
package com.drabenex.xmediator.core.domain.consent

import com.drabenex.xmediator.core.domain.initialization.entities.InitPartner
import com.drabenex.xmediator.core.utils.XMediatorToggles

internal fun Map<String, Any>.putConsent(
    enrichedConsent: CMPEnrichedConsent
): Map<String, Any> {
    val updatedParams = this.toMutableMap()

    // An absent consent field adds no key, so any value already under that key in the receiver is
    // kept.
    enrichedConsent.consentInformation.hasUserConsent?.let {
        updatedParams["com_drabenex_xmediator_has_user_consent"] = it
    }

    enrichedConsent.consentInformation.doNotSell?.let {
        updatedParams["com_drabenex_xmediator_do_not_sell"] = it
    }

    enrichedConsent.consentInformation.isChildDirected?.let {
        updatedParams["com_weldedor_xmediator_is_child_directed"] = it
    }

    enrichedConsent.economicArea?.let {
        // The area's value is stored, not the EconomicArea object itself.
        updatedParams["com_drabenex_xmediator_economic_area"] = it.value
    }

    return updatedParams
}

internal fun Map<String, Any>.putAdapterToggles(): Map<String, Any> {
    val updatedParams = this.toMutableMap()
    // Each toggle name from getAll() that starts with adapter_ is added with the value true,
    // overwriting any existing entry under that key.
    XMediatorToggles
        .getAll()
        .filter { it.startsWith("adapter_") }
        .forEach { updatedParams[it] = true }
    return updatedParams
}

/**
 * InitPartner params may hold null values. They are copied through unchanged; only the consent
 * keys and adapter toggles are added.
 */
@Suppress("UNCHECKED_CAST")
@JvmName("putConsentNullable")
internal fun Map<String, Any?>.putConsent(
    enrichedConsent: CMPEnrichedConsent
): Map<String, Any?> = (this as Map<String, Any>).putConsent(enrichedConsent)

@Suppress("UNCHECKED_CAST")
@JvmName("putAdapterTogglesNullable")
internal fun Map<String, Any?>.putAdapterToggles(): Map<String, Any?> =
    (this as Map<String, Any>).putAdapterToggles()

internal fun InitPartner.addConsentInformation(
    consent: CMPEnrichedConsent
): InitPartner {
    // Only params change; copy() keeps the other InitPartner fields.
    return this.copy(
        params = params.putConsent(consent)
    )
}
