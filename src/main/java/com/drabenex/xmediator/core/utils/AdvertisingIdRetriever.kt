/*
 * Reads the device's Google Play advertising id and returns it as a string. It returns an empty
 * string when limit-ad-tracking is on or the lookup throws. Debug messages go to the init logging
 * category through a helper that prefixes each with the class name.
 */
package com.drabenex.xmediator.core.utils

import android.content.Context
import com.drabenex.xmediator.core.domain.initialization.utils.init
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AdvertisingIdRetriever {

    suspend fun retrieveAdvertisingId(context: Context): String {
        // The Play services lookup blocks the calling thread, so it runs on the IO dispatcher.
        return withContext(Dispatchers.IO) {
            try {
                AdvertisingIdClient.getAdvertisingIdInfo(context).takeIf { info ->
                    !info.isLimitAdTrackingEnabled
                }?.let { info ->
                    info.id
                }
            } catch (e: Exception) {
                logDebugMessage { "Failed to retrieve advertising id." }
                null
            }.also {
                logDebugMessage { "Retrieved advertising id successfully." }
            }.orEmpty()
        }
    }

    internal fun logDebugMessage(label: () -> String) {
        XMediatorLogger.debug(Category.init) { "AdvertisingIdRetriever: ${label()}" }
    }
}
