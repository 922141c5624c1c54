/*
 * Collects server-side bidding parameters from a list of partners and returns one result per
 * partner that supports server bidding. Each partner's network wrapper is looked up in a cache by
 * class name and initialized if required. Wrappers whose lookup fails, or whose network is not a
 * ServerBidderNetwork, are dropped, so the output can be shorter than the input. The remaining
 * wrappers each get an adapter from the factory, and their server params are fetched concurrently.
 * Each outcome becomes a ServerBidResult holding either a ServerBid or an InstanceError.
 */
package com.drabenex.xmediator.core.domain.waterfall.actions.prebid

import android.app.Activity
import android.app.Application
import com.drabenex.xmediator.core.api.entities.InstanceError
import com.drabenex.xmediator.core.domain.core.Duration
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.core.TimeProvider
import com.drabenex.xmediator.core.domain.initialization.entities.Partner
import com.drabenex.xmediator.core.domain.initialization.entities.toInitPartner
import com.drabenex.xmediator.core.domain.mediation.CachingMediationNetworkWrapperProvider
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.toInstanceError
import com.drabenex.xmediator.core.domain.prebid.ServerBidderAdapterFactory
import com.drabenex.xmediator.core.domain.prebid.adapters.ServerBidderNetwork
import com.drabenex.xmediator.core.domain.prebid.entities.ServerBid
import com.drabenex.xmediator.core.domain.prebid.entities.ServerBidConfiguration
import com.drabenex.xmediator.core.domain.prebid.entities.ServerBidResult
import com.drabenex.xmediator.core.domain.prebid.entities.ServerBidderAdapterResponse
import com.drabenex.xmediator.core.domain.waterfall.entities.bid.ServerBidWrapper
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import java.lang.ref.WeakReference
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * The application and the weak activity reference are only passed through to network
 * initialization, and uuid only prefixes log lines so one resolution run can be traced.
 */
internal class ServerBidResolver(
    private val cachingMediationNetworkWrapperProvider: CachingMediationNetworkWrapperProvider,
    private val timeProvider: TimeProvider,
    private val application: Application,
    private val activityWeakReference: WeakReference<Activity>,
    private val uuid: String,
    private val serverBidderAdapterFactory: ServerBidderAdapterFactory
) {

    suspend operator fun invoke(
        partners: List<Partner>
    ): List<ServerBidResult> {
        return fetchServerBidResults(partners)
    }

    /**
     * The wrapper lookups and initializations in mapNotNull run one after another, and only then
     * do the param fetches start in parallel. awaitAll keeps the order of the surviving partners.
     * Because of coroutineScope, an exception from one fetch cancels the others and is rethrown to
     * the caller.
     */
    private suspend fun fetchServerBidResults(partners: List<Partner>): List<ServerBidResult> = coroutineScope {
        partners.mapNotNull { partner ->
            getServerBidderNetwork(partner)
        }.map { wrapper ->
            async {
                getServerBidResult(wrapper)
            }
        }.awaitAll()
    }

    private suspend fun getServerBidderNetwork(
        partner: Partner
    ): ServerBidWrapper? {
        // A failed lookup returns null, which removes the partner entirely instead of producing an
        // error result.
        return when (val result = cachingMediationNetworkWrapperProvider.get(partner.classname)) {
            is Either.Success -> {
                // Times the initialization alone, for example a start of 1000 and an end of 1250
                // give a waiting time of 250 ms stored on the wrapper.
                val startTime = timeProvider.nowInMilliseconds()
                result.value.initIfRequired(partner.toInitPartner(), application, activityWeakReference)
                val totalWaitingTime = timeProvider.nowInMilliseconds() - startTime

                // A network that initializes but does not implement ServerBidderNetwork still
                // yields null and is skipped.
                result.value.initializableNetwork.let {
                    when (it) {
                        is ServerBidderNetwork -> ServerBidWrapper(
                            partner,
                            it,
                            Duration.fromMilliseconds(totalWaitingTime).inMilliseconds()
                        )
                        else -> null
                    }
                }
            }
            is Either.Error -> null
        }
    }

    private suspend fun getServerBidResult(
        serverBidWrapper: ServerBidWrapper
    ): ServerBidResult {
        // If the factory cannot create an adapter, the partner still appears in the output,
        // carrying an InvalidConfiguration instance error.
        return when (val result = serverBidderAdapterFactory.create(serverBidWrapper.serverBidderNetwork)) {
            is Either.Success -> {
                val partner = serverBidWrapper.partner
                XMediatorLogger.info(Category.prebid) {
                    "($uuid) (pid:${partner.id}) Starting retrieving server bidding params with partner ${partner.name}"
                }
                XMediatorLogger.debug(Category.prebid) {
                    "($uuid) (pid:${partner.id}) $partner"
                }

                // Measures only the getServerParams call, so the logged time excludes the
                // initialization time recorded earlier.
                val startTime = timeProvider.nowInMilliseconds()
                val params = result.value.getServerParams()
                val totalWaitingTime = Duration.fromMilliseconds(
                    timeProvider.nowInMilliseconds() - startTime
                )

                XMediatorLogger.info(Category.prebid) {
                    "($uuid) (pid:${partner.id}) took $totalWaitingTime ms to resolve params"
                }

                // Maps the adapter's AdapterLoadError or response into an InstanceError or a
                // ServerBid before the result is built.
                val serverBid = resolveServerBid(partner, params)
                ServerBidResult(
                    ServerBidConfiguration(
                        bidderId = serverBidWrapper.partner.id,
                        bidderName = serverBidWrapper.partner.name
                    ),
                    when (serverBid) {
                        is Either.Error -> {
                            // The failure branch adds a warning log and then rewraps the same
                            // InstanceError, so callers see the error that resolveServerBid
                            // produced.
                            val error = serverBid.error
                            XMediatorLogger.warning(Category.prebid) {
                                "($uuid) (pid:${serverBidWrapper.partner.id}) Failed to get server bid params. Error: ${error.message}"
                            }
                            Either.Error(error)
                        }
                        is Either.Success -> serverBid.value.success()
                    }
                )
            }
            is Either.Error -> ServerBidResult(
                ServerBidConfiguration(
                    bidderId = serverBidWrapper.partner.id,
                    bidderName = serverBidWrapper.partner.name
                ),
                AdapterLoadError.InvalidConfiguration.toInstanceError().error()
            )
        }
    }

    /**
     * This function only converts and logs, with no suspension or timing. Success copies the
     * response's serverParams into a ServerBid, and failure converts the AdapterLoadError with
     * toInstanceError.
     */
    private fun resolveServerBid(
        partner: Partner,
        serverParams: Either<AdapterLoadError, ServerBidderAdapterResponse>
    ): Either<InstanceError, ServerBid> = when (serverParams) {
        is Either.Success -> {
            XMediatorLogger.info(Category.prebid) {
                "($uuid) (pid:${partner.id}) ${partner.name}: Success getting bid params"
            }
            // The full params are logged only at debug level, while the info line above just
            // records success.
            XMediatorLogger.debug(Category.prebid) {
                "($uuid) (pid:${partner.id}) ${partner.name}: Success with params: ${serverParams.value.serverParams}"
            }
            ServerBid(
                params = serverParams.value.serverParams
            ).success()
        }
        is Either.Error -> {
            // The failure is logged at info here and again as a warning by the caller, so one
            // failed partner produces two log lines.
            val error = serverParams.error.toInstanceError()
            XMediatorLogger.info(Category.prebid) {
                "($uuid) (pid:${partner.id}) ${partner.name}: Failure with error $error"
            }
            error.error()
        }
    }
}
