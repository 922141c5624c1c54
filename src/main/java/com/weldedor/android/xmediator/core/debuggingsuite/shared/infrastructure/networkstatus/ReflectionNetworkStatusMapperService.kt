/*
 * Maps each partner to exactly one NetworkStatus, keeping input order, on the IO dispatcher.
 * Versions come first from AdapterVersionsProvider, keyed by the partner's classname. For a
 * partner with no entry there, VERSION_NAME is read by reflection from the BuildConfig in the
 * adapter class's package. If that also fails, the partner is reported as MissingAdapter.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.networkstatus

import com.drabenex.xmediator.core.domain.initialization.entities.Partner
import com.drabenex.xmediator.core.infrastructure.providers.AdapterVersionsProvider
import com.drabenex.xmediator.core.utils.CoroutineDispatchers
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatus
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatusMapperService
import kotlinx.coroutines.withContext

internal class ReflectionNetworkStatusMapperService(
    private val adapterVersionsProvider: AdapterVersionsProvider,
    private val coroutineDispatchers: CoroutineDispatchers,
) : NetworkStatusMapperService {

    override suspend fun toNetworksStatus(partners: List<Partner>): List<NetworkStatus> =
        withContext(coroutineDispatchers.IO) {
            // The provider is asked once per call, and the result is shared by all partners.
            val adapterVersions = adapterVersionsProvider.getAdapterVersions()
            statusesFrom(partners, adapterVersions)
        }

    private fun statusesFrom(partners: List<Partner>, adapterVersions: Map<String, String>): List<NetworkStatus> =
        partners.map { partner ->
            adapterVersions[partner.classname]?.let { version ->
                NetworkStatus.Successful(
                    id = partner.id,
                    name = partner.name,
                    sdkVersion = version.substringBeforeLast("."),
                    adapterVersion = version,
                )
            } ?: statusFor(partner)
        }

    // Falls back to reading the adapter's BuildConfig via reflection when no version is provided
    private fun statusFor(partner: Partner): NetworkStatus {
        return try {
            // Swaps the adapter's simple class name for BuildConfig, so "a.b.Adapter" becomes
            // "a.b.BuildConfig".
            val buildConfigClassName = partner.classname.substringBeforeLast(".") + ".BuildConfig"
            val partnerFullVersion = Class.forName(buildConfigClassName).getField("VERSION_NAME").get(null) as String
            NetworkStatus.Successful(
                id = partner.id,
                name = partner.name,
                sdkVersion = partnerFullVersion.substringBeforeLast("."),
                adapterVersion = partnerFullVersion,
            )
        } catch (e: Throwable) {
            NetworkStatus.MissingAdapter(id = partner.id, name = partner.name)
        }
    }

    private companion object
}
