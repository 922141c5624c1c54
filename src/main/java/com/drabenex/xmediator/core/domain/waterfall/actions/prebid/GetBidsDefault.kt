/*
 * Gathers prebid bids for one placement by splitting the session's partners into client and server
 * bidders and resolving both groups concurrently. Client bidders must be in client bidding or
 * client aggregator mode and carry a bidConfig with an entry for this placement, while server
 * bidders need only server bidding mode. Both resolvers are built once per instance and reused on
 * every invocation.
 */
package com.drabenex.xmediator.core.domain.waterfall.actions.prebid

import android.app.Activity
import android.app.Application
import com.drabenex.xmediator.core.domain.consent.CMPEnrichedConsentRepository
import com.drabenex.xmediator.core.domain.core.TimeProvider
import com.drabenex.xmediator.core.domain.initialization.SessionParamsRepository
import com.drabenex.xmediator.core.domain.initialization.entities.Partner
import com.drabenex.xmediator.core.domain.initialization.entities.PartnerMode
import com.drabenex.xmediator.core.domain.mediation.CachingMediationNetworkWrapperProvider
import com.drabenex.xmediator.core.domain.prebid.BidderAdapterFactory
import com.drabenex.xmediator.core.domain.prebid.ServerBidderAdapterFactory
import com.drabenex.xmediator.core.domain.prebid.entities.BidResult
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import java.lang.ref.WeakReference

class GetBidsDefault private constructor(
    private val placementId: String,
    private val sessionParamsRepository: SessionParamsRepository,
    private val bidderAdapterFactory: BidderAdapterFactory,
    private val serverBidderAdapterFactory: ServerBidderAdapterFactory,
    private val cachingMediationNetworkWrapperProvider: CachingMediationNetworkWrapperProvider,
    private val cmpEnrichedConsentRepository: CMPEnrichedConsentRepository,
    private val timeProvider: TimeProvider,
    private val application: Application,
    private val activityReference: WeakReference<Activity>,
    private val uuid: String
) : GetBids {

    /**
     * Only the client resolver receives the placement id, bidder adapter factory, session params
     * and consent repository.
     */
    private val clientBidResolver =
        ClientBidResolver(
            placementId,
            cachingMediationNetworkWrapperProvider,
            bidderAdapterFactory,
            sessionParamsRepository,
            cmpEnrichedConsentRepository,
            timeProvider,
            application,
            activityReference,
            uuid,
        )

    /**
     * Gets just the server bidder adapter factory plus the shared platform dependencies.
     */
    private val serverBidResolver = ServerBidResolver(
        cachingMediationNetworkWrapperProvider,
        timeProvider,
        application,
        activityReference,
        uuid,
        serverBidderAdapterFactory,
    )

    /**
     * Aggregator partners are treated as client bidders and go through the client resolver.
     */
    private fun isClientBidder(partner: Partner): Boolean =
        partner.mode == PartnerMode.CLIENT_BIDDING
                || partner.mode == PartnerMode.CLIENT_AGGREGATOR

    /**
     * coroutineScope returns only after both async jobs finish, and a failure in either cancels
     * the other and propagates.
     */
    override suspend operator fun invoke(): BidResult = coroutineScope {
        XMediatorLogger.info(Category.prebid) {
            "($uuid) Bidding instances " +
                sessionParamsRepository.getBiddingPartners()
                    .joinToString(",", "[", "]") { it.name }
        }
        // The null check must precede the placement filter, whose non-null assertion depends on
        // it; e.g. partner A without bidConfig and partner B whose bidConfig contains this
        // placement leave only B, with a warning logged for A.
        val deferredClientBids = async {
            sessionParamsRepository.getPartners()
                .filter { isClientBidder(it) }
                .filter {
                    (it.bidConfig != null).also { hasBidConfig ->
                        if (!hasBidConfig) {
                            XMediatorLogger.warning(Category.prebid) {
                                "No bidConfig found for client bidder: ${it.name}"
                            }
                        }
                    }
                }
                .filter { it.bidConfig!!.containsKey(placementId) }
                .let {
                    clientBidResolver.invoke(it)
                }
        }
        // Server partners are not filtered by bidConfig or placement; every server bidding partner
        // is passed on, even when the list is empty.
        val deferredServerBids = async {
            sessionParamsRepository.getPartners()
                .filter { it.mode == PartnerMode.SERVER_BIDDING }
                .let { partners ->
                    serverBidResolver.invoke(partners)
                }
        }
        // Both jobs are already running, so awaiting server before client does not serialize the
        // work.
        BidResult(deferredServerBids.await(), deferredClientBids.await())
    }

    companion object {
        /**
         * Maps configuration to the session params repository; the constructor is private, so this
         * factory is the only way to build an instance.
         */
        fun create(
            placementId: String,
            configuration: SessionParamsRepository,
            bidderAdapterFactory: BidderAdapterFactory,
            serverBidderAdapterFactory: ServerBidderAdapterFactory,
            cachingMediationNetworkWrapperProvider: CachingMediationNetworkWrapperProvider,
            cmpEnrichedConsentRepository: CMPEnrichedConsentRepository,
            timeProvider: TimeProvider,
            application: Application,
            activityWeakReference: WeakReference<Activity>,
            uuid: String,
        ): GetBidsDefault =
            GetBidsDefault(
                placementId,
                configuration,
                bidderAdapterFactory,
                serverBidderAdapterFactory,
                cachingMediationNetworkWrapperProvider,
                cmpEnrichedConsentRepository,
                timeProvider,
                application,
                activityWeakReference,
                uuid
            )
    }
}
