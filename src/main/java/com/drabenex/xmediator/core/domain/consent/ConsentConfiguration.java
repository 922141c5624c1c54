/*
 * Flattens consent data into one immutable value. Companion.from reads the user-consent,
 * do-not-sell and child-directed flags from the CMPEnrichedConsent's consent information, and it
 * takes the economic area from the consent itself. Every field is nullable and is stored as given,
 * with no defaults applied. The private four-argument constructor is reached only through the
 * marker overloads, and one of them lets the child-directed flag default to null.
 */
package com.drabenex.xmediator.core.domain.consent;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ConsentConfiguration {
    public static final Companion Companion = new Companion(null);
    private final Boolean doNotSell;
    private final String economicArea;
    private final Boolean hasUserConsent;

    private final Boolean childDirected;

    public static final class Companion {
        private Companion() {
        }

        public final ConsentConfiguration from(CMPEnrichedConsent cmpEnrichedConsent) {
            Intrinsics.checkNotNullParameter(cmpEnrichedConsent, "cmpEnrichedConsent");
            // Arguments run hasUserConsent, doNotSell, economicArea, childDirected, which matches
            // the private constructor rather than the order the fields are declared in.
            return new ConsentConfiguration(cmpEnrichedConsent.getConsentInformation().getHasUserConsent(), cmpEnrichedConsent.getConsentInformation().getDoNotSell(), cmpEnrichedConsent.getEconomicArea_qy6GSmI(), cmpEnrichedConsent.getConsentInformation().isChildDirected(), null);
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    private ConsentConfiguration(Boolean hasUserConsent, Boolean doNotSell, String economicArea, Boolean childDirected) {
        this.hasUserConsent = hasUserConsent;
        this.doNotSell = doNotSell;
        this.economicArea = economicArea;
        this.childDirected = childDirected;
    }

    public final Boolean getDoNotSell() {
        return this.doNotSell;
    }

    public final String getEconomicArea_qy6GSmI() {
        return this.economicArea;
    }

    public final Boolean getHasUserConsent() {
        return this.hasUserConsent;
    }

    // childDirected defaults to null when bit 8 of the mask is set.
    public ConsentConfiguration(Boolean hasUserConsent, Boolean doNotSell, String economicArea, Boolean childDirected, int mask, DefaultConstructorMarker marker) {
        // Example: mask 8 with childDirected TRUE stores null, while mask 0 stores TRUE.
        this(hasUserConsent, doNotSell, economicArea, (mask & 8) != 0 ? null : childDirected, null);
    }

    public final Boolean isChildDirected() {
        return this.childDirected;
    }

    /**
     * Public bridge to the private constructor; the marker argument is ignored.
     */
    public ConsentConfiguration(Boolean hasUserConsent, Boolean doNotSell, String economicArea, Boolean childDirected, DefaultConstructorMarker marker) {
        this(hasUserConsent, doNotSell, economicArea, childDirected);
    }
}
