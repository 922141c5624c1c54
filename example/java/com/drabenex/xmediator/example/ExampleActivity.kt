/*
 * Runs the example host app's side of the SDK's placement API and records which of its awaited
 * callbacks have arrived. The three placement listeners are registered before startWith, so every
 * callback that follows the start finds a listener. Loading begins only inside the start callback,
 * and only when the result is InitResult.Success. Each printer removes its own step from pending
 * through done. The run that launches this activity polls pending until the set is empty, so a
 * step that never ends keeps the run waiting until its deadline.
 */
package com.drabenex.xmediator.example

import android.app.Activity
import android.os.Bundle
import android.widget.FrameLayout
import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.api.Interstitial
import com.drabenex.xmediator.core.api.entities.ConsentInformation
import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.api.entities.UserProperties
import com.drabenex.xmediator.core.utils.HostSupplier
import com.weldedor.android.xmediator.core.api.BannerAds
import com.weldedor.android.xmediator.core.api.InterstitialAds
import com.weldedor.android.xmediator.core.api.RewardedAds
import com.weldedor.android.xmediator.core.api.XMediatorAds

/**
 * The example host app: points the SDK at the backend, sets consent and user properties, starts
 * the SDK, then loads and shows an interstitial and a rewarded ad, creates a banner and loads a
 * placement the backend doesn't know. Every callback is printed.
 */
class ExampleActivity : Activity() {

    /** Callbacks still awaited before the example is done. */
    val pending = mutableSetOf("interstitial dismissed", "rewarded dismissed", "banner impression", "unknown failed")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // content is the lazy FrameLayout. It becomes the window's content here, so a banner view
        // added to it later in BannerPrinter.onLoaded is on screen.
        setContentView(content)
        // Both extras are required: !! throws a NullPointerException in onCreate when one is
        // absent. The hosts are set before startWith, so the start's requests already use them.
        HostSupplier.setHost(intent.getStringExtra(EXTRA_HOST)!!)
        HostSupplier.setLoggerHost(intent.getStringExtra(EXTRA_LOGGER_HOST)!!)

        XMediatorAds.setConsentInformation(ConsentInformation(hasUserConsent = true, doNotSell = false, isChildDirected = false))
        XMediatorAds.setUserProperties(UserProperties("example-user", CustomProperties.Builder().addString("level", "7").build()))
        XMediatorAds.interstitial.addListener(InterstitialPrinter())
        XMediatorAds.rewarded.addListener(RewardedPrinter())
        XMediatorAds.banner.addListener(BannerPrinter())

