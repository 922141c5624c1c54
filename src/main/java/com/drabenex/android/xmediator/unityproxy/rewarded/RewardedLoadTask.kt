package com.drabenex.android.xmediator.unityproxy.rewarded

import com.drabenex.android.xmediator.unityproxy.dto.CustomPropertiesDto

// Loads with the given custom properties, or with the defaults when none are given.
internal class RewardedLoadTask(private val dto: CustomPropertiesDto?, private val owner: Rewarded) : () -> Unit {
    /**
     * owner.rewarded is read at run time, so create's main-thread block must already have run.
     */
    override fun invoke() {
        dto?.let { owner.rewarded.load(it.toCustomProperties()) } ?: run {
            owner.rewarded.load()
        }
    }

}
