package com.drabenex.xmediator.example

import android.content.Intent
import android.os.Looper
import java.time.Duration
import androidx.startup.InitializationProvider
import com.drabenex.xmediator.backend.BackendStandIn
import com.google.android.gms.ads.StandIn
import com.weldedor.android.xmediator.core.api.XMediatorAds
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Starts the backend stand-in with example-backend.json, runs the example host app under
 * Robolectric until its callbacks have come, opens the debugging suite, and prints what the
 * backend received.
 */
@RunWith(RobolectricTestRunner::class)
class ExampleRun {

    @Test
    fun run() {
        val config = javaClass.getResource("/example-backend.json")!!.readText()
        // The Google stand-in is told to refuse this ad unit, so the waterfall moves on.
        StandIn.refusedAdUnits.add("refused-unit")
        // What Android does at the app's start: the manifest's startup provider (ProcessLifecycleOwner).
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        BackendStandIn.start(config).use { backend ->
            val intent = Intent(RuntimeEnvironment.getApplication(), ExampleActivity::class.java)
                .putExtra(ExampleActivity.EXTRA_HOST, backend.baseUrl())
                .putExtra(ExampleActivity.EXTRA_LOGGER_HOST, backend.loggerUrl())
            val activity = Robolectric.buildActivity(ExampleActivity::class.java, intent).setup().get()
            pump(60_000) { activity.pending.isEmpty() }
            check(activity.pending.isEmpty()) { "callbacks never came: ${activity.pending}" }

            XMediatorAds.openDebuggingSuite(activity)
            ExampleActivity.print("debugging suite opened: ${shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.component?.className}")

            pump(3_000) { false }
            backend.received().forEach { ExampleActivity.print("backend received ${it.method} ${it.path}") }

            // The Unity part: the engine's side of both unityproxy surfaces, against the same backend.
            val unity = UnityHostExample(activity).apply { start() }
            pump(60_000) { unity.pending.isEmpty() }
            check(unity.pending.isEmpty()) { "unity steps never ended: ${unity.pending}" }
        }
    }

    private fun pump(timeoutMillis: Long, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMillis
        while (!done() && System.currentTimeMillis() < deadline) {
            // Robolectric's clock stands still: let it follow, so delayed main-thread work comes due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }
}
