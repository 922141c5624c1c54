/*
 * Collects client-side bids for one placement from partners set up for client bidding.
 * getClientsBidders keeps only qualifying partners and initializes each one's cached network
 * wrapper in turn, timing the init. It turns the placement's bid slots into ClientBidSlotWrappers
 * that carry that init time. Each wrapper then bids in its own coroutine. Every slot goes through
 * getClientBidResultWithTimeout, which bounds getClientBidResult by the auction timeout and
 * otherwise yields a Timeout result. Reported latency always adds the partner's init time to the
 * bidding or timeout time.
 */
package com.drabenex.xmediator.core.domain.waterfall.actions.prebid

import android.app.Activity
import android.app.Application
import com.drabenex.xmediator.core.api.entities.InstanceError
import com.drabenex.xmediator.core.domain.consent.CMPEnrichedConsentRepository
import com.drabenex.xmediator.core.domain.consent.ConsentConfiguration
import com.drabenex.xmediator.core.domain.core.Duration
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.TimeProvider
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.getValue
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.initialization.SessionParamsRepository
import com.drabenex.xmediator.core.domain.initialization.entities.BidSlot
import com.drabenex.xmediator.core.domain.initialization.entities.Partner
import com.drabenex.xmediator.core.domain.initialization.entities.PartnerMode
import com.drabenex.xmediator.core.domain.initialization.entities.toInitClientBidderPartner
import com.drabenex.xmediator.core.domain.mediation.CachingMediationNetworkWrapperProvider
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.toInstanceError
import com.drabenex.xmediator.core.domain.prebid.BidderAdapterFactory
import com.drabenex.xmediator.core.domain.prebid.adapters.ClientBidderNetwork
import com.drabenex.xmediator.core.domain.prebid.entities.BidderAdapterResponse
import com.drabenex.xmediator.core.domain.prebid.entities.ClientBid
import com.drabenex.xmediator.core.domain.prebid.entities.ClientBidConfiguration
import com.drabenex.xmediator.core.domain.prebid.entities.ClientBidResult
import com.drabenex.xmediator.core.domain.waterfall.entities.bid.ClientBidSlotWrapper
import com.drabenex.xmediator.core.infrastructure.repositories.LocalParamsPrebidRepository
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import java.lang.ref.WeakReference
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeoutOrNull

/**
 * placementId picks which bid config entry each partner uses, and uuid only tags log lines so one
 * resolution can be traced across partners.
 */
