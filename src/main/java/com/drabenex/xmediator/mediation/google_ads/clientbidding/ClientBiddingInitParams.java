/*
 * Turns a raw configuration map into an immutable set of Google client-bidding settings. Callers
 * use from, or Companion.from. It reads each known key from the map, applies a default when a key
 * is missing or holds an unusable value, and passes everything to the private constructor; the
 * getters then return the stored values. Boolean flags are parsed from each value's toString text.
 * Strings are taken only when the value already is a String. Parsing of the nested Google settings
 * from the same map is left to GoogleInitParams.createFrom.
 */
package com.drabenex.xmediator.mediation.google_ads.clientbidding;

import android.content.Context;

import com.drabenex.xmediator.mediation.google_ads.domain.entities.GoogleInitParams;

import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ClientBiddingInitParams {
    /**
     * Singleton holder of the from factory, reached as ClientBiddingInitParams.Companion.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * When built by from, this is the caller's application context rather than the context passed
     * in, so an Activity handed to from is not kept alive by these params.
     */
    private final Context applicationContext;
    private final boolean bannerCacheEnabled;
    private final boolean blockDescendantsFocusability;
    private final boolean calculateEcpmLegacyEnabled;
    private final boolean calculateEcpmRecursiveEnabled;
    private final boolean calculateEcpmRecursiveFallbackEnabled;
    private final GoogleInitParams initParams;
    private final boolean interstitialCacheEnabled;
    /**
     * Never null when built by from, because from falls back to XMediator.
     */
    private final String mediationName;
    /**
     * May be null, because from applies no default to the partner name.
     */
    private final String partnerName;
    private final boolean rewardedCacheEnabled;
    private final boolean test;

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Both arguments must be non-null, and the checks below throw before any key is read.
         * Missing keys are not errors: every flag except calculateEcpmLegacyEnabled falls back to
         * false.
         */
        public final ClientBiddingInitParams from(Context context, Map<String, ? extends Object> map) {
            Intrinsics.checkNotNullParameter(context, "");
            Intrinsics.checkNotNullParameter(map, "");
            // Stores the application context so the params do not hold a shorter-lived context.
            // That result is null-checked as well.
            Context applicationContext = context.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "");
            // GoogleInitParams parses its own settings from the whole map, while the remaining
            // keys are read here one by one.
            GoogleInitParams initParams = GoogleInitParams.Companion.createFrom(map);
            // Any value type is accepted. Its toString text goes through Boolean.parseBoolean,
            // which is true only for "true" in any letter case. For example, Boolean.TRUE or
            // "TRUE" give true, while "yes", "1" or Integer 1 give false.
            Object testValue = map.get("test");
            boolean test = false;
            if (testValue != null) {
                String testText = testValue.toString();
                if (testText != null) {
                    test = Boolean.parseBoolean(testText);
                }
            }
            Object mediationNameValue = map.get("mediation_name");
            // Only an actual String counts. A value of another type, such as a number, is treated
            // like a missing key and gets the default below.
            String mediationName = mediationNameValue instanceof String ? (String) mediationNameValue : null;
            if (mediationName == null) {
                mediationName = "XMediator";
            }
            Object partnerNameValue = map.get("ad_instance_partner_name");
            // Follows the same String-only rule as mediation_name, but with no fallback, so a
            // missing or non-String value leaves partnerName null.
            String partnerName = partnerNameValue instanceof String ? (String) partnerNameValue : null;
            Object focusabilityValue = map.get("block_descendants_focusability");
            boolean blockDescendantsFocusability = false;
            if (focusabilityValue != null) {
                String focusabilityText = focusabilityValue.toString();
                if (focusabilityText != null) {
                    blockDescendantsFocusability = Boolean.parseBoolean(focusabilityText);
                }
            }
            // Each of the three cache keys sets its own flag. A flag stays false unless its
            // value's text parses as true.
            Object bannerCacheValue = map.get("adapter_admob_bidding_cache_ban");
            boolean bannerCacheEnabled = false;
            if (bannerCacheValue != null) {
                String bannerCacheText = bannerCacheValue.toString();
                if (bannerCacheText != null) {
                    bannerCacheEnabled = Boolean.parseBoolean(bannerCacheText);
                }
            }
            Object interstitialCacheValue = map.get("adapter_admob_bidding_cache_itt");
            boolean interstitialCacheEnabled = false;
            if (interstitialCacheValue != null) {
                String interstitialCacheText = interstitialCacheValue.toString();
                if (interstitialCacheText != null) {
                    interstitialCacheEnabled = Boolean.parseBoolean(interstitialCacheText);
                }
            }
            Object rewardedCacheValue = map.get("adapter_admob_bidding_cache_rew");
            boolean rewardedCacheEnabled = false;
            if (rewardedCacheValue != null) {
                String rewardedCacheText = rewardedCacheValue.toString();
                if (rewardedCacheText != null) {
                    rewardedCacheEnabled = Boolean.parseBoolean(rewardedCacheText);
                }
            }
            Object ecpmLegacyValue = map.get("adapter_admob_bidding_ecpm_legacy_disabled");
            // This flag alone defaults to true when its key is absent; the key names a disabling
            // toggle, so a present true turns legacy off and "false" or unparseable text keeps it.
            boolean calculateEcpmLegacyEnabled = true;
            if (ecpmLegacyValue != null) {
                String ecpmLegacyText = ecpmLegacyValue.toString();
                if (ecpmLegacyText != null) {
                    calculateEcpmLegacyEnabled = !Boolean.parseBoolean(ecpmLegacyText);
                }
            }
            // The recursive flag and the recursive-fallback flag are read independently. Nothing
            // here ties one to the other, so both can be true, or either one alone.
            Object ecpmRecursiveValue = map.get("adapter_admob_bidding_ecpm_recursive");
            boolean calculateEcpmRecursiveEnabled = false;
            if (ecpmRecursiveValue != null) {
                String ecpmRecursiveText = ecpmRecursiveValue.toString();
                if (ecpmRecursiveText != null) {
                    calculateEcpmRecursiveEnabled = Boolean.parseBoolean(ecpmRecursiveText);
                }
            }
            Object ecpmFallbackValue = map.get("adapter_admob_bidding_ecpm_recursive_fallback");
            boolean calculateEcpmRecursiveFallbackEnabled = false;
            if (ecpmFallbackValue != null) {
                String ecpmFallbackText = ecpmFallbackValue.toString();
                if (ecpmFallbackText != null) {
                    calculateEcpmRecursiveFallbackEnabled = Boolean.parseBoolean(ecpmFallbackText);
                }
            }
            // The argument order must match the constructor's parameter order exactly. Many
            // adjacent parameters are booleans, so a swap would still compile and silently mix up
            // flags. The trailing null fills the unused marker parameter.
            return new ClientBiddingInitParams(applicationContext, initParams, test, mediationName, partnerName, blockDescendantsFocusability, bannerCacheEnabled, interstitialCacheEnabled, rewardedCacheEnabled, calculateEcpmLegacyEnabled, calculateEcpmRecursiveEnabled, calculateEcpmRecursiveFallbackEnabled, null);
        }
    }

    /**
     * Companion.from as a static of this class, as a Kotlin @JvmStatic companion member would be,
     * so that Kotlin callers can write ClientBiddingInitParams.from.
     */
    public static ClientBiddingInitParams from(Context context, Map<String, ? extends Object> map) {
        return Companion.from(context, map);
    }

    /**
     * Stores every value as given, with no checks or defaults; all parsing and defaulting happen
     * in from.
     */
    private ClientBiddingInitParams(Context applicationContext, GoogleInitParams initParams, boolean test, String mediationName, String partnerName, boolean blockDescendantsFocusability, boolean bannerCacheEnabled, boolean interstitialCacheEnabled, boolean rewardedCacheEnabled, boolean calculateEcpmLegacyEnabled, boolean calculateEcpmRecursiveEnabled, boolean calculateEcpmRecursiveFallbackEnabled) {
        this.applicationContext = applicationContext;
        this.initParams = initParams;
        this.test = test;
        this.mediationName = mediationName;
        this.partnerName = partnerName;
        this.blockDescendantsFocusability = blockDescendantsFocusability;
        this.bannerCacheEnabled = bannerCacheEnabled;
        this.interstitialCacheEnabled = interstitialCacheEnabled;
        this.rewardedCacheEnabled = rewardedCacheEnabled;
        this.calculateEcpmLegacyEnabled = calculateEcpmLegacyEnabled;
        this.calculateEcpmRecursiveEnabled = calculateEcpmRecursiveEnabled;
        this.calculateEcpmRecursiveFallbackEnabled = calculateEcpmRecursiveFallbackEnabled;
    }

    /**
     * from calls this public constructor. Its last argument is never read and only keeps this
     * signature distinct from the private constructor's.
     */
    public /* synthetic */ ClientBiddingInitParams(Context applicationContext, GoogleInitParams initParams, boolean test, String mediationName, String partnerName, boolean blockDescendantsFocusability, boolean bannerCacheEnabled, boolean interstitialCacheEnabled, boolean rewardedCacheEnabled, boolean calculateEcpmLegacyEnabled, boolean calculateEcpmRecursiveEnabled, boolean calculateEcpmRecursiveFallbackEnabled, DefaultConstructorMarker defaultConstructorMarker) {
        this(applicationContext, initParams, test, mediationName, partnerName, blockDescendantsFocusability, bannerCacheEnabled, interstitialCacheEnabled, rewardedCacheEnabled, calculateEcpmLegacyEnabled, calculateEcpmRecursiveEnabled, calculateEcpmRecursiveFallbackEnabled);
    }

    /**
     * None of the getters change anything, and all fields are final, so an instance never changes
     * after construction.
     */
    public final Context getApplicationContext() {
        return this.applicationContext;
    }

    public final boolean getBannerCacheEnabled() {
        return this.bannerCacheEnabled;
    }

    public final boolean getBlockDescendantsFocusability() {
        return this.blockDescendantsFocusability;
    }

    public final boolean getCalculateEcpmLegacyEnabled() {
        return this.calculateEcpmLegacyEnabled;
    }

    public final boolean getCalculateEcpmRecursiveEnabled() {
        return this.calculateEcpmRecursiveEnabled;
    }

    public final boolean getCalculateEcpmRecursiveFallbackEnabled() {
        return this.calculateEcpmRecursiveFallbackEnabled;
    }

    public final GoogleInitParams getInitParams() {
        return this.initParams;
    }

    public final boolean getInterstitialCacheEnabled() {
        return this.interstitialCacheEnabled;
    }

    public final String getMediationName() {
        return this.mediationName;
    }

    public final String getPartnerName() {
        return this.partnerName;
    }

    public final boolean getRewardedCacheEnabled() {
        return this.rewardedCacheEnabled;
    }

    public final boolean getTest() {
        return this.test;
    }
}
