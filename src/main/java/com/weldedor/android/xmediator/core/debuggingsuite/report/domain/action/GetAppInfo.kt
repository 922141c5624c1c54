/*
 * Maps each emission of the repository's app details to an AppInfoUI and turns a null value into
 * the noData state. For non-null details, it reads consent, the advertising ID and the IFA inside
 * the map. These values are therefore fetched again for every emission and are not cached.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.report.domain.action

import android.content.Context
import com.drabenex.xmediator.core.domain.consent.ConsentInformationRepository
import com.drabenex.xmediator.core.domain.tracking.XIfaProvider
import com.drabenex.xmediator.core.utils.AdvertisingIdRetriever
import com.weldedor.android.xmediator.core.debuggingsuite.report.presentation.AppInfoUI
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.DebuggingSuiteRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal class GetAppInfo(
    private val context: Context,
    private val debuggingSuiteRepository: DebuggingSuiteRepository,
    private val xIfaProvider: XIfaProvider,
    private val advertisingIdRetriever: AdvertisingIdRetriever = AdvertisingIdRetriever(),
    private val consentRepository: ConsentInformationRepository,
) {

    fun execute(): Flow<AppInfoUI> {
        return debuggingSuiteRepository.getAppDetails().map { appDetails ->
            if (appDetails == null) {
                AppInfoUI.noData()
            } else {
                val consent = consentRepository.get()
                val advertisingId = advertisingIdRetriever.retrieveAdvertisingId(context)
                val ifa = xIfaProvider.provide()
                // The arguments are positional, so their order must match the parameter order of
                // AppInfoUI's constructor.
                AppInfoUI(
                    appDetails.appKey,
                    appDetails.sdkVersion,
                    appDetails.bundleId,
                    appDetails.appVersion,
                    advertisingId,
                    ifa,
                    consent,
                )
            }
        }
    }
}