internal class ClientBidResolver(
    private val placementId: String,
    private val cachingMediationNetworkWrapperProvider: CachingMediationNetworkWrapperProvider,
    private val bidderAdapterFactory: BidderAdapterFactory,
    private val configuration: SessionParamsRepository,
    private val cmpEnrichedConsentRepository: CMPEnrichedConsentRepository,
    private val timeProvider: TimeProvider,
    private val application: Application,
    private val activityWeakReference: WeakReference<Activity>,
    private val uuid: String,
) {
    /**
     * An empty list, or partners with no client config for this placement, give an empty result.
     * Otherwise results follow the filtered partner order, then slot order within each partner.
     */
    suspend operator fun invoke(partners: List<Partner>): List<ClientBidResult> {
        return getClientsBidders(partners)
    }

    /**
     * Latency is init time plus the full timeout. For example, 120 ms of init and a 3000 ms
     * auction timeout report 3120 ms. The partner name is used because no response exists to
     * supply a tracking name.
     */
    private fun createTimeoutResult(wrapper: ClientBidSlotWrapper, slot: BidSlot, timeout: Long) = ClientBidResult(
        configuration = ClientBidConfiguration(
            wrapper.partner.id,
            wrapper.partner.name,
            slot,
        ),
        value = error(InstanceError.Timeout),
        latency = Duration.fromMilliseconds(wrapper.initTime + timeout)
    )

    /**
     * Consent is read on every call, so each slot's adapter is built with the consent current at
     * bidding time rather than at init time.
     */
    private suspend fun getClientBidResult(
        bidderNetwork: ClientBidderNetwork,
        slot: BidSlot,
        partner: Partner,
        latency: Long
    ): ClientBidResult {
        val consent = cmpEnrichedConsentRepository.get()
        val consentConfiguration = ConsentConfiguration.from(consent)
        // If the adapter cannot be built, getBids is never called, and the reported latency is
        // only the init time passed in.
        val bidderAdapter = when (val bidderAdapterResult = bidderAdapterFactory.create(bidderNetwork, slot, consentConfiguration)) {
            is Either.Success -> bidderAdapterResult.value
            is Either.Error -> {
                XMediatorLogger.warning(Category.prebid) { "($uuid) (pid:${partner.id}) $partner failed with error ${bidderAdapterResult.error}" }
                return ClientBidResult(
                    configuration = ClientBidConfiguration(
                        partner.id,
                        partner.name,
                        slot,
                    ),
                    value = error(bidderAdapterResult.error.toInstanceError()),
                    latency = Duration.fromMilliseconds(latency)
                )
            }
        }

        XMediatorLogger.info(Category.prebid) { "($uuid) (pid:${partner.id}) Starting bidding with partner ${partner.name}" }
        XMediatorLogger.debug(Category.prebid) { "($uuid) (pid:${partner.id}) $partner" }

        // Only the getBids call is timed here. Adapter creation and consent lookup above are not
        // counted.
        val startDuration = timeProvider.nowInMilliseconds()
        val bids = bidderAdapter.getBids()
        val endDuration = timeProvider.nowInMilliseconds()

        val bidderAdapterResponse = Duration.fromMilliseconds(endDuration - startDuration)
        val clientBidResult = buildClientBid(partner, bids)
        // Adds bidding time to init time. For example, 250 ms of bidding after 120 ms of init
        // reports 370 ms.
        val totalDuration = Duration.fromMilliseconds(bidderAdapterResponse.inMilliseconds() + latency)
        // A successful response may rename the bidder for tracking. When getValue yields null, the
        // partner name is kept.
        val trackName = bids.getValue()?.trackName ?: partner.name
        XMediatorLogger.info(Category.prebid) { "($uuid) (pid:${partner.id}) Bidding success in $totalDuration ms with tracking name $trackName" }
        return ClientBidResult(
            configuration = ClientBidConfiguration(
                partner.id,
                trackName,
                slot,
            ),
            value = clientBidResult,
            latency = totalDuration,
        )
    }

    /**
     * The timeout lambda is read when this runs, so it uses the auction timeout current at that
     * moment. It bounds only bidding, because init already happened earlier. When the limit
     * passes, withTimeoutOrNull cancels the inner call, and the prepared fallback is returned
     * instead.
     */
    private suspend fun getClientBidResultWithTimeout(
        bidderNetwork: ClientBidderNetwork,
        slot: BidSlot,
        partner: Partner,
        latency: Long,
        fallback: ClientBidResult,
        auctionTimeout: () -> Long
    ): ClientBidResult {
        val timeoutMillis = auctionTimeout()
        return withTimeoutOrNull(timeoutMillis) {
            getClientBidResult(
                bidderNetwork = bidderNetwork,
                slot = slot,
                partner = partner,
                latency = latency
            )
        } ?: fallback
    }

    /**
     * Maps an adapter outcome to a client bid. Success values keep the adapter's ecpm, and adapter
     * load errors are converted to instance errors.
     */
    private fun buildClientBid(
        partner: Partner,
        result: Either<AdapterLoadError, BidderAdapterResponse>,
    ): Either<InstanceError, ClientBid> {
        return when (result) {
            is Either.Success -> {
                XMediatorLogger.info(Category.prebid) { "($uuid) (pid:${partner.id}) Success with CPM ${result.value.ecpm}" }
                // Local params go through LocalParamsPrebidRepository.store, and its result is
                // combined with the server params into the bid's params.
                success(
                    ClientBid(
                        ecpm = result.value.ecpm,
                        params = LocalParamsPrebidRepository.store(result.value.localParams) + result.value.serverParams
                    )
                )
            }
            is Either.Error -> {
                val errorReason = result.error.toInstanceError()
                XMediatorLogger.info(Category.prebid) { "($uuid) (pid:${partner.id}) Failure with error $errorReason" }
                error(errorReason)
            }
        }
    }

    /**
     * Both conditions are needed: a client-bidding or aggregator mode, and a bid config keyed by
     * this placement. A null bidConfig fails the check.
     */
    private fun hasClientBidConfig(partner: Partner) =
        (partner.mode == PartnerMode.CLIENT_BIDDING || partner.mode == PartnerMode.CLIENT_AGGREGATOR) &&
                partner.bidConfig?.containsKey(placementId) == true

    /**
     * coroutineScope returns only after every async below finishes, and a failure in one cancels
     * the others.
     */
    private suspend fun getClientsBidders(partners: List<Partner>): List<ClientBidResult> = coroutineScope {
        val partnersWithConfig = partners.filter { hasClientBidConfig(it) }
        // This flatMap runs before any async, so partner inits happen one after another. All of
        // them finish before any bidding starts.
        val clientBidSlots = partnersWithConfig.flatMap { partner ->
            val wrapperResult = cachingMediationNetworkWrapperProvider.get(partner.classname)
            // Init time in milliseconds and the partner's bidder network, if it supports client bidding
            val (duration: Long, network: ClientBidderNetwork?) = if (wrapperResult is Either.Success) {
                val wrapper = wrapperResult.value
                val startDuration = timeProvider.nowInMilliseconds()
                wrapper.initIfRequired(
                    partner.toInitClientBidderPartner(),
                    application,
                    activityWeakReference,
                )
                // Init time is measured around initIfRequired. If the wrapper was already
                // initialized and returns quickly, this can be close to zero.
                val initDuration = Duration.fromMilliseconds(timeProvider.nowInMilliseconds() - startDuration)
                val initializableNetwork = wrapper.initializableNetwork
                if (initializableNetwork is ClientBidderNetwork) {
                    initDuration.inMilliseconds() to initializableNetwork
                } else {
                    // A wrapper whose network cannot client-bid yields null here, so the partner
                    // is dropped below despite its config.
                    0L to null
                }
            } else {
                // If no wrapper can be obtained for the partner's classname, the partner is
                // dropped the same way.
                0L to null
            }

            val bidConfig = partner.bidConfig

            if (network == null || bidConfig == null) {
                emptyList()
            } else {
                // Map keys are unique, so this produces at most one wrapper per partner, holding
                // that placement's slots.
                bidConfig.filter { it.key == placementId }
                    .values
                    .map {
                        val wrapper = ClientBidSlotWrapper(
                            bidSlot = it,
                            partner = partner,
                            bidderNetwork = network,
                            initTime = duration
                        )
                        wrapper
                    }
            }
        }

        // Partners bid in parallel, one async each. Inside a wrapper, slots are processed one
        // after another, and each gets its own full timeout.
        clientBidSlots
            .map { wrapper ->
                async {
                    wrapper.bidSlot.map {
                        // The fallback is built before bidding starts, so a timed-out slot still
                        // reports partner, slot and latency.
                        val defaultValue = createTimeoutResult(
                            wrapper = wrapper,
                            slot = it,
                            timeout = configuration.initParams.auctionTimeout
                        )
                        getClientBidResultWithTimeout(
                            bidderNetwork = wrapper.bidderNetwork,
                            slot = it,
                            partner = wrapper.partner,
                            latency = wrapper.initTime,
                            fallback = defaultValue,
                            auctionTimeout = { configuration.initParams.auctionTimeout }
                        )
                    }
                }
            }
            .awaitAll()
            .flatten()
    }
}
