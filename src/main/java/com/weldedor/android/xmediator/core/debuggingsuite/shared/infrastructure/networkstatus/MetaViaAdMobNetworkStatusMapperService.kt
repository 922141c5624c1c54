/*
 * Wraps another network status mapper and adds extra entries to its result, on the IO dispatcher.
 * The output lists the wrapped mapper's statuses first, then one entry for the Meta-through-AdMob
 * mediation adapter when the toggle returns true, then whatever HeliumAdaptersService reports for
 * the same partners. The adapter entry comes from reflection. Whether the adapter class loads
 * decides between Successful and MissingAdapter, and both versions come from static BuildConfig
 * fields, with "Unknown" when they can't be read.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.networkstatus

import com.drabenex.xmediator.core.domain.initialization.entities.Partner
import com.drabenex.xmediator.core.utils.CoroutineDispatchers
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatus
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatusMapperService
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.debuggingSuite
import kotlinx.coroutines.withContext

/**
 * A decorator around [NetworkStatusMapperService] that injects the status of the `MetaViaAdMob` network adapter into the list of networks,
 * if the debug flag (`isMetaViaAdMobDebugEnabled`) is enabled.
 */
internal class MetaViaAdMobNetworkStatusMapperService(
    private val networkStatusMapperService: NetworkStatusMapperService,
    private val coroutineDispatchers: CoroutineDispatchers,
    private val isMetaViaAdMobDebugEnabled: () -> Boolean = { XMediatorToggles.isMetaViaAdMobDebugEnabled },
    private val heliumAdaptersService: HeliumAdaptersService,
) : NetworkStatusMapperService {

    override suspend fun toNetworksStatus(partners: List<Partner>): List<NetworkStatus> =
        withContext(coroutineDispatchers.IO) {
            val delegatesStatuses = networkStatusMapperService.toNetworksStatus(partners)
        // The toggle is a function read on every call, not once at construction, so a change takes
        // effect on the next mapping.
        val statuses = if (isMetaViaAdMobDebugEnabled()) {
            delegatesStatuses + mediationAdapterStatus()
        } else {
            delegatesStatuses
        }
        // Helium statuses are added in both branches, so they always come last, after the optional
        // adapter entry.
        statuses + heliumAdaptersService.networkStatusFrom(partners)
    }

    // Loading the adapter class only checks that it exists. A missing class gives MissingAdapter
    // with no error text, while any other Exception gives MissingAdapter with an error message.
    // Both version helpers catch their own exceptions, so an unreadable version still gives
    // Successful with "Unknown".
    private fun mediationAdapterStatus(): NetworkStatus {
        return try {
            Class.forName("com.google.ads.mediation.facebook.FacebookMediationAdapter")
            NetworkStatus.Successful(
                id = ADAPTER_ID,
                name = ADAPTER_NAME,
                sdkVersion = sdkVersion(),
                adapterVersion = adapterVersion(),
            )
        } catch (e: ClassNotFoundException) {
            XMediatorLogger.debug(Category.debuggingSuite) { "MetaViaAdMob adapter not found. Message: ${e.message}" }
            NetworkStatus.MissingAdapter(
                id = ADAPTER_ID,
                name = ADAPTER_NAME,
            )
        } catch (e: Exception) {
            XMediatorLogger.warning(Category.debuggingSuite) { "MetaViaAdMob adapter retrieval error. Message: ${e.message}" }
            NetworkStatus.MissingAdapter(
                id = ADAPTER_ID,
                name = ADAPTER_NAME,
                error = "Failed to retrieve adapter info.",
            )
        }
    }

    private fun adapterVersion(): String {
        return try {
            // The field is static, so get(null) needs no instance. A value that is not a String
            // fails the cast and falls back to "Unknown".
            Class.forName("com.google.ads.mediation.facebook.BuildConfig").getField("ADAPTER_VERSION").get(null) as String
        } catch (e: Exception) {
            XMediatorLogger.warning(Category.debuggingSuite) { "Failed to retrieve MetaViaAdMob adapter version. Message: ${e.message}" }
            "Unknown"
        }
    }

    private fun sdkVersion(): String {
        return try {
            // The SDK version comes from the Meta SDK's own BuildConfig, not the adapter's, so
            // either version can be "Unknown" on its own.
            Class.forName("com.facebook.ads.BuildConfig").getField("VERSION_NAME").get(null) as String
        } catch (e: Exception) {
            XMediatorLogger.warning(Category.debuggingSuite) { "Failed to retrieve MetaViaAdMob SDK version. Message: ${e.message}" }
            "Unknown"
        }
    }

    private companion object {
        private const val ADAPTER_ID = "MetaViaAdMob"
        private const val ADAPTER_NAME = "MetaViaAdMob"
    }
}
