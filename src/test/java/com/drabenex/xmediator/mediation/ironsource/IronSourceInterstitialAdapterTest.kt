/*
 * Builds IronSourceInterstitialAdapter objects that all share the instance id is-claimed. Each one
 * records its load outcome under its own name in results. The order of steps is what matters. The
 * holder loads first. A second adapter is refused and destroyed. The holder is destroyed only
 * after the main looper has delivered its load. A third adapter then takes the freed id.
 */
package com.drabenex.xmediator.mediation.ironsource

import android.app.Activity
import android.os.Looper
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.ironsource.mediationsdk.IronSource
import java.lang.ref.WeakReference
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * ironSource sends every demand-only interstitial event to one listener: the manager hands each to
 * the adapter that holds the instance id, refuses a second adapter for that id with ALREADY_LOADED
 * and frees the id only on its holder's destroy.
 */
@RunWith(RobolectricTestRunner::class)
class IronSourceInterstitialAdapterTest {

    /**
     * Filled from the adapters' listeners; its order is what the test asserts.
     */
    private val results = mutableListOf<String>()

    @Test
    fun `an instance id is held by one adapter at a time and its events reach only that adapter`() {
        // IronSourceInterstitialManager is registered before any load, so the SDK's events reach
        // the manager and through it the adapters.
        IronSource.setISDemandOnlyInterstitialListener(IronSourceInterstitialManager)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val holder = adapter(activity, "holder").apply { load() }
        // Destroying the refused adapter must not free the id the holder still owns.
        adapter(activity, "refused").apply { load() }.destroy()
        // The holder's loaded event only arrives once the main looper runs. The refusal was
        // recorded before it, so the expected list starts with the refusal.
        shadowOf(Looper.getMainLooper()).idle()
        holder.destroy()
        // Loads only after the holder's destroy. If destroy left the id claimed, this adapter
        // would be refused too.
        adapter(activity, "next").load()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("refused failed ALREADY_LOADED", "holder loaded", "next loaded"), results)
    }

    private fun adapter(activity: Activity, name: String) =
        IronSourceInterstitialAdapter(WeakReference(activity), IronSourceLoadParams("is-claimed")).apply {
            loadListener = object : LoadableListener {
                override fun onLoaded(waterfallId: String?) {
                    results += "$name loaded"
                }

                override fun onFailedToLoad(error: AdapterLoadError) {
                    results += "$name failed ${(error as AdapterLoadError.RequestFailed).errorName}"
                }
            }
        }
}
