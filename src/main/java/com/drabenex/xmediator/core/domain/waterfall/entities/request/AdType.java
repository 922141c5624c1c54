/*
 * Enumerates the three ad formats, each carrying a short code and a display name. Companion.parse
 * maps a code back to its constant, and the static parse on the enum forwards to it.
 */
package com.drabenex.xmediator.core.domain.waterfall.entities.request;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public enum AdType {
    BANNER(
            "ban",
            "Banner"
    ),
    INTERSTITIAL(
            "itt",
            "Interstitial"
    ),
    REWARDED(
            "rew",
            "Rewarded"
    );

    AdType(String value, String longName) {
        this.value = value;
        this.longName = longName;
    }

    public final String getLongName() {
        return longName;
    }

    private final String longName;

    public final String getValue() {
        return this.value;
    }

    private final String value;

    public static final Companion Companion = new Companion(null);
    // Static form of Companion.parse, so Kotlin callers can write AdType.parse(value).
    public static AdType parse(String value) { return Companion.parse(value); }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Its marker argument is ignored; the constructor only delegates to the private one so the
         * static Companion field can be built.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Compares the code case-sensitively against each constant's value in declaration order.
         * For example, "itt" yields INTERSTITIAL, while "ITT" or an empty string falls through to
         * the exception.
         */
        public AdType parse(String value) {
            // A null code throws NullPointerException before any comparison is made.
            Intrinsics.checkNotNullParameter(value, "value");

            AdType adType;
            if (value.equals(AdType.BANNER.getValue())) {
                adType = AdType.BANNER;
            } else if (value.equals(AdType.INTERSTITIAL.getValue())) {
                adType = AdType.INTERSTITIAL;
            } else if (value.equals(AdType.REWARDED.getValue())) {
                adType = AdType.REWARDED;
            } else {
                String message = "Unknown AdType: " + value;
                // Unknown codes throw IllegalStateException instead of returning null, so callers
                // must catch it or pass only codes taken from getValue.
                throw new IllegalStateException(message);
            }

            return adType;
        }
    }
}
