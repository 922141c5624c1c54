/*
 * Checks that the device and app-status fields in the init and waterfall requests come from what
 * Android reports, with Robolectric shadows fixing the memory, network and screen values
 * beforehand. The @Config qualifiers set a fr-FR locale and a 360x640 dp xhdpi screen. The SDK
 * starts while the app is in the foreground; the test then fires the registered network callbacks,
 * moves the activity to the background and starts one interstitial load, waiting for it to fail
 * against the empty config. The loop shows that the shared device fields are equal in both
 * requests, while connection type and visibility are read again at waterfall time.
 */
@file:Suppress("DEPRECATION") // The providers read the active NetworkInfo, so the test sets it.

package com.drabenex.xmediator.core.jobs

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.telephony.TelephonyManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.drabenex.xmediator.core.api.Interstitial
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.testing.SdkHarness
import com.weldedor.android.xmediator.core.api.XMediatorAds
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo

/**
 * The init and waterfall requests carry the device and app-status values the device
 * property providers read from the system.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "fr-rFR-w360dp-h640dp-xhdpi")
class DevicePropertiesJobTest {

    @Test
    fun initAndWaterfallRequestsCarryTheProvidersValues() {
        SdkHarness.startApp()
        val app = RuntimeEnvironment.getApplication()
        val activityManager = app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        shadowOf(activityManager).setMemoryInfo(ActivityManager.MemoryInfo().apply {
            // The values are whole MB, and the asserts below read them back as 4096, 1024 and 256,
            // so the requests carry these byte counts divided by MB.
            totalMem = 4096L * MB
            availMem = 1024L * MB
            threshold = 256L * MB
        })
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // An LTE mobile connection is set before start; connection_type is only asserted on the
        // waterfall request, which is sent after the callbacks below.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED))
        SdkHarness.startBackend("{}").use { backend ->
            val controller = Robolectric.buildActivity(Activity::class.java).setup()
            val activity = controller.get()
            var init: InitResult? = null
            // The init request is sent while the activity is resumed, so it reports foreground
            // visibility.
            XMediatorAds.startWith(activity, "app-key") { init = it }
            SdkHarness.waitUntil { init != null }

            // What Android does for a registered default-network callback; then the app goes to
            // the background.
            shadowOf(connectivity).networkCallbacks.forEach {
                // Every registered callback gets a new network with empty capabilities; the
                // waterfall's mobile_4g value is then checked against the LTE info set above.
                it.onCapabilitiesChanged(ShadowNetwork.newInstance(1), ShadowNetworkCapabilities.newInstance())
            }
            // The activity goes through pause and then stop. ProcessLifecycleOwner leaves STARTED
            // only after a short delay once no activity is started, which is why the next line
            // polls.
            controller.pause().stop()
            SdkHarness.waitUntil { !ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) }
            var failed = false
            Interstitial.create(activity, "itt-dev").apply {
                setListener(object : Interstitial.Listener {
                    override fun onLoaded(loadResult: LoadResult) {}
                    override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) { failed = true }
                    override fun onShowed() {}
                    override fun onFailedToShow(showError: ShowError) {}
                    override fun onDismissed() {}
                })
                // The load exists only to send a waterfall request while the app is in the
                // background. The empty config gives no ad, so the test sees the end of the load
                // through onFailedToLoad.
                load()
            }
            SdkHarness.waitUntil { failed }

            val initRequest = backend.received("xmediator/init").single().json()
            val waterfallRequest = backend.received("xmediator/waterfall").single().json()
            // Both requests go through the same asserts, so each field must match in the init and
            // the waterfall request.
            for (device in listOf(initRequest, waterfallRequest).map { it["device"].asJsonObject }) {
                assertEquals("FR", device["country"].asString)
                assertEquals("fr", device["language"].asString)
                assertEquals(Build.BRAND, device["make"].asString)
                assertEquals(Build.MODEL, device["model"].asString)
                assertEquals(Build.HARDWARE, device["hwv"].asString)
                assertEquals("35", device["osv"].asString)
                assertEquals(Build.VERSION.RELEASE, device["osvr"].asString)
                // At xhdpi there are 2 px per dp, so 360x640 dp becomes 720x1280 px at 320 ppi.
                assertEquals(720, device["w"].asInt)
                assertEquals(1280, device["h"].asInt)
                assertEquals(320, device["ppi"].asInt)
                assertEquals("phone", device["device_type"].asString)
                assertEquals("portrait", device["orientation"].asString)
                // Memory is reported in MB: 4096L * MB bytes arrives as 4096.
                assertEquals(4096, device["memory_total"].asInt)
                assertEquals(1024, device["memory_free"].asInt)
                assertEquals(256, device["memory_threshold"].asInt)
            }
            assertEquals("foreground", initRequest["app_status"].asJsonObject["visibility"].asString)
            // Read again for each request: the network callback and the app's state have changed.
            assertEquals("mobile_4g", waterfallRequest["device"].asJsonObject["connection_type"].asString)
            assertEquals("background", waterfallRequest["app_status"].asJsonObject["visibility"].asString)
        }
    }

    private companion object {
        /**
         * The number of bytes in one MB, used to give the memory values in bytes.
         */
        const val MB = 1024L * 1024L
    }
}
