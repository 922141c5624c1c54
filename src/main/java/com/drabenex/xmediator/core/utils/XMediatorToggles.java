/*
 * Answers feature-flag questions from two static sets of toggle names: one is replaced through the
 * public setToggles, the other through setInternalToggles. Every query goes through hasToggle,
 * which counts a name as present when either set holds it. A getter that negates the lookup
 * reports its feature on until its name appears. A getter that returns the lookup directly reports
 * false until its name is added. The live-testing check also depends on the debugger-suite check,
 * and the per-network SDK impression checks build their names from a lowercased network name and
 * an ad kind.
 */
package com.drabenex.xmediator.core.utils;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import kotlin.collections.SetsKt;

import kotlin.jvm.internal.Intrinsics;

public final class XMediatorToggles {

    /**
     * Names supplied through setToggles; as a LinkedHashSet it keeps insertion order, which getAll
     * carries into its result ahead of the internal names.
     */
    private static final Set<String> toggles = new LinkedHashSet<>();
    /**
     * Names supplied through setInternalToggles, held apart from toggles so that replacing one
     * source never drops a name that came from the other.
     */
    private static final Set<String> internalToggles = new LinkedHashSet<>();

    /**
     * Shared handle for the getters; all state lives in the two static sets, so there is nothing
     * per instance to set up.
     */
    public static final XMediatorToggles INSTANCE = new XMediatorToggles();

    private XMediatorToggles() {}

    public final boolean getAdapterVersionsEnabled$com_drabenex_android_xmediator_core() {
        return !hasToggle("xmediator_adapter_versions_disabled");
    }

    public final boolean getAnrTrackingEnabled$com_drabenex_android_xmediator_core() {
        return !hasToggle("xmediator_anr_tracking_disabled");
    }

    public final boolean getBannerAppBidderSizeEnabled$com_drabenex_android_xmediator_core() {
        return !hasToggle("xmediator_banner_app_bidder_size_disabled");
    }

    /**
     * Unlike the negating getters, this returns true when its _disabled name is present, so
     * callers must read true as the feature being switched off.
     */
    public final boolean getBannerExponentialBackoffDisabled$com_drabenex_android_xmediator_core() {
        return hasToggle("xmediator_banner_exponential_backoff_disabled");
    }

    public final boolean getBannerImpressionErrorEnabled$com_drabenex_android_xmediator_core() {
        return !hasToggle("banner_impression_error_disabled");
    }

    public final boolean getBannerRequestCancellingFixEnabled$com_drabenex_android_xmediator_core() {
        return !hasToggle("xmediator_banner_request_cancelling_fix_disabled");
    }

    /**
     * Opt-in: false until banner_viewability_tracking is added to either set, and the name carries
     * no xmediator_ prefix.
     */
    public final boolean getBannerViewabilityTracking$com_drabenex_android_xmediator_core() {
        return hasToggle("banner_viewability_tracking");
    }

    public final boolean getCrashTrackingEnabled$com_drabenex_android_xmediator_core() {
        return !hasToggle("xmediator_crash_tracking_disabled");
    }

    public final boolean getDebuggingSuiteHeliumAdapters$com_drabenex_android_xmediator_core() {
        return !hasToggle("debugging_suite_helium_adapters_disabled");
    }

    public final boolean getDetectStrictModeViolationsEnabled$com_drabenex_android_xmediator_core() {
        return hasToggle("xmediator_detect_strict_mode_violations_enabled");
    }

    public final boolean getDevicePropertiesEnabled$com_drabenex_android_xmediator_core() {
        return !hasToggle("xmediator_device_properties_tracking_disabled");
    }

    public final boolean getForceTestDevice$com_drabenex_android_xmediator_core() {
        return hasToggle("xmediator_force_test_device");
    }

    public final boolean getFullscreenRelaxedStateMachineEnabled$com_drabenex_android_xmediator_core() {
        return hasToggle("xmediator_fullscreen_relaxed_state_machine_enabled");
    }

    public final boolean getHealthTrackingEnabled$com_drabenex_android_xmediator_core() {
        return hasToggle("xmediator_health_tracking_enabled");
    }

    public final boolean getInitMessageLogEnabled$com_drabenex_android_xmediator_core() {
        return !hasToggle("xmediator_init_message_log_disabled");
    }

