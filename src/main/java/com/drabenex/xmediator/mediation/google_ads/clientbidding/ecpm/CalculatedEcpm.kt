/*
 * Holds a calculated eCPM value as a float, paired with its currency string.
 */
package com.drabenex.xmediator.mediation.google_ads.clientbidding.ecpm

data class CalculatedEcpm(val currency: String, val value: Float)
