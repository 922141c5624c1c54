/*
 * Starts the SDK through XMediatorSdk with consent settings and a backend that names the
 * ironSource network class. It then loads and shows one interstitial. A Recorder appends each
 * listener callback to a synchronized list, and waitUntil polls that list. After dismissal, the
 * test reads the consent and metadata that the IronSource class holds to check how the host's
 * ConsentInformation was passed on.
 */
package com.drabenex.xmediator.mediation.ironsource

import android.app.Activity
import com.drabenex.xmediator.core.api.Interstitial
import com.drabenex.xmediator.core.api.XMediatorSdk
import com.drabenex.xmediator.core.api.entities.ConsentInformation
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.testing.SdkHarness
import com.ironsource.mediationsdk.IronSource
import java.util.Collections
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The ironSource network, which the SDK creates from the backend's class name, registers its
 * managers as the SDK's demand-only listeners and passes the host's consent on; an interstitial
 * loads and shows through the ironSource stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class XMediatorIronSourceMediationNetworkTest {

    /**
     * Each append and each read goes through the list's lock. toList() below takes a copy for the
     * comparison.
     */
    private val events: MutableList<String> = Collections.synchronizedList(mutableListOf())

    @Test
    fun `an interstitial loads and shows through ironSource with the host's consent`() {
        SdkHarness.startApp()
        SdkHarness.startBackend(BACKEND).use {
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            var initResult: InitResult? = null
            // Mixed values, so each field can be told apart once mapped: consent and do_not_sell
            // are true, child-directed is false.
            val consent = ConsentInformation(hasUserConsent = true, doNotSell = true, isChildDirected = false)
            XMediatorSdk.initialize(activity, "org1-app1-android", InitSettings(null, consent, null, "1.0", false, false), { initResult = it })
            SdkHarness.waitUntil { initResult != null }

            val interstitial = Interstitial.create(activity, "itt-1").apply { setListener(Recorder()) }
            interstitial.load()
            // The network's name is part of the recorded string, so a load served by another
            // network would never match.
            SdkHarness.waitUntil { "loaded by ironsource" in events }
            assertTrue(interstitial.isReady())
            interstitial.show(activity)
            SdkHarness.waitUntil { "dismissed" in events }

            // A click shows up between showed and dismissed with nothing triggering it in the
            // test, so the ironSource side reports it during the show. A load failure would add a
            // failed entry and break the equality.
            assertEquals(listOf("loaded by ironsource", "showed", "clicked", "dismissed"), events.toList())
            // hasUserConsent arrives as the boolean consent flag, while doNotSell and
            // isChildDirected arrive as the strings "true" and "false" under metadata keys.
            assertEquals(true, IronSource.consent)
            assertEquals("true", IronSource.metaData["do_not_sell"])
            assertEquals("false", IronSource.metaData["is_child_directed"])
        }
    }

    private inner class Recorder : Interstitial.Listener {
        override fun onLoaded(loadResult: LoadResult) {
            // successResultOrNull gives the served instance. Without one, the entry reads loaded
            // by null and the wait above never ends.
            events += "loaded by ${loadResult.successResultOrNull()?.information?.name}"
        }

        override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) { events += "failed $loadError" }
        override fun onShowed() { events += "showed" }
        override fun onClicked() { events += "clicked" }
        override fun onFailedToShow(showError: ShowError) { events += "failed to show $showError" }
        override fun onDismissed() { events += "dismissed" }
    }

    private companion object {
        /**
         * The app_key appears both in the partner params and in the instance params. The
         * instance_id is the id the ironSource side loads.
         */
        val BACKEND = """
            {
              "session_id": "is-session",
              "partners": [
                { "id": "ironsource", "name": "ironsource", "params": { "app_key": "is-app" },
                  "classname": "com.drabenex.xmediator.mediation.ironsource.XMediatorIronSourceMediationNetwork" }
              ],
              "placements": {
                "itt-1": { "ad_type": "itt", "instances": [
                  { "id": "itt-1-is", "partner": "ironsource", "params": { "app_key": "is-app", "instance_id": "is-itt" } } ] }
              }
            }
        """.trimIndent()
    }
}
