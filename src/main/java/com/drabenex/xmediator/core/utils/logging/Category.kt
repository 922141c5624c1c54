package com.drabenex.xmediator.core.utils.logging

/**
 * Wraps a marker string. Markers compare exactly as given: no case folding or trimming is done.
 */
@JvmInline
value class Category(val marker: String) {

    override fun toString(): String = "Category(marker=$marker)"

    companion object {
        val default = Category("DEFAULT")

        /**
         * The built-in markers are plain uppercase names. An ad type passed as "BANNER" matches this
         * marker, but "banner" is a different one.
         */
        internal val banner = Category("BANNER")
        internal val interstitial = Category("INTERSTITIAL")
        internal val prebid = Category("PREBID")
        internal val rewarded = Category("REWARDED")
    }
}
