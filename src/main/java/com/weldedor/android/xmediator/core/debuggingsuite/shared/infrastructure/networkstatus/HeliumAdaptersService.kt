/*
 * Reports whether the Chartboost mediation adapters used by Helium partners are present, by
 * probing for them through reflection at runtime. networkStatusFrom works on the IO dispatcher and
 * returns an empty list unless a toggle is on and some partner looks like Helium. Otherwise each
 * adapter descriptor goes through buildStatus, which checks for the adapter class and reads a
 * version constant from its package's BuildConfig. The Meta adapter is added only behind a second
 * toggle.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.networkstatus

import com.drabenex.xmediator.core.domain.initialization.entities.Partner
import com.drabenex.xmediator.core.utils.CoroutineDispatchers
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatus
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.debuggingSuite
import kotlinx.coroutines.withContext

internal class HeliumAdaptersService(
    private val coroutineDispatchers: CoroutineDispatchers,
) {
    /**
     * A missing class gives a plain MissingAdapter; any other exception gives MissingAdapter with
     * a message, so the two failures can be told apart.
     */
    @Suppress("TooGenericExceptionCaught")
    private fun buildStatus(
        id: String,
        packageName: String,
        adapterClass: String,
        versionField: String,
    ): NetworkStatus {
        return try {
            // Called only to confirm that the class is on the classpath; the returned class is
            // discarded.
            Class.forName("$packageName.$adapterClass")
            val version = readAdapterVersion(id, packageName, versionField)
            // The same string fills both version slots, and a failed version lookup still gives
            // Successful with "Unknown".
            NetworkStatus.Successful(id, id, version, version)
        } catch (e: ClassNotFoundException) {
            XMediatorLogger.debug(Category.debuggingSuite) { "$id adapter not found. Message: ${e.message}" }
            NetworkStatus.MissingAdapter(id, id)
        } catch (e: Exception) {
            XMediatorLogger.warning(Category.debuggingSuite) { "$id adapter retrieval error. Message: ${e.message}" }
            NetworkStatus.MissingAdapter(id, id, "Failed to retrieve adapter info.")
        }
    }

    private fun allStatuses(): List<NetworkStatus> =
        if (XMediatorToggles.isDebuggingSuiteHeliumMetaAdapterEnabled) {
            listOf(chartboostStatus(), googleBiddingStatus(), metaAudienceStatus())
        } else {
            listOf(chartboostStatus(), googleBiddingStatus())
        }

    /**
     * Reads a public static String field, hence the null receiver. A missing class or field, or a
     * value that is not a String, is logged and yields "Unknown".
     */
    @Suppress("TooGenericExceptionCaught")
    private fun readAdapterVersion(
        id: String,
        packageName: String,
        versionField: String,
    ): String =
        try {
            val buildConfig = Class.forName("$packageName.BuildConfig")
            buildConfig.getField(versionField).get(null) as String
        } catch (e: Exception) {
            XMediatorLogger.warning(Category.debuggingSuite) {
                "Failed to retrieve $id SDK version. Message: ${e.message}"
            }
            "Unknown"
        }

    private fun chartboostStatus(): NetworkStatus =
        buildStatus(
            id = "ChartboostViaHelium",
            packageName = "com.chartboost.mediation.chartboostadapter",
            adapterClass = "ChartboostAdapter",
            versionField = "CHARTBOOST_MEDIATION_CHARTBOOST_ADAPTER_VERSION",
        )

    private fun googleBiddingStatus(): NetworkStatus =
        buildStatus(
            id = "GoogleBiddingViaHelium",
            packageName = "com.chartboost.mediation.googlebiddingadapter",
            adapterClass = "GoogleBiddingAdapter",
            versionField = "CHARTBOOST_MEDIATION_GOOGLE_BIDDING_ADAPTER_VERSION",
        )

    suspend fun networkStatusFrom(partners: List<Partner>): List<NetworkStatus> =
        withContext(coroutineDispatchers.IO) {
            // Both guards return an empty list rather than missing-adapter entries, so a disabled
            // toggle or a setup without Helium adds nothing.
            if (!XMediatorToggles.debuggingSuiteHeliumAdapters) return@withContext emptyList()

            if (!partners.containsHeliumPartner()) return@withContext emptyList()

            allStatuses()
        }

    private fun List<Partner>.containsHeliumPartner(): Boolean = any { partner -> partner.isHeliumPartner() }

    /**
     * A partner counts as Helium if its class name contains the Helium network name or its id is
     * exactly chartboost_mediation.
     */
    private fun Partner.isHeliumPartner(): Boolean =
        classname.contains("XMediatorHeliumMediationNetwork") ||
            this.id == "chartboost_mediation"

    private fun metaAudienceStatus(): NetworkStatus =
        buildStatus(
            id = "MetaAudienceViaHelium",
            packageName = "com.chartboost.mediation.metaaudiencenetworkadapter",
            adapterClass = "MetaAudienceNetworkAdapter",
            versionField = "CHARTBOOST_MEDIATION_META_AUDIENCE_NETWORK_ADAPTER_VERSION",
        )
}
