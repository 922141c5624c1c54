/*
 * Immutable holder for client init settings: user properties, consent information, placement ids,
 * a client version, and test and verbose flags. There are three ways to build one. The full
 * constructor takes every value as given. The masked constructor swaps selected arguments for
 * defaults, which are null for objects and false for flags. The nested Builder turns any flag
 * never set into false.
 */
package com.drabenex.xmediator.core.api.entities;

import java.util.Set;

import kotlin.jvm.internal.DefaultConstructorMarker;

/*
    Additional settings provided by the client.
 */
public final class InitSettings {
    private final UserProperties userProperties;
    private final ConsentInformation consentInformation;
    /**
     * Stored by reference as passed, so later changes to the caller's set show through
     * getPlacementIds; may be null.
     */
    private final Set<String> placementIds;
    private final String clientVersion;
    private final boolean test;
    private final boolean verbose;

    public InitSettings(
        UserProperties userProperties,
        ConsentInformation consentInformation,
        Set<String> placementIds,
        String clientVersion,
        boolean test,
        boolean verbose
    ) {
        this.userProperties = userProperties;
        this.consentInformation = consentInformation;
        this.placementIds = placementIds;
        this.clientVersion = clientVersion;
        this.test = test;
        this.verbose = verbose;
    }

    // Each bit set in mask replaces the matching argument with its default value.
    public InitSettings(
        UserProperties userProperties,
        ConsentInformation consentInformation,
        Set<String> placementIds,
        String clientVersion,
        boolean test,
        boolean verbose,
        int mask,
        DefaultConstructorMarker marker
    ) {
        // Each bit picks one argument. For example, mask 0x14 (4 + 16) keeps userProperties,
        // consentInformation, clientVersion and verbose as passed, but makes placementIds null and
        // test false. Bit 8 is written with == 0 and the branches swapped, which gives the same
        // result as the others.
        this((mask & 1) != 0 ? null : userProperties,
            (mask & 2) != 0 ? null : consentInformation,
            (mask & 4) != 0 ? null : placementIds,
            (mask & 8) == 0 ? clientVersion : null,
            (mask & 0x10) != 0 ? false : test,
            (mask & 0x20) != 0 ? false : verbose);
    }

    public InitSettings() {
        // 63 is 0x3F, which sets all six bits, so every argument passed here is ignored and every
        // field gets its default.
        this(null, null, null, null, false, false, 63, null);
    }

    public final String getClientVersion() {
        return clientVersion;
    }

    public final ConsentInformation getConsentInformation() {
        return consentInformation;
    }

    public final Set<String> getPlacementIds() {
        return placementIds;
    }

    public final boolean getTest() {
        return test;
    }

    public final UserProperties getUserProperties() {
        return userProperties;
    }

    public final boolean getVerbose() {
        return verbose;
    }

    /**
     * Mutable builder whose setters overwrite the previous value and return this for chaining.
     * build can be called repeatedly, each time making a new InitSettings from the current values.
     */
    public static final class Builder {
        private UserProperties userProperties;
        private ConsentInformation consentInformation;
        private Set<String> placementIds;
        private String clientVersion;
        /**
         * Boxed so an unset flag is null rather than false; build maps null to false, so the
         * result matches an explicit setTest(false).
         */
        private Boolean test;
        private Boolean verbose;

        public final InitSettings build() {
            return new InitSettings(
                userProperties,
                consentInformation,
                placementIds,
                clientVersion,
                test != null ? test.booleanValue() : false,
                verbose != null ? verbose.booleanValue() : false
            );
        }

        public final Builder setClientVersion(String clientVersion) {
            this.clientVersion = clientVersion;
            return this;
        }

        public final Builder setConsentInformation(ConsentInformation consentInformation) {
            this.consentInformation = consentInformation;
            return this;
        }

        public final Builder setPlacementIds(Set<String> placementIds) {
            this.placementIds = placementIds;
            return this;
        }

        public final Builder setUserProperties(UserProperties userProperties) {
            this.userProperties = userProperties;
            return this;
        }

        public final Builder setTest(boolean test) {
            this.test = test;
            return this;
        }

        public final Builder setVerbose(boolean verbose) {
            this.verbose = verbose;
            return this;
        }
    }
}
