/*
 * Seeds the health-check event table with two ANR rows, starts HealthTracker, and waits until
 * DeviceProperties carries total_anr. DeviceProperties is initialized inside the same runBlocking,
 * after the rows are written, so the tracker starts from a filled table. The test then checks two
 * things. The published total shows which rows count. The table's own count shows that the old row
 * is removed from storage, not only left out of the sum.
 */
package com.drabenex.xmediator.healthcheck

import com.drabenex.android.xmediator.device_properties.DeviceProperties
import com.drabenex.xmediator.healthcheck.domain.EventType
import com.drabenex.xmediator.healthcheck.infrastructure.database.Event
import com.drabenex.xmediator.healthcheck.infrastructure.database.HealthCheckDatabase
import com.drabenex.xmediator.testing.SdkHarness
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The health tracker publishes the ANR events of the last 7 days as the custom property
 * total_anr; older ones are dropped. (A hung main thread counted as an ANR: HealthTrackingJobTest.)
 */
@RunWith(RobolectricTestRunner::class)
class HealthTrackerTest {

    @Test
    fun `the ANR total counts only the events of the last 7 days`() {
        val app = RuntimeEnvironment.getApplication()
        val events = HealthCheckDatabase.getInstance(app).eventDao()
        val now = System.currentTimeMillis()
        runBlocking {
            // now - 8 * DAY lies one day outside the 7-day window and now - DAY lies inside it, so
            // exactly one of the two rows should count.
            events.addEvent(Event(type = EventType.ANR.ordinal, timestamp = now - 8 * DAY))
            events.addEvent(Event(type = EventType.ANR.ordinal, timestamp = now - DAY))
            DeviceProperties.initialize(app, emptyList())
        }

        HealthTracker.initialize(app)
        // The property is read only after it first appears, so the assertion below never races the
        // tracker's startup.
        SdkHarness.waitUntil { DeviceProperties.getInfoMap()["total_anr"] != null }

        assertEquals(1, DeviceProperties.getInfoMap()["total_anr"])
        // Two rows were added, so a count of 1 shows that the 8-day-old row was deleted from the
        // table, not just skipped.
        assertEquals(1, runBlocking { events.getEventCountByType(EventType.ANR.ordinal) })
    }

    private companion object {
        /**
         * Milliseconds in one day: 24 * 60 * 60 * 1000.
         */
        const val DAY = 86_400_000L
    }
}
