/*
 * Pairs an autorefresh time with an optional impression timeout that defaults to null.
 */
package com.drabenex.xmediator.core.domain.waterfall.entities.result

import com.drabenex.xmediator.core.domain.banner.AutorefreshTime

data class AdConfiguration(
    val autoRefresh: AutorefreshTime,
    val impressionTimeout: Long? = null
)
