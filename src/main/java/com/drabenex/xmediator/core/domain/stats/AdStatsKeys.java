/*
 * Rewrites stored ad statistic keys into tracking keys. Each tracking key is built from a fixed
 * prefix, an optional histogram marker and a short stat name.
 */
package com.drabenex.xmediator.core.domain.stats;

import text.StringsKt;

import internal.Intrinsics;

public final class AdStatsKeys {
    public static final AdStatsKeys INSTANCE = new AdStatsKeys();

    /**
     * The stat names getTrackStatKey tests for; they equal the literals it passes to J.
     */
    public static final String CPM_LAST               = "cpm_last";
    public static final String IMPRESSION_COUNT        = "impression_count";
    public static final String CPM_AVERAGE             = "cpm_average";
    public static final String CPM_STANDARD_DEVIATION  = "cpm_standard_deviation";
    private AdStatsKeys() {}

    /**
     * Checks the key against the four stat names in order, and the first check for which J returns
     * true chooses the builder. A separate J check against hist_ chooses the histogram form. A key
     * matching none of the four is returned unchanged. Example: if J is true for cpm_average and
     * also for hist_, the result is bta_hist_cpm_avg.
     */
    public final String getTrackStatKey(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        if (StringsKt.J(key, "cpm_last", false, 2, null)) {
            key = cpmStatKey(StringsKt.J(key, "hist_", false, 2, null));
        } else if (StringsKt.J(key, "impression_count", false, 2, null)) {
            key = countStatKey(StringsKt.J(key, "hist_", false, 2, null));
        } else if (StringsKt.J(key, "cpm_average", false, 2, null)) {
            key = cpmAverageStatKey(StringsKt.J(key, "hist_", false, 2, null));
        } else if (StringsKt.J(key, "cpm_standard_deviation", false, 2, null)) {
            key = cpmStdDevStatKey(StringsKt.J(key, "hist_", false, 2, null));
        }
        return key;
    }

    /**
     * Joins the prefix, an optional _hist and an underscore with the name. For example, ("count",
     * false) gives bta_count and ("cpm", true) gives bta_hist_cpm.
     */
    private final String buildStatKey(String name, boolean histogram) {
        StringBuilder builder = new StringBuilder();
        builder.append("bta");
        String suffix;
        if (histogram) {
            suffix = "_hist";
        } else {
            suffix = "";
        }

        builder.append(suffix);
        builder.append('_');
        builder.append(name);
        return builder.toString();
    }

    private final String cpmStatKey(boolean histogram) {
        return this.buildStatKey("cpm", histogram);
    }

    private final String cpmAverageStatKey(boolean histogram) {
        return this.buildStatKey("cpm_avg", histogram);
    }

    private final String cpmStdDevStatKey(boolean histogram) {
        return this.buildStatKey("cpm_std_dev", histogram);
    }

    private final String countStatKey(boolean histogram) {
        return this.buildStatKey("count", histogram);
    }
}