    public final boolean getLiveTestingEnabled$com_drabenex_android_xmediator_core() {
        // True only when neither xmediator_live_testing_disabled nor
        // xmediator_debugger_suite_disabled is present, so disabling the debugger suite also
        // switches off live testing.
        return !hasToggle("xmediator_live_testing_disabled") && isDebuggerSuiteEnabled$com_drabenex_android_xmediator_core();
    }

    public final boolean getStatsLocalEnabled$com_drabenex_android_xmediator_core() {
        return !hasToggle("xmediator_historic_cpm_load_stats_properties_disabled");
    }

    public final boolean getTrackingEnabled$com_drabenex_android_xmediator_core() {
        return !hasToggle("xmediator_tracking_disabled");
    }

    public final boolean getUseMediationActivity$com_drabenex_android_xmediator_core() {
        return hasToggle("xmediator_use_mediation_activity");
    }

    public final boolean isAllowBannerDisableAutorefresh$com_drabenex_android_xmediator_core() {
        return hasToggle("xmediator_allow_banner_disable_autorefresh");
    }

    public final boolean isAllowBannerReloadingEnabled$com_drabenex_android_xmediator_core() {
        return !hasToggle("xmediator_allow_banner_ads_reloading_disabled");
    }

    public final boolean isApplicationErrorTrackingEnabled$com_drabenex_android_xmediator_core() {
        return !hasToggle("xmediator_is_application_error_tracking_disabled");
    }

    public final boolean isBannerAutorefreshV2Enabled$com_drabenex_android_xmediator_core() {
        return hasToggle("banner_autorefresh_v2");
    }

    public final boolean isBannerBlockDescendantsFocusabilityEnabled$com_drabenex_android_xmediator_core() {
        return !hasToggle("xmediator_banner_block_descendants_focusability_disabled");
    }

    public final boolean isBannerManualLoadForceAutorefreshEnabled$com_drabenex_android_xmediator_core() {
        return hasToggle("banner_manual_load_force_autorefresh");
    }

    public final boolean isBudgetDynamicStatsEnabled$com_drabenex_android_xmediator_core() {
        return hasToggle("xmediator_budget_dynamic_stats_enabled");
    }

    public final boolean isBufferEnabled$com_drabenex_android_xmediator_core() {
        return !hasToggle("xmediator_buffer_disabled");
    }

    public final boolean isCMPConsentStringEnabled$com_drabenex_android_xmediator_core() {
        return !hasToggle("xmediator_consent_strings_disabled");
    }

    public final boolean isCircuitBreakerEnabled$com_drabenex_android_xmediator_core() {
        return !hasToggle("xmediator_is_circuit_breaker_disabled");
    }

    public final boolean isCleanSavedIsChildDirectedEnabled$com_drabenex_android_xmediator_core() {
        return hasToggle("xmediator_clean_saved_is_child_directed_enabled");
    }

    public final boolean isCleanWaterfallCacheEnabled$com_drabenex_android_xmediator_core() {
        return !hasToggle("xmediator_is_clean_waterfall_cache_disabled");
    }

    public final boolean isConsentInformationEnabled$com_drabenex_android_xmediator_core() {
        return !hasToggle("xmediator_consent_information_disabled");
    }

    public final boolean isDebuggerSuiteEnabled$com_drabenex_android_xmediator_core() {
        return !hasToggle("xmediator_debugger_suite_disabled");
    }

    public final boolean isDebuggerSuiteShakeDetectionEnabled$com_drabenex_android_xmediator_core() {
        return !hasToggle("xmediator_debugger_suite_shake_detection_disabled");
    }

    public final boolean isDebuggingSuiteHeliumMetaAdapterEnabled$com_drabenex_android_xmediator_core() {
        return hasToggle("debugging_suite_helium_meta_adapter");
    }

    public final boolean isFastFirstImpressionEnabled$com_drabenex_android_xmediator_core() {
        return !hasToggle("xmediator_fast_first_impression_disabled");
    }

    /**
     * Same reversed polarity as the banner backoff getter: the presence of the name yields true.
     */
    public final boolean isLatencyFixDisabled$com_drabenex_android_xmediator_core() {
        return hasToggle("xmediator_latency_fix_disabled");
    }

    public final boolean isMetaViaAdMobDebugEnabled$com_drabenex_android_xmediator_core() {
        return hasToggle("xmediator_is_meta_via_admob_debug_enabled");
    }

