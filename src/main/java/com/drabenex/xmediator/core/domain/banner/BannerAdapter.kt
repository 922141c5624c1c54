package com.drabenex.xmediator.core.domain.banner

/**
 * Adapter of a network's banner ad.
 */
interface BannerAdapter : Embeddable
