package com.drabenex.xmediator.core.infrastructure.dto;

import com.drabenex.xmediator.core.domain.consent.CMPEnrichedConsent;

import v4.c_2;

import x6.g_2;
import x6.l_2;

/**
 * Every field may be null, and the no-argument constructor leaves all six null.
 */
public final class ConsentInformationDto {
   public static final ConsentInformationDto.Companion Companion = new ConsentInformationDto.Companion(null);
   @c_2("consent_string")
   private final String consentString;
   @c_2("do_not_sell")
   private final Boolean doNotSell;
   @c_2("gdpr_applies")
   private final Integer gdprApplies;
   @c_2("has_user_consent")
   private final Boolean hasUserConsent;
   @c_2("us_privacy_string")
   private final String usPrivacyString;
   @c_2("is_child_directed")
   private final Boolean childDirected;

   public ConsentInformationDto() {
      // 63 sets all six mask bits, so every field becomes null.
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
    * Mask bits 1 through 32 null the parameters in order. For example, mask 9 (1 + 8) nulls
    * hasUserConsent and consentString and keeps the rest.
    */
   public ConsentInformationDto(Boolean hasUserConsent, Boolean doNotSell, Integer gdprApplies, String consentString, String usPrivacyString, Boolean childDirected, int mask, g_2 marker) {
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

      public Companion(g_2 marker) {
         this();
      }

      public final ConsentInformationDto from(CMPEnrichedConsent cmpEnrichedConsent) {
         l_2.f(cmpEnrichedConsent, "cmpEnrichedConsent");
         // This mixes two sources. User consent, do-not-sell and child-directed come from the
         // consent information, while GDPR applies, the TC string and the US privacy string come
         // from the CMP consent.
         return new ConsentInformationDto(cmpEnrichedConsent.getConsentInformation().getHasUserConsent(), cmpEnrichedConsent.getConsentInformation().getDoNotSell(), cmpEnrichedConsent.getCmpConsent().getGdprApplies(), cmpEnrichedConsent.getCmpConsent().getTcString(), cmpEnrichedConsent.getCmpConsent().getUsPrivacyString(), cmpEnrichedConsent.getConsentInformation().isChildDirected());
      }
   }
}
