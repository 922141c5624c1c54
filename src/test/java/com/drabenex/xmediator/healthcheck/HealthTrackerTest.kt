package com.drabenex.xmediator.healthcheck

import com.drabenex.android.xmediator.device_properties.DeviceProperties
import com.drabenex.xmediator.healthcheck.domain.EventType
import com.drabenex.xmediator.healthcheck.infrastructure.database.Event
import com.drabenex.xmediator.healthcheck.infrastructure.database.HealthCheckDatabase
import com.drabenex.xmediator.testing.SdkHarness
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * J15: the health tracker publishes the crash and ANR events of the last 7 days as the custom
 * properties total_crash / total_anr, and a hung main thread is stored and counted as an ANR.
 */
@RunWith(RobolectricTestRunner::class)
class HealthTrackerTest {

    @Test
    fun `totals count the kept crash and ANR events, and a hung main thread adds an ANR`() {
        val app = RuntimeEnvironment.getApplication()
        val events = HealthCheckDatabase.getInstance(app).eventDao()
        val now = System.currentTimeMillis()
        runBlocking {
            events.addEvent(Event(type = EventType.ANR.ordinal, timestamp = now - 8 * DAY))
            events.addEvent(Event(type = EventType.ANR.ordinal, timestamp = now - DAY))
            events.addEvent(Event(type = EventType.CRASH.ordinal, timestamp = now - DAY))
            DeviceProperties.initialize(app, emptyList())
        }
        val logged = CopyOnWriteArrayList<String>()
        // As in Initializer: this assignment is the first use of HealthTracker.
        HealthTracker.logger = { logged += it }

        // No Crashlytics in this host: the crash tracker still counts the stored crash.
        HealthTracker.initialize(app)
        SdkHarness.waitUntil { total("total_anr") == 1 && total("total_crash") == 1 }

        // The main thread (this one) stops running its looper; the watchdog answers after 6 s.
        val deadline = System.currentTimeMillis() + 30_000
        while (logged.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(50)

        assertEquals(1, logged.size)
        assertTrue(logged.single(), logged.single().startsWith("ANR detected: Application Not Responding"))
        assertEquals(2, total("total_anr"))
        assertEquals(2, runBlocking { events.getEventCountByType(EventType.ANR.ordinal) })
    }

    private fun total(key: String): Any? = DeviceProperties.getInfoMap()[key]

    private companion object {
        const val DAY = 86_400_000L
    }
}
