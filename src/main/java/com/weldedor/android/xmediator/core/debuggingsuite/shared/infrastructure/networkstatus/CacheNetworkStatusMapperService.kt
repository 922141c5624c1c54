/*
 * Wraps another NetworkStatusMapperService and returns its previous result when it is called again
 * with the same partners, working on the IO dispatcher. Both cached lists are replaced together
 * after each delegate call.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.networkstatus

import com.drabenex.xmediator.core.domain.initialization.entities.Partner
import com.drabenex.xmediator.core.utils.CoroutineDispatchers
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatus
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatusMapperService
import kotlinx.coroutines.withContext

internal class CacheNetworkStatusMapperService(
    private val delegate: NetworkStatusMapperService,
    private val coroutineDispatchers: CoroutineDispatchers,
) : NetworkStatusMapperService {
    private var cachedPartners: List<Partner> = emptyList()

    private var cachedStatuses: List<NetworkStatus> = emptyList()

    override suspend fun toNetworksStatus(partners: List<Partner>): List<NetworkStatus> =
        withContext(coroutineDispatchers.IO) {
            if (hasSamePartners(partners)) return@withContext cachedStatuses

            cachedStatuses = delegate.toNetworksStatus(partners)
            // Assigned only after the delegate returns, so a failing call leaves the previous
            // cache intact.
            cachedPartners = partners

            return@withContext cachedStatuses
        }

    /**
     * Compares the lists ignoring order: each cached partner must remove one equal entry from a
     * copy of the input. With [A, B] cached, [B, A] matches but [A, A] does not.
     */
    private fun hasSamePartners(partners: List<Partner>): Boolean {
        if (cachedPartners.size != partners.size) return false
        val remaining = partners.toMutableList()
        for (cached in cachedPartners) {
            if (!remaining.remove(cached)) return false
        }
        return true
    }
}
