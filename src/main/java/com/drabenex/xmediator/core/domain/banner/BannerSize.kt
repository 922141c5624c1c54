/*
 * Banner dimensions for each public Banner.Size: Phone 320×50, Tablet 728×90 and Mrec 300×250.
 */
package com.drabenex.xmediator.core.domain.banner

import com.drabenex.xmediator.core.api.Banner

sealed class BannerSize(val width: Int, val height: Int) {

    object Phone : BannerSize(320, 50)

    object Tablet : BannerSize(728, 90)

    object Mrec : BannerSize(300, 250)

    companion object {
        /**
         * Maps each size one to one. The when has no else branch, so a new Banner.Size needs its
         * own branch here.
         */
        fun from(bannerSize: Banner.Size): BannerSize = when (bannerSize) {
            Banner.Size.Phone -> Phone
            Banner.Size.Tablet -> Tablet
            Banner.Size.Mrec -> Mrec
        }
    }
}
