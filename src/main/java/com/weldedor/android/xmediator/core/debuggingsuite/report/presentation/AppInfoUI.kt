/*
 * Carries app and SDK identifiers as display strings plus consent information for the integration
 * report, with a placeholder used before real data loads.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.report.presentation

import com.drabenex.xmediator.core.api.entities.ConsentInformation

data class AppInfoUI(
    val appKey: String,
    val sdkVersion: String,
    val bundleId: String,
    val appVersion: String,
    val ifa: String,
    val xIfa: String,
    val consentInformation: ConsentInformation,
) {
    internal companion object {
        /**
         * Every string is "N/D" and both consent fields are null.
         */
        internal fun noData(): AppInfoUI {
            return AppInfoUI(
                appKey = "N/D",
                sdkVersion = "N/D",
                bundleId = "N/D",
                appVersion = "N/D",
                ifa = "N/D",
                xIfa = "N/D",
                consentInformation = ConsentInformation(null, null),
            )
        }
    }
}
