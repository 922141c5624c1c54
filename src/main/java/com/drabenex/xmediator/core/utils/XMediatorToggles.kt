/*
 * Holds feature flags as strings in two sets, one filled by the host through setToggles and one
 * internal, and a flag counts as present if either set has it. Every property reads the sets on
 * each access, so changes take effect at once. Most flags default on and are switched off by a
 * toggle ending in "_disabled"; the rest default off and need their toggle present, so check each
 * getter's negation rather than its name. Per-network SDK impression tracking combines enable
 * toggles with a per-network disable toggle.
 */
package com.drabenex.xmediator.core.utils

import java.util.Locale

object XMediatorToggles {

    /**
     * Host toggles. setToggles replaces the whole set, so a later call drops the earlier ones.
     */
    private val toggles: MutableSet<String> = LinkedHashSet()
    /**
     * SDK-side toggles, replaced as a whole by setInternalToggles and kept apart so that either
     * source can be reset without touching the other.
     */
    private val internalToggles: MutableSet<String> = LinkedHashSet()

    internal val adapterVersionsEnabled: Boolean get() = !hasToggle("xmediator_adapter_versions_disabled")

    internal val anrTrackingEnabled: Boolean get() = !hasToggle("xmediator_anr_tracking_disabled")

    internal val bannerAppBidderSizeEnabled: Boolean get() = !hasToggle("xmediator_banner_app_bidder_size_disabled")

    /**
     * Named for the disabled state: true means backoff is off, and it is false unless the toggle
     * is present.
     */
    internal val bannerExponentialBackoffDisabled: Boolean get() = hasToggle("xmediator_banner_exponential_backoff_disabled")

    internal val bannerImpressionErrorEnabled: Boolean get() = !hasToggle("banner_impression_error_disabled")

    internal val bannerRequestCancellingFixEnabled: Boolean get() = !hasToggle("xmediator_banner_request_cancelling_fix_disabled")

    internal val bannerViewabilityTracking: Boolean get() = hasToggle("banner_viewability_tracking")

    internal val crashTrackingEnabled: Boolean get() = !hasToggle("xmediator_crash_tracking_disabled")

    internal val debuggingSuiteHeliumAdapters: Boolean get() = !hasToggle("debugging_suite_helium_adapters_disabled")

    internal val detectStrictModeViolationsEnabled: Boolean get() = hasToggle("xmediator_detect_strict_mode_violations_enabled")

    internal val devicePropertiesEnabled: Boolean get() = !hasToggle("xmediator_device_properties_tracking_disabled")

    internal val forceTestDevice: Boolean get() = hasToggle("xmediator_force_test_device")

    internal val fullscreenRelaxedStateMachineEnabled: Boolean get() = hasToggle("xmediator_fullscreen_relaxed_state_machine_enabled")

    internal val healthTrackingEnabled: Boolean get() = hasToggle("xmediator_health_tracking_enabled")

    internal val initMessageLogEnabled: Boolean get() = !hasToggle("xmediator_init_message_log_disabled")

    /**
     * True only when neither this toggle nor xmediator_debugger_suite_disabled is present, so
     * disabling the debugger suite also disables live testing.
     */
    internal val liveTestingEnabled: Boolean
        get() {
            return !hasToggle("xmediator_live_testing_disabled") && isDebuggerSuiteEnabled
        }

    internal val statsLocalEnabled: Boolean get() = !hasToggle("xmediator_historic_cpm_load_stats_properties_disabled")

    internal val trackingEnabled: Boolean get() = !hasToggle("xmediator_tracking_disabled")

    internal val useMediationActivity: Boolean get() = hasToggle("xmediator_use_mediation_activity")

    internal val isAllowBannerDisableAutorefresh: Boolean get() = hasToggle("xmediator_allow_banner_disable_autorefresh")

    internal val isAllowBannerReloadingEnabled: Boolean get() = !hasToggle("xmediator_allow_banner_ads_reloading_disabled")

    internal val isApplicationErrorTrackingEnabled: Boolean get() = !hasToggle("xmediator_is_application_error_tracking_disabled")

    internal val isBannerAutorefreshV2Enabled: Boolean get() = hasToggle("banner_autorefresh_v2")

    internal val isBannerBlockDescendantsFocusabilityEnabled: Boolean get() = !hasToggle("xmediator_banner_block_descendants_focusability_disabled")

    internal val isBannerManualLoadForceAutorefreshEnabled: Boolean get() = hasToggle("banner_manual_load_force_autorefresh")

    internal val isBudgetDynamicStatsEnabled: Boolean get() = hasToggle("xmediator_budget_dynamic_stats_enabled")

    internal val isBufferEnabled: Boolean get() = !hasToggle("xmediator_buffer_disabled")

    internal val isCMPConsentStringEnabled: Boolean get() = !hasToggle("xmediator_consent_strings_disabled")

