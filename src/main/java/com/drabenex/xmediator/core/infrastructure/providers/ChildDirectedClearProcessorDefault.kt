/*
 * Blanks the device language when the stored consent marks the user as child-directed, and
 * otherwise returns the device unchanged.
 */
package com.drabenex.xmediator.core.infrastructure.providers

import com.drabenex.xmediator.core.domain.consent.CMPEnrichedConsent
import com.drabenex.xmediator.core.domain.consent.CMPEnrichedConsentRepository
import com.drabenex.xmediator.core.domain.consent.ChildDirectedClearProcessor
import com.drabenex.xmediator.core.domain.tracking.Device

class ChildDirectedClearProcessorDefault(
    private val consentRepository: CMPEnrichedConsentRepository
) : ChildDirectedClearProcessor {

    override suspend fun clearDevice(device: Device): Device {
        val consent = consentRepository.get()
        return when (isChildDirected(consent)) {
            // copy returns a new Device with only language changed, so the caller's instance is
            // left as it was.
            true -> device.copy(
                language = ""
            )
            else -> device
        }
    }

    private fun isChildDirected(consent: CMPEnrichedConsent): Boolean {
        // Comparing with true makes a null flag count as not child-directed.
        return consent.consentInformation.isChildDirected == true
    }
}
