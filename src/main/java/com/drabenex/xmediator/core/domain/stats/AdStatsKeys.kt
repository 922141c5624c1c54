/*
 * Converts tracking stat keys to the short "bta" form. getTrackStatKey picks the stat by
 * substring, and buildStatKey joins the "bta" prefix, an optional "_hist" and the stat name.
 */
package com.drabenex.xmediator.core.domain.stats

object AdStatsKeys {

    const val CPM_LAST = "cpm_last"
    const val IMPRESSION_COUNT = "impression_count"
    const val CPM_AVERAGE = "cpm_average"
    const val CPM_STANDARD_DEVIATION = "cpm_standard_deviation"

    /**
     * The first substring that matches decides the stat, and "hist_" anywhere in the key adds
     * "_hist". For example, "hist_cpm_average" gives "bta_hist_cpm_avg" and "cpm_last" gives
     * "bta_cpm". Keys that match no stat come back unchanged.
     */
    fun getTrackStatKey(key: String): String = when {
        key.contains("cpm_last") -> cpmStatKey(key.contains("hist_"))
        key.contains("impression_count") -> countStatKey(key.contains("hist_"))
        key.contains("cpm_average") -> cpmAverageStatKey(key.contains("hist_"))
        key.contains("cpm_standard_deviation") -> cpmStdDevStatKey(key.contains("hist_"))
        else -> key
    }

    private fun buildStatKey(name: String, histogram: Boolean): String =
        "bta" + (if (histogram) "_hist" else "") + "_" + name

    private fun cpmStatKey(histogram: Boolean) = buildStatKey("cpm", histogram)

    private fun cpmAverageStatKey(histogram: Boolean) = buildStatKey("cpm_avg", histogram)

    private fun cpmStdDevStatKey(histogram: Boolean) = buildStatKey("cpm_std_dev", histogram)

    private fun countStatKey(histogram: Boolean) = buildStatKey("count", histogram)
}
