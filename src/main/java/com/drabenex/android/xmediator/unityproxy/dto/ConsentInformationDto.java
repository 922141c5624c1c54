/*
 * Immutable carrier for three nullable consent flags that converts both ways with
 * ConsentInformation. Companion.from copies the flags out of a ConsentInformation, and the
 * to-method builds a new one from the stored values. Null flags pass through unchanged in both
 * directions, so an unset flag stays unset rather than becoming false.
 */
package com.drabenex.android.xmediator.unityproxy.dto;

import com.drabenex.xmediator.core.api.entities.ConsentInformation;

public final class ConsentInformationDto {
    public static final Companion Companion = new Companion();

    /**
     * Static form of Companion's from, so Kotlin callers can write ConsentInformationDto.from(...).
     */
    public static ConsentInformationDto from(ConsentInformation consentInformation) {
        return Companion.from$com_drabenex_android_xmediator_unity_proxy(consentInformation);
    }

    /**
     * All three flags are boxed Booleans, so null is kept as a value of its own, distinct from
     * false.
     */
    private final Boolean hasUserConsent;
    private final Boolean doNotSell;
    private final Boolean isChildDirected;

    public ConsentInformationDto(Boolean hasUserConsent, Boolean doNotSell, Boolean isChildDirected) {
        this.hasUserConsent = hasUserConsent;
        this.doNotSell = doNotSell;
        this.isChildDirected = isChildDirected;
    }

    public final ConsentInformation toConsentInformation$com_drabenex_android_xmediator_unity_proxy() {
        return new ConsentInformation(hasUserConsent, doNotSell, isChildDirected);
    }

    public final Boolean getHasUserConsent() {
        return hasUserConsent;
    }

    public final Boolean getDoNotSell() {
        return doNotSell;
    }

    public final Boolean isChildDirected() {
        return isChildDirected;
    }

    public static final class Companion {

        private Companion() {
        }

        public final ConsentInformationDto from$com_drabenex_android_xmediator_unity_proxy(
                ConsentInformation consentInformation) {
            // The arguments follow the constructor's order: user consent, do-not-sell,
            // child-directed. All three are Boolean, so swapping two would compile and silently
            // mix up the flags.
            return new ConsentInformationDto(consentInformation.getHasUserConsent(), consentInformation.getDoNotSell(),
                    consentInformation.isChildDirected());
        }
    }
}
