package com.drabenex.xmediator.core.domain.consent

/**
 * Any string, including an empty one, is accepted unchanged. Equal only to another EconomicArea
 * with an equal value; a raw String never matches.
 */
data class EconomicArea(val value: String)
