/*
 * Visibility state of a banner: visible, hidden or obstructed, carrying no data.
 */
package com.drabenex.xmediator.core.domain.banner

sealed class BannerVisibility {

    object Visible : BannerVisibility()

    object Hidden : BannerVisibility()

    object Obstructed : BannerVisibility()
}
