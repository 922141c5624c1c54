/*
 * Lists the four partner modes, each tied to its lowercase wire text, and parses that text back to
 * a constant.
 */
package com.drabenex.xmediator.core.domain.initialization.entities;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public enum PartnerMode {
    MEDIATION("mediation"),
    CLIENT_BIDDING("client_bidding"),
    SERVER_BIDDING("server_bidding"),
    CLIENT_AGGREGATOR("client_aggregator");

    public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
    // Static form of Companion.parse, so Kotlin callers can write PartnerMode.parse(value).
    public static PartnerMode parse(String value) { return Companion.parse(value); }
    private final String value;

    private PartnerMode(final String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }

    public static final class Companion {
        /**
         * Scans values() in declaration order and returns the first exact, case-sensitive match,
         * so "server_bidding" gives SERVER_BIDDING. Because it loops over values(), a new constant
         * is parsed with no change here.
         */
        public final PartnerMode parse(final String value) {
            Intrinsics.checkNotNullParameter(value, (String)"value");
            PartnerMode mode = null;

            for (PartnerMode candidate : PartnerMode.values()) {
                if (Intrinsics.areEqual(candidate.getValue(), value)) {
                    mode = candidate;
                    break;
                }
            }

            // mode is still null only when no constant matched, and then the exception message
            // carries the rejected text.
            if (mode == null) {
                throw new IllegalStateException(("Unknown Mode: " + value).toString());
            } else {
                return mode;
            }
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