        // The set names the same three placements that are loaded once the start succeeds.
        val settings = InitSettings(null, null, setOf("itt-1", "rew-1", "ban-1"), "1.0", false, true)
        XMediatorAds.startWith(this, APP_KEY, settings) { result ->
            print("startWith: $result")
            // On any error result nothing is loaded, pending stays full, and the waiting run
            // reaches its deadline.
            if (result is InitResult.Success) {
                XMediatorAds.interstitial.load("itt-1")
                XMediatorAds.rewarded.load("rew-1")
                XMediatorAds.banner.create("ban-1", Banner.Size.Phone)
                // The lower, instance API: a placement the backend doesn't know ends in no fill.
                unknown = Interstitial.create(this, UNKNOWN_PLACEMENT).apply {
                    // The listener is set before load, so the failing load's callback has a
                    // receiver.
                    setListener(UnknownPrinter())
                    load(CustomProperties.Builder().addBoolean("example", true).build())
                }
            }
        }
    }

    /**
     * Null until a successful start creates the instance. Kept so the failure callback can destroy
     * it.
     */
    private var unknown: Interstitial? = null
    /**
     * Lazy because a View needs this Activity as its context. The first read is setContentView in
     * onCreate.
     */
    private val content by lazy { FrameLayout(this) }

    /**
     * Removing a step that is already gone does nothing, so a second dismissal or impression
     * leaves pending unchanged.
     */
    private fun done(step: String) {
        pending.remove(step)
    }

    private inner class InterstitialPrinter : InterstitialAds.Listener {
        override fun onLoaded(placementId: String, loadResult: LoadResult) {
            print("interstitial $placementId onLoaded, ready=${XMediatorAds.interstitial.isReady(placementId)}")
            // Shown once: after the dismissal the SDK loads the placement again by itself.
            if ("interstitial dismissed" in pending) XMediatorAds.interstitial.show(placementId, this@ExampleActivity)
        }

        override fun onShowed(placementId: String) = print("interstitial $placementId onShowed")
        override fun onImpression(placementId: String, impressionData: ImpressionData) = print("interstitial $placementId onImpression $impressionData")
        override fun onClicked(placementId: String) = print("interstitial $placementId onClicked")
        override fun onFailedToShow(placementId: String, error: ShowError) = print("interstitial $placementId onFailedToShow $error")

        override fun onDismissed(placementId: String) {
            print("interstitial $placementId onDismissed")
            done("interstitial dismissed")
        }
    }

    private inner class RewardedPrinter : RewardedAds.Listener {
        override fun onLoaded(placementId: String, loadResult: LoadResult) {
            print("rewarded $placementId onLoaded")
            // Same guard as the interstitial: every load is shown until the first dismissal
            // removes "rewarded dismissed".
            if ("rewarded dismissed" in pending) XMediatorAds.rewarded.show(placementId, this@ExampleActivity)
        }

        override fun onShowed(placementId: String) = print("rewarded $placementId onShowed")
        override fun onImpression(placementId: String, impressionData: ImpressionData) = print("rewarded $placementId onImpression $impressionData")
        override fun onClicked(placementId: String) = print("rewarded $placementId onClicked")
        /**
         * The reward only prints; the rewarded step ends on dismissal.
         */
        override fun onEarnedReward(placementId: String) = print("rewarded $placementId onEarnedReward")
        override fun onFailedToShow(placementId: String, error: ShowError) = print("rewarded $placementId onFailedToShow $error")

        override fun onDismissed(placementId: String) {
            print("rewarded $placementId onDismissed")
            done("rewarded dismissed")
        }
    }

    private inner class BannerPrinter : BannerAds.Listener {
        override fun onLoaded(placementId: String, loadResult: LoadResult) {
            // getView can return null. The view is added only when one exists and has no parent,
            // because adding a view that already has a parent throws IllegalStateException.
            val view = XMediatorAds.banner.getView(placementId)
            print("banner $placementId onLoaded, view=${view?.javaClass?.simpleName}")
            // On screen, the banner counts its impression.
            if (view != null && view.parent == null) content.addView(view)
        }

        override fun onImpression(placementId: String, impressionData: ImpressionData) {
            print("banner $placementId onImpression $impressionData")
            // The first impression ends the banner step; later ones only print.
            done("banner impression")
        }

        override fun onClicked(placementId: String) = print("banner $placementId onClicked")
    }

    private inner class UnknownPrinter : Interstitial.Listener {
        /**
         * These callbacks only print. Only the failed load ends this step.
         */
        override fun onLoaded(loadResult: LoadResult) = print("$UNKNOWN_PLACEMENT onLoaded")
        override fun onShowed() = print("$UNKNOWN_PLACEMENT onShowed")
        override fun onFailedToShow(showError: ShowError) = print("$UNKNOWN_PLACEMENT onFailedToShow $showError")
        override fun onDismissed() = print("$UNKNOWN_PLACEMENT onDismissed")

        override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) {
            print("$UNKNOWN_PLACEMENT onFailedToLoad $loadError")
            // The failed instance is destroyed, then its step is marked done.
            unknown?.destroy()
            done("unknown failed")
        }
    }

    companion object {
        /**
         * Names of the intent extras read in onCreate. The launching run puts the backend's base
         * and logger URLs under them.
         */
        const val EXTRA_HOST = "host"
        const val EXTRA_LOGGER_HOST = "logger_host"
        /**
         * Also used by UnityHostExample, so both of its starts name the same app key as the host
         * app.
         */
        const val APP_KEY = "example-app-key"
        const val UNKNOWN_PLACEMENT = "itt-unknown"

        /**
         * Every line gets the "[example]" prefix. UnityHostExample's own print uses "[example]
         * unity " instead.
         */
        fun print(line: String) = println("[example] $line")
    }
}
