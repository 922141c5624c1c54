/*
 * Opens each suite screen through the facade and reads what each one shows. Each screen is started
 * with an intent. startNext takes that intent from Robolectric's shadow application and builds a
 * live activity from it, so the test can click and read that activity's views. Small text and rows
 * helpers turn views into strings that can be compared. The order matters. Init must succeed
 * before the suite opens. The menu must stay alive to show the chosen network. The network must be
 * saved before the interstitial load whose instances are checked.
 */
package com.weldedor.android.xmediator.core.debuggingsuite

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.drabenex.xmediator.core.R
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.testing.SdkHarness
import com.weldedor.android.xmediator.core.api.InterstitialAds
import com.weldedor.android.xmediator.core.api.XMediatorAds
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/**
 * Through the facade: openDebuggingSuite opens the main menu; its buttons open the integration
 * report (the app key, and each init partner as found or missing by the manifest's adapter
 * meta-data) and in-app network testing, where a chosen network is saved, shown on the menu, and
 * then the only network whose instances the next waterfall tries.
 */
@RunWith(RobolectricTestRunner::class)
class DebuggingSuiteTest {

    @Test
    fun `the suite reports the init partners and a chosen network filters the next waterfall`() {
        SdkHarness.startApp()
        SdkHarness.startBackend(BACKEND).use {
            val host = Robolectric.buildActivity(Activity::class.java).setup().get()
            var initResult: InitResult? = null
            XMediatorAds.startWith(host, APP_KEY) { initResult = it }
            SdkHarness.waitUntil { initResult != null }
            // Success carries the session_id from BACKEND.
            assertEquals(InitResult.Success("suite-session"), initResult)

            XMediatorAds.openDebuggingSuite(host)
            // openDebuggingSuite only starts an intent; startNext turns it into an activity whose
            // views can be clicked and read.
            val menu = startNext("main.view.DebuggingSuiteActivity")

            menu.findViewById<View>(R.id.buttonIntegrationReport).performClick()
            val report = startNext("report.view.IntegrationReportActivity")
            val found = report.findViewById<LinearLayout>(R.id.sdk_integrations)
            val missing = report.findViewById<LinearLayout>(R.id.adapter_missing_integrations)
            // The report fills in after it is built, so the wait needs the app key, more than one
            // found row and at least one missing row before anything is compared.
            SdkHarness.waitUntil { report.text(R.id.app_key) == APP_KEY && found.childCount > 1 && missing.childCount > 0 }
            // Each found row reads "name sdkVersion adapterVersion", and the rows must come in
            // this order.
            assertEquals(
                listOf("google_ad_manager 1.34 1.34.0", "unity 1.34 1.34.0"),
                found.rows { "${it.text(R.id.tv_network_name)} ${it.text(R.id.tv_sdk_version)} ${it.text(R.id.tv_adapter_version)}" },
            )
            // Exactly one missing row is expected, read as the network name and then its adapter
            // error text.
            assertEquals(listOf("acme Adapter Missing"), missing.rows { "${it.text(R.id.tv_network_name)} ${it.text(R.id.tv_adapter_error)}" })

            menu.findViewById<View>(R.id.buttonInAppTesting).performClick()
            val testing = startNext("inapp.view.InAppNetworkTestingActivity")
            val list = testing.findViewById<ListView>(R.id.networksList)
            // Only the networks whose adapter is found are offered, sorted by name.
            SdkHarness.waitUntil { list.adapter.count == 2 }
            // Rows are made by calling the adapter's getView for positions 0 and 1 directly, which
            // does not depend on the ListView having laid out its children.
            assertEquals(listOf("google_ad_manager", "unity"), (0 until 2).map { list.adapter.getView(it, null, list).text(R.id.name) })
            // Position 1 is unity in the sorted list; clicking its row brings up the dialog whose
            // positive button saves the choice.
            list.adapter.getView(1, null, list).performClick()
            (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // Saved, the screen exits and the menu shows the chosen network.
            SdkHarness.waitUntil { testing.isFinishing && menu.text(R.id.containerSelectedPartnerPartnerName) == "unity" }
            // The selected-partner container must be visible, not only filled in, once a network
            // is saved.
            assertEquals(View.VISIBLE, menu.findViewById<View>(R.id.containerSelectedPartner).visibility)

            // The backend puts the Google instance first; with unity chosen only unity's is tried.
            val loads = mutableListOf<LoadResult>()
            // Loads records each LoadResult for the facade's interstitials; it is added only now,
            // so the suite steps do not feed it.
            XMediatorAds.interstitial.addListener(Loads(loads))
            XMediatorAds.interstitial.load("itt-1")
            SdkHarness.waitUntil { loads.isNotEmpty() }
            // single() also checks that exactly one load arrived; itt-1-gam has the higher eCPM
            // (3.0 against 2.0) but is left out.
            assertEquals(listOf("itt-1-unity"), loads.single().instances.map { it.information.id })
        }
    }

    /** Builds the activity the last click or call started, after checking which one it is. */
    private fun startNext(suffix: String): Activity {
        // The next started intent is taken in start order, so calls to startNext must follow the
        // order in which the screens were started.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val name = intent.component!!.className
        // The suffix is relative to the debuggingsuite package, for example
        // "main.view.DebuggingSuiteActivity".
        assertEquals("com.weldedor.android.xmediator.core.debuggingsuite.$suffix", name)
        // The activity class is loaded by the name checked above and built with the same intent,
        // so the SDK's intent reaches the new screen.
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup().get()
    }

    /**
     * Reads a TextView's text as a String; the Activity form is for screens and the View form
     * below is for list and layout rows.
     */
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Maps each direct child of the layout, in child order, to a string through describe.
     */
    private fun LinearLayout.rows(describe: (View) -> String) = (0 until childCount).map { describe(getChildAt(it)) }

    private class Loads(val loads: MutableList<LoadResult>) : InterstitialAds.Listener {
        override fun onLoaded(placementId: String, loadResult: LoadResult) { loads += loadResult }
        override fun onFailedToShow(placementId: String, error: ShowError) {}
        override fun onShowed(placementId: String) {}
        override fun onImpression(placementId: String, impressionData: ImpressionData) {}
        override fun onClicked(placementId: String) {}
        override fun onDismissed(placementId: String) {}
    }

    private companion object {
        /**
         * The same key is passed to startWith and expected in the report's app_key field.
         */
        const val APP_KEY = "org1-app1-android"

        // acme's adapter has no meta-data in the manifest, so the report lists it as missing.
        val BACKEND = """
            {
              "session_id": "suite-session",
              "partners": [
                { "id": "gam", "name": "google_ad_manager",
                  "classname": "com.drabenex.xmediator.mediation.google_ads.XMediatorGoogleAdManagerMediationNetwork" },
                { "id": "unity", "name": "unity", "params": { "game_id": "game-1" },
                  "classname": "com.drabenex.xmediator.mediation.unity.XMediatorUnityMediationNetwork" },
                { "id": "acme", "name": "acme",
                  "classname": "com.drabenex.xmediator.mediation.acme.XMediatorAcmeMediationNetwork" }
              ],
              "placements": {
                "itt-1": { "ad_type": "itt", "instances": [
                  { "id": "itt-1-gam", "partner": "gam", "params": { "adunit_id": "gam-itt" }, "ecpm": 3.0 },
                  { "id": "itt-1-unity", "partner": "unity", "params": { "game_id": "game-1", "placement_id": "unity-itt" }, "ecpm": 2.0 } ] }
              }
            }
        """.trimIndent()
    }
}