    internal val isCircuitBreakerEnabled: Boolean get() = !hasToggle("xmediator_is_circuit_breaker_disabled")

    internal val isCleanSavedIsChildDirectedEnabled: Boolean get() = hasToggle("xmediator_clean_saved_is_child_directed_enabled")

    internal val isCleanWaterfallCacheEnabled: Boolean get() = !hasToggle("xmediator_is_clean_waterfall_cache_disabled")

    internal val isConsentInformationEnabled: Boolean get() = !hasToggle("xmediator_consent_information_disabled")

    internal val isDebuggerSuiteEnabled: Boolean get() = !hasToggle("xmediator_debugger_suite_disabled")

    internal val isDebuggerSuiteShakeDetectionEnabled: Boolean get() = !hasToggle("xmediator_debugger_suite_shake_detection_disabled")

    internal val isDebuggingSuiteHeliumMetaAdapterEnabled: Boolean get() = hasToggle("debugging_suite_helium_meta_adapter")

    internal val isFastFirstImpressionEnabled: Boolean get() = !hasToggle("xmediator_fast_first_impression_disabled")

    /**
     * Also named for the disabled state: true only while its toggle is present.
     */
    internal val isLatencyFixDisabled: Boolean get() = hasToggle("xmediator_latency_fix_disabled")

    internal val isMetaViaAdMobDebugEnabled: Boolean get() = hasToggle("xmediator_is_meta_via_admob_debug_enabled")

    internal val isPopulateExtrasEnabled: Boolean get() = hasToggle("xmediator_populate_extras_enabled")

    internal val isRecoveryUnexpectedFailEnabled: Boolean get() = hasToggle("fullscreen_recovery_unexpected_fail")

    internal val isRemoteLoggingDisabled: Boolean get() = hasToggle("xmediator_remote_logging_disabled")

    internal val isRequestBodyCompressionEnabled: Boolean get() = !hasToggle("request_body_compression_disabled")

    internal val isSendReportsRetryEnabled: Boolean get() = !hasToggle("xmediator_send_error_reports_retry_disabled")

    internal val isSendReportsToApiEnabled: Boolean get() = !hasToggle("xmediator_send_error_reports_to_api_disabled")

    internal val isUnexpectedFailToLoadLogEnabled: Boolean get() = hasToggle("fullscreen_unexpected_fail_log")

    internal val isWaterfallPacingEnabled: Boolean get() = !hasToggle("waterfall_pacing_disabled")

    // Enabled for all networks or for this network, unless explicitly disabled for this network.
    private fun isNetworkSdkImpressionEnabled(networkName: String?, adKind: String): Boolean {
        // Without a network name there is no impression tracking, whatever toggles are set.
        if (networkName == null) {
            return false
        }
        // The English locale keeps lowercasing independent of the device locale. Example: network
        // "MyNet" with kind "banner" checks xmediator_mynet_sdk_banner_impression_enabled.
        val lowerCase = networkName.lowercase(Locale.ENGLISH)
        // Example: when xmediator_all_networks_sdk_fullscreen_impression_enabled is set, every
        // network is on except one that also has its
        // xmediator_<name>_sdk_fullscreen_impression_disabled toggle.
        return (hasToggle("xmediator_all_networks_sdk_" + adKind + "_impression_enabled") || hasToggle("xmediator_" + lowerCase + "_sdk_" + adKind + "_impression_enabled")) && !hasToggle("xmediator_" + lowerCase + "_sdk_" + adKind + "_impression_disabled")
    }

    /**
     * Matching is exact: toggle strings are compared case-sensitively and without trimming.
     */
    private fun hasToggle(toggle: String): Boolean {
        return toggles.contains(toggle) || internalToggles.contains(toggle)
    }

    /**
     * Returns a new combined set that keeps insertion order, host toggles first, with a toggle
     * held by both sets appearing once.
     */
    internal fun getAll(): Set<String> = toggles + internalToggles

    /**
     * Clearing first means an empty set removes all internal toggles; host toggles are left
     * untouched.
     */
    internal fun setInternalToggles(toggles: Set<String>) {
        internalToggles.clear()
        internalToggles.addAll(toggles)
    }

    internal fun trackNetworkSdkBannerImpressionEnabled(networkName: String?): Boolean = isNetworkSdkImpressionEnabled(networkName, "banner")

    internal fun trackNetworkSdkFullscreenImpressionEnabled(networkName: String?): Boolean = isNetworkSdkImpressionEnabled(networkName, "fullscreen")

    /**
     * JvmStatic lets Java call XMediatorToggles.setToggles directly. An empty set clears all host
     * toggles, while internal ones remain.
     */
    @JvmStatic
    fun setToggles(toggles: Set<String>) {
        // The elements are copied, so later changes to the caller's set have no effect here.
        this.toggles.clear()
        this.toggles.addAll(toggles)
    }
}
