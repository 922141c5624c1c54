package com.drabenex.xmediator.mediation.google_ads.domain.entities

/**
 * Init options of both Google networks. initializeAdapters is read from "initialize_adapters"
 * and is true unless that key says otherwise.
 */
class GoogleInitParams(
    val consent: Consent,
    val initializeAdapters: Boolean
) {
    companion object {
        fun createFrom(map: Map<String, Any?>): GoogleInitParams =
            GoogleInitParams(
                consent = Consent.createFrom(map),
                initializeAdapters = map["initialize_adapters"]?.toString()?.toBoolean() ?: true
            )
    }
}
