package com.drabenex.xmediator.core.api

import android.app.Activity
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.MediationResult
import com.drabenex.xmediator.testing.SdkHarness
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The SDK's own init errors: a backend error answer ends in RequestFailed (and no MediationResult),
 * after which the same key may try again; once started, another key is refused with ReInit while
 * the same key gets the stored results again.
 */
@RunWith(RobolectricTestRunner::class)
class XMediatorSdkInitErrorTest {

    @Test
    fun `a failed init ends in RequestFailed and may be retried, then another key gets ReInit`() {
        SdkHarness.startApp()
        SdkHarness.startBackend("""{ "session_id": "session-3", "init_status": 500 }""").use { backend ->
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            val results = mutableListOf<InitResult>()
            val mediationResults = mutableListOf<MediationResult>()
            val start = { key: String ->
                XMediatorSdk.initialize(activity, key, initCallback = { results += it }, mediationCallback = { mediationResults += it })
            }

            start(KEY)
            SdkHarness.waitUntil { results.size == 1 }
            assertSame(InitResult.Error.RequestFailed, results[0])
            assertEquals(1, (results[0] as InitResult.Error).errorCode)
            assertEquals(0, mediationResults.size)

            backend.setConfig("""{ "session_id": "session-3" }""")
            start(KEY)
            SdkHarness.waitUntil { mediationResults.size == 1 }
            assertEquals(InitResult.Success("session-3"), results[1])
            assertEquals(2, backend.received("xmediator/init").size)

            // Answered at once, without asking the backend again.
            start("org4-other")
            assertSame(InitResult.Error.ReInit, results[2])
            assertEquals(2, (results[2] as InitResult.Error).errorCode)
            start(KEY)
            assertEquals(InitResult.Success("session-3"), results[3])
            assertEquals(2, mediationResults.size)
            assertEquals(2, backend.received("xmediator/init").size)
            assertEquals(4, results.size)
        }
    }

    private companion object {
        const val KEY = "org3-app3"
    }
}
