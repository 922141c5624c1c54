/*
 * Lists the two bid formats, each tied to its lowercase wire text, and parses that text back to a
 * constant.
 */
package com.drabenex.xmediator.core.domain.initialization.entities;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public enum BidType {
    MRAID("mraid"),
    VAST("vast");

    public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
    // Static form of Companion.parse, so Kotlin callers can write BidType.parse(value).
    public static BidType parse(String value) { return Companion.parse(value); }
    private final String value;

    private BidType(final String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }

    public static final class Companion {
        /**
         * Matching is exact and case-sensitive: "mraid" gives MRAID, while "MRAID" or any other
         * text throws IllegalStateException naming the value. Each constant is checked by its own
         * branch rather than a loop over values(), so a new constant also needs a new branch here.
         */
        public final BidType parse(final String value) {
            Intrinsics.checkNotNullParameter(value, (String)"value");
            BidType type = BidType.MRAID;
            if (Intrinsics.areEqual(value, type.getValue())) {
                return type;
            } else {
                type = BidType.VAST;
                if (Intrinsics.areEqual(value, type.getValue())) {
                    return type;
                } else {
                    throw new IllegalStateException(("Unknown BidType: " + value).toString());
                }
            }
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
