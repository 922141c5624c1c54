package com.drabenex.xmediator.testing

import android.os.Looper
import com.drabenex.xmediator.backend.BackendStandIn
import com.drabenex.xmediator.core.utils.HostSupplier
import org.robolectric.Shadows.shadowOf

/**
 * Test helpers: the backend stand-in the SDK is pointed at, and a wait that keeps Robolectric's
 * main looper running while the SDK works on its own threads.
 */
object SdkHarness {

    fun startBackend(configJson: String): BackendStandIn =
        BackendStandIn.start(configJson).also {
            HostSupplier.setHost(it.baseUrl())
            HostSupplier.setLoggerHost(it.loggerUrl())
        }

    fun waitUntil(timeoutMillis: Long = 20_000, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMillis
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "condition not met in $timeoutMillis ms" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
