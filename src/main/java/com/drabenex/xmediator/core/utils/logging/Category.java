/*
 * Wraps a marker string that labels log output by category. Helpers with _impl in their names take
 * the raw string directly, so callers such as AdTypeLogger can pass markers as plain strings and
 * wrap them with box_impl only when an object is needed. The companion hands out five fixed
 * markers, each built once in a static field.
 */
package com.drabenex.xmediator.core.utils.logging;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Category {
    public static final Companion Companion = new Companion(null);
    /**
     * constructor_impl only rejects null and returns the same string, so these fields hold the
     * plain text shown.
     */
    private static final String bannerMarker = constructor_impl("BANNER");
    private static final String defaultMarker = constructor_impl("DEFAULT");
    private static final String interstitialMarker = constructor_impl("INTERSTITIAL");
    private static final String prebidMarker = constructor_impl("PREBID");
    private static final String rewardedMarker = constructor_impl("REWARDED");
    private final String marker;

    private Category(String str) {
        this.marker = str;
    }

    public static final Category box_impl(String str) {
        return new Category(str);
    }

    public static String constructor_impl(String str) {
        Intrinsics.checkNotNullParameter(str, "marker");
        return str;
    }

    public static boolean equals_impl(String str, Object obj) {
        // Equal only to another Category with an equal marker; a plain String with the same text
        // compares unequal.
        return (obj instanceof Category) && Intrinsics.areEqual(str, ((Category) obj).unbox_impl());
    }

    public static final boolean equals_impl0(String str, String str2) {
        return Intrinsics.areEqual(str, str2);
    }

    public static int hashCode_impl(String str) {
        return str.hashCode();
    }

    public static String toString_impl(String str) {
        // For the marker "BANNER" this returns "Category(marker=BANNER)".
        return "Category(marker=" + str + ")";
    }

    @Override
    public boolean equals(Object obj) {
        // Delegates to the static helpers, so boxed and raw forms share one definition of
        // equality, hashing and text.
        return equals_impl(this.marker, obj);
    }

    public final String getMarker() {
        return this.marker;
    }

    @Override
    public int hashCode() {
        return hashCode_impl(this.marker);
    }

    @Override
    public String toString() {
        return toString_impl(this.marker);
    }

    public final String unbox_impl() {
        return this.marker;
    }

    public static final class Companion {
        private Companion() {}

        public final String getBanner_07kVy60$com_drabenex_android_xmediator_core() {
            return Category.bannerMarker;
        }

        public final String getDefault_07kVy60() {
            return Category.defaultMarker;
        }

        public final String getInterstitial_07kVy60$com_drabenex_android_xmediator_core() {
            return Category.interstitialMarker;
        }

        public final String getPrebid_07kVy60$com_drabenex_android_xmediator_core() {
            return Category.prebidMarker;
        }

        public final String getRewarded_07kVy60$com_drabenex_android_xmediator_core() {
            return Category.rewardedMarker;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
