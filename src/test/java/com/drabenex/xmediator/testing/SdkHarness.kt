package com.drabenex.xmediator.testing

import android.os.Looper
import androidx.startup.InitializationProvider
import java.time.Duration
import com.drabenex.xmediator.backend.BackendStandIn
import com.drabenex.xmediator.core.utils.HostSupplier
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Test helpers: the backend stand-in the SDK is pointed at, and a wait that keeps Robolectric's
 * main looper running while the SDK works on its own threads.
 */
object SdkHarness {

    /**
     * What Android does when the app's process starts: the manifest's startup provider, which
     * makes ProcessLifecycleOwner follow the activities (foreground / background).
     */
    fun startApp() {
        Robolectric.setupContentProvider(InitializationProvider::class.java)
    }

    fun startBackend(configJson: String): BackendStandIn =
        BackendStandIn.start(configJson).also {
            HostSupplier.setHost(it.baseUrl())
            HostSupplier.setLoggerHost(it.loggerUrl())
        }

    fun waitUntil(timeoutMillis: Long = 20_000, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMillis
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "condition not met in $timeoutMillis ms" }
            // Robolectric's clock stands still: let it follow, so delayed main-thread work comes due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }
}
