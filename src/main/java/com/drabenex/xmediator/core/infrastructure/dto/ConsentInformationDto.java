/*
 * Gson-serialized consent state built from a CMPEnrichedConsent that draws on two sources. The
 * user consent, do-not-sell and child-directed flags come from its consent information. GDPR
 * applicability, the TC string and the US privacy string come from its CMP consent. Every field is
 * nullable, and the no-arg constructor yields an instance with all six null.
 */
package com.drabenex.xmediator.core.infrastructure.dto;

import com.drabenex.xmediator.core.domain.consent.CMPEnrichedConsent;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ConsentInformationDto {
   public static final ConsentInformationDto.Companion Companion = new ConsentInformationDto.Companion(null);
   // Static form of Companion.from, so Kotlin callers can write ConsentInformationDto.from(...).
   public static ConsentInformationDto from(CMPEnrichedConsent cmpEnrichedConsent) { return Companion.from(cmpEnrichedConsent); }
   /**
    * Holds the CMP TC string, serialized under consent_string.
    */
   @SerializedName("consent_string")
   private final String consentString;
   @SerializedName("do_not_sell")
   private final Boolean doNotSell;
   /**
    * An Integer rather than a Boolean, copied unchanged from the CMP consent.
    */
   @SerializedName("gdpr_applies")
   private final Integer gdprApplies;
   @SerializedName("has_user_consent")
   private final Boolean hasUserConsent;
   @SerializedName("us_privacy_string")
   private final String usPrivacyString;
   @SerializedName("is_child_directed")
   private final Boolean childDirected;

   public ConsentInformationDto() {
      // Mask 63 is binary 111111, which sets all six default bits, so every field becomes null.
      this(null, null, null, null, null, null, 63, null);
   }

   public ConsentInformationDto(Boolean hasUserConsent, Boolean doNotSell, Integer gdprApplies, String consentString, String usPrivacyString, Boolean childDirected) {
      this.hasUserConsent = hasUserConsent;
      this.doNotSell = doNotSell;
      this.gdprApplies = gdprApplies;
      this.consentString = consentString;
      this.usPrivacyString = usPrivacyString;
      this.childDirected = childDirected;
   }

   /**
    * The lowest mask bit replaces the first parameter with null, the next bit the second, and so
    * on. For example, mask 9 (bits 1 and 8) nulls hasUserConsent and consentString and keeps the
    * other four.
    */
   public ConsentInformationDto(Boolean hasUserConsent, Boolean doNotSell, Integer gdprApplies, String consentString, String usPrivacyString, Boolean childDirected, int mask, DefaultConstructorMarker marker) {
      this((mask & 1) != 0 ? null : hasUserConsent,
            (mask & 2) != 0 ? null : doNotSell,
            (mask & 4) != 0 ? null : gdprApplies,
            (mask & 8) != 0 ? null : consentString,
            (mask & 16) != 0 ? null : usPrivacyString,
            (mask & 32) != 0 ? null : childDirected);
   }

   public final String getConsentString() {
      return this.consentString;
   }

   public final Boolean getDoNotSell() {
      return this.doNotSell;
   }

   public final Integer getGdprApplies() {
      return this.gdprApplies;
   }

   public final Boolean getHasUserConsent() {
      return this.hasUserConsent;
   }

   public final String getUsPrivacyString() {
      return this.usPrivacyString;
   }

   public final Boolean isChildDirected() {
      return this.childDirected;
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      public final ConsentInformationDto from(CMPEnrichedConsent cmpEnrichedConsent) {
         Intrinsics.checkNotNullParameter(cmpEnrichedConsent, "cmpEnrichedConsent");
         // Arguments follow the constructor order. tcString feeds consentString, and the two
         // consent-information getters and three CMP getters are interleaved as the parameters
         // require.
         return new ConsentInformationDto(cmpEnrichedConsent.getConsentInformation().getHasUserConsent(), cmpEnrichedConsent.getConsentInformation().getDoNotSell(), cmpEnrichedConsent.getCmpConsent().getGdprApplies(), cmpEnrichedConsent.getCmpConsent().getTcString(), cmpEnrichedConsent.getCmpConsent().getUsPrivacyString(), cmpEnrichedConsent.getConsentInformation().isChildDirected());
      }
   }
}
