package scratchweldedor

import android.app.Activity
import android.view.View
import android.widget.ListView
import com.drabenex.xmediator.core.R
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError
import com.weldedor.android.xmediator.core.api.InterstitialAds
import com.weldedor.android.xmediator.core.api.XMediatorAds
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.view.InAppNetworkTestingActivity
import com.weldedor.android.xmediator.core.debuggingsuite.main.view.DebuggingSuiteActivity
import com.weldedor.android.xmediator.core.debuggingsuite.report.view.IntegrationReportActivity
import com.weldedor.android.xmediator.core.debuggingsuite.shared.view.FloatingButton
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import android.widget.TextView

@RunWith(RobolectricTestRunner::class)
class WeldedorScratchCheck {
    @Test
    fun suite() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        XMediatorAds.openDebuggingSuite(host)
        val intent = shadowOf(host.application).nextStartedActivity
        println("started: " + intent.component)
        val menu = Robolectric.buildActivity(DebuggingSuiteActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        menu.findViewById<View>(R.id.buttonIntegrationReport).performClick()
        val i2 = shadowOf(menu).nextStartedActivity
        println("report: " + i2.component)
        val report = Robolectric.buildActivity(IntegrationReportActivity::class.java, i2).setup().get()
        Thread.sleep(300); ShadowLooper.idleMainLooper()
        println("app_key=" + report.findViewById<TextView>(R.id.app_key).text + " err=" + report.findViewById<TextView>(R.id.sdk_integrations_error_message).text)
        menu.findViewById<View>(R.id.buttonInAppTesting).performClick()
        val i3 = shadowOf(menu).nextStartedActivity
        println("inapp: " + i3.component)
        val inapp = Robolectric.buildActivity(InAppNetworkTestingActivity::class.java, i3).setup().get()
        println("list count=" + inapp.findViewById<ListView>(R.id.networksList).adapter.count)
        FloatingButton().showIn(host) {}
        var err: ShowError? = null
        XMediatorAds.interstitial.addListener(object : InterstitialAds.Listener {
            override fun onClicked(placementId: String) {}
            override fun onDismissed(placementId: String) {}
            override fun onFailedToShow(placementId: String, error: ShowError) { err = error }
            override fun onLoaded(placementId: String, loadResult: LoadResult) {}
            override fun onImpression(placementId: String, impressionData: ImpressionData) {}
            override fun onShowed(placementId: String) {}
        })
        XMediatorAds.interstitial.show("p1", host)
        ShadowLooper.idleMainLooper()
        assertEquals(ShowError.NotRequested, err)
    }
}