    public final boolean isPopulateExtrasEnabled$com_drabenex_android_xmediator_core() {
        return hasToggle("xmediator_populate_extras_enabled");
    }

    public final boolean isRecoveryUnexpectedFailEnabled$com_drabenex_android_xmediator_core() {
        return hasToggle("fullscreen_recovery_unexpected_fail");
    }

    public final boolean isRemoteLoggingDisabled$com_drabenex_android_xmediator_core() {
        return hasToggle("xmediator_remote_logging_disabled");
    }

    public final boolean isRequestBodyCompressionEnabled$com_drabenex_android_xmediator_core() {
        return !hasToggle("request_body_compression_disabled");
    }

    public final boolean isSendReportsRetryEnabled$com_drabenex_android_xmediator_core() {
        return !hasToggle("xmediator_send_error_reports_retry_disabled");
    }

    public final boolean isSendReportsToApiEnabled$com_drabenex_android_xmediator_core() {
        return !hasToggle("xmediator_send_error_reports_to_api_disabled");
    }

    public final boolean isUnexpectedFailToLoadLogEnabled$com_drabenex_android_xmediator_core() {
        return hasToggle("fullscreen_unexpected_fail_log");
    }

    public final boolean isWaterfallPacingEnabled$com_drabenex_android_xmediator_core() {
        return !hasToggle("waterfall_pacing_disabled");
    }

    // Enabled for all networks or for this network, unless explicitly disabled for this network.
    private final boolean isNetworkSdkImpressionEnabled(String networkName, String adKind) {
        // A null network name yields false before any lookup, so even the all-networks toggle does
        // not apply to it.
        if (networkName == null) {
            return false;
        }
        // Locale.ENGLISH keeps the lowercasing independent of the device locale, so a given
        // network name maps to the same toggle names everywhere.
        String lowerCase = networkName.toLowerCase(Locale.ENGLISH);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(locale)");
        // Example: networkName "NetX" with adKind "banner" is true if
        // xmediator_all_networks_sdk_banner_impression_enabled or
        // xmediator_netx_sdk_banner_impression_enabled is present, and false whenever
        // xmediator_netx_sdk_banner_impression_disabled is present, even with the all-networks
        // toggle set.
        return (hasToggle("xmediator_all_networks_sdk_" + adKind + "_impression_enabled") || hasToggle("xmediator_" + lowerCase + "_sdk_" + adKind + "_impression_enabled")) && !hasToggle("xmediator_" + lowerCase + "_sdk_" + adKind + "_impression_disabled");
    }

    private final boolean hasToggle(String toggle) {
        // A name counts if either set holds it; neither set can override or cancel a name held by
        // the other.
        return toggles.contains(toggle) || internalToggles.contains(toggle);
    }

    public final Set<String> getAll$com_drabenex_android_xmediator_core() {
        // Union of both sets, with toggles first and any name present in both listed once; the
        // result is a new set, so changes to it do not reach the stored toggles.
        return SetsKt.plus(toggles, (Iterable) internalToggles);
    }

    public final void setInternalToggles$com_drabenex_android_xmediator_core(Set<String> toggles) {
        Intrinsics.checkNotNullParameter(toggles, "toggles");
        // Clearing first makes this a full replacement rather than a merge: names missing from the
        // new set are dropped, and an empty set removes every internal toggle.
        XMediatorToggles.internalToggles.clear();
        XMediatorToggles.internalToggles.addAll(toggles);
    }

    public final boolean trackNetworkSdkBannerImpressionEnabled$com_drabenex_android_xmediator_core(String networkName) {
        // Checks the banner form of the per-network impression names, such as
        // xmediator_<network>_sdk_banner_impression_enabled.
        return isNetworkSdkImpressionEnabled(networkName, "banner");
    }

    public final boolean trackNetworkSdkFullscreenImpressionEnabled$com_drabenex_android_xmediator_core(String networkName) {
        // Same rules as the banner check, with fullscreen as the ad kind in each name.
        return isNetworkSdkImpressionEnabled(networkName, "fullscreen");
    }

    /**
     * Public entry point that replaces the toggles set in full, using the same clear-then-add
     * steps as setInternalToggles and leaving the internal set untouched.
     */
    public static final void setToggles(Set<String> toggles) {
        Intrinsics.checkNotNullParameter(toggles, "toggles");
        XMediatorToggles.toggles.clear();
        XMediatorToggles.toggles.addAll(toggles);
    }
}
