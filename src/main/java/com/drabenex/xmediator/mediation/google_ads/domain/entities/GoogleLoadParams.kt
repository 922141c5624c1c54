package com.drabenex.xmediator.mediation.google_ads.domain.entities

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

/**
 * Load options of one Google ad. uuid, partnerName and iid come from the SDK (ad_instance_*
 * keys) and only prefix the log lines. unusedFlag is passed by the client-bidding network and read
 * by nothing.
 */
data class GoogleLoadParams(
    val adunitId: String,
    val isTest: Boolean,
    val uuid: String?,
    val iid: String?,
    val partnerName: String?,
    val adString: String?,
    val adStringUrl: String?,
    val auctionId: String?,
    val consent: Consent,
    val mediationName: String,
    val blockDescendantsFocusability: Boolean,
    val customTargeting: Map<String, String>?,
    val unusedFlag: Boolean = false
) {
    companion object {
        /**
         * A missing or blank "adunit_id" fails as InvalidConfiguration. Flags are true only for a
         * true value or the text "true" in any letter case; the mediation name defaults to
         * "XMediator".
         */
        fun createFrom(map: Map<String, Any>): Either<AdapterLoadError, GoogleLoadParams> {
            val adunitId = map["adunit_id"]?.toString()
            if (adunitId.isNullOrBlank()) return error(AdapterLoadError.InvalidConfiguration)
            return success(
                GoogleLoadParams(
                    adunitId = adunitId,
                    isTest = map["test"]?.toString()?.toBoolean() ?: false,
                    uuid = map["ad_instance_uuid"]?.toString(),
                    iid = map["ad_instance_iid"]?.toString(),
                    partnerName = map["ad_instance_partner_name"]?.toString(),
                    adString = map["ad_string"]?.toString(),
                    adStringUrl = map["ad_string_url"]?.toString(),
                    auctionId = map["auction_id"]?.toString(),
                    consent = Consent.createFrom(map),
                    mediationName = map["mediation_name"] as? String ?: "XMediator",
                    blockDescendantsFocusability = map["block_descendants_focusability"]?.toString()?.toBoolean() ?: false,
                    customTargeting = (map["custom_targeting"] as? Map<*, *>)
                        ?.entries?.associate { (key, value) -> key.toString() to value.toString() }
                )
            )
        }
    }
}
