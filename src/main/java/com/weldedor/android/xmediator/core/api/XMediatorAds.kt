/*
 * Exposes the ad SDK through one static entry point. The interstitial, rewarded and banner facades
 * are fetched from DIComponent once, when the object is first used. Consent and user properties
 * pass straight to XMediatorSdk. startWith first configures DIComponent with the test and verbose
 * flags, then starts SDK initialization and relays its result to the caller's callback. Because
 * calling startWith is itself a first use of the object, the three facades are created before
 * DIComponent.startWith runs.
 */
package com.weldedor.android.xmediator.core.api

import android.app.Activity
import android.content.Context
import com.drabenex.xmediator.core.api.XMediatorSdk
import com.drabenex.xmediator.core.api.entities.ConsentInformation
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.api.entities.UserProperties
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.di.DIComponent

object XMediatorAds {

    /**
     * These initializers run once, on the first access to XMediatorAds, so every getter below
     * returns the same instance.
     */
    private val interstitialAds: InterstitialAds = DIComponent.provideInterstitialAds()
    private val rewardedAds: RewardedAds = DIComponent.provideRewardedAds()
    private val bannerAds: BannerAds = DIComponent.provideBannerAds()

    @JvmStatic
    val interstitial: InterstitialAds
        get() = interstitialAds

    @JvmStatic
    val rewarded: RewardedAds
        get() = rewardedAds

    @JvmStatic
    val banner: BannerAds
        get() = bannerAds

    val consentInformation: ConsentInformation
        /**
         * Read from the SDK on each access rather than cached, so it reflects any later
         * setConsentInformation call.
         */
        @JvmStatic get() = XMediatorSdk.getConsentInformation()

    @JvmStatic
    fun openDebuggingSuite(context: Context) {
        XMediatorSdk.openDebuggingSuite(context)
    }

    @JvmStatic
    fun setConsentInformation(consentInformation: ConsentInformation) {
        XMediatorLogger.info(Category.xMediatorAds) { "Called #setConsentInformation" }
        XMediatorSdk.setConsentInformation(consentInformation)
    }

    @JvmStatic
    fun setUserProperties(userProperties: UserProperties) {
        XMediatorLogger.info(Category.xMediatorAds) { "Called #setUserProperties" }
        XMediatorSdk.setUserProperties(userProperties)
    }

    @JvmStatic
    fun startWith(activity: Activity, appKey: String, initCallback: (InitResult) -> Unit) {
        // Java callers get a form without settings here, because the default argument on the full
        // overload is not exposed to Java without @JvmOverloads.
        startWith(activity, appKey, InitSettings(), initCallback)
    }

    @JvmStatic
    fun startWith(activity: Activity, appKey: String, initSettings: InitSettings = InitSettings(), initCallback: (InitResult) -> Unit) {
        // The flags are handed to DIComponent before the SDK starts, so they are set before
        // initialization begins.
        DIComponent.startWith(activity, initSettings.test, initSettings.verbose)

        XMediatorSdk.initialize(activity, appKey, initSettings, { result ->
            XMediatorLogger.info(Category.xMediatorAds) { "Init finished, test:${initSettings.test}, verbose: ${initSettings.verbose}" }
            // The caller's callback receives the SDK's result unchanged, right after the finish is
            // logged.
            initCallback(result)
        })

        XMediatorLogger.info(Category.xMediatorAds) { "Called #startWith, test:${initSettings.test}, verbose: ${initSettings.verbose}" }
    }
}

/**
 * Every log call in this file is tagged with this one "SI-INIT" category.
 */
internal val Category.Companion.xMediatorAds: Category get() = Category("SI-INIT")
