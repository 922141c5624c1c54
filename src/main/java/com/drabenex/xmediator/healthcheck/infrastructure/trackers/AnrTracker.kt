/*
 * Records ANR events reported by a watchdog. Each event is stored through a health-check
 * repository, and a running total is published as a device custom property. initialize must run
 * first: it stores the repository, prunes old events, seeds the counter from the stored count, and
 * only then starts the watchdog. Because of that order, the listener never runs before the
 * lateinit repository is set. getReport returns the current total.
 */
package com.drabenex.xmediator.healthcheck.infrastructure.trackers

import com.drabenex.android.xmediator.device_properties.DeviceProperties
import com.drabenex.android.xmediator.device_properties.domain.InfoLevel
import com.drabenex.android.xmediator.device_properties.domain.Key
import com.drabenex.xmediator.core.di.DIComponent
import com.drabenex.xmediator.core.domain.core.TimeProvider
import com.drabenex.xmediator.core.utils.getEpochDaysFromNow
import com.drabenex.xmediator.healthcheck.domain.EventType
import com.drabenex.xmediator.healthcheck.domain.HealthCheckRepository
import com.drabenex.xmediator.healthcheck.domain.Tracker
import com.drabenex.xmediator.healthcheck.infrastructure.database.Event
import com.github.anrwatchdog.ANRError
import com.github.anrwatchdog.ANRWatchDog
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * Tracks for ANR events
 *
 * @param maxEventAgeDays Number of days to keep events
 * @param timeoutMs How often to check for ANR in milliseconds.
 * @param anrWatchDog Wrapper for ANR Library [ANRWatchDog]
 * @param timeProvider Provides current time, using a Clock
 */
internal class AnrTracker(
    private val timeoutMs: Int = 6000,
    private val maxEventAgeDays: Int = 7,
    private val anrWatchDog: ANRWatchDog = ANRWatchDog(timeoutMs),
    coroutineContext: CoroutineContext = Dispatchers.Default,
    private val logger: (String) -> Unit,
    private val timeProvider: TimeProvider =
        DIComponent.standardClockTimeProvider,
) : Tracker {
    private val eventType = EventType.ANR.ordinal
    /**
     * Lowercased with Locale.US so the key's spelling does not depend on the device's default
     * locale.
     */
    private val totalAnrKey = Key.TOTAL_ANR.name.lowercase(Locale.US)
    /**
     * Atomic because each ANR is handled in its own coroutine, and these may run at the same time
     * as each other and as getReport.
     */
    private val anrCount: AtomicInteger = AtomicInteger(0)
    private lateinit var healthCheckRepository: HealthCheckRepository
    private val coroutineScope = CoroutineScope(coroutineContext)

    /**
     * Hands each ANR to a new coroutine so the watchdog callback returns without waiting for
     * database work. Replacing this field only takes effect if done before initialize registers
     * it.
     */
    var anrListener = ANRWatchDog.ANRListener { anrError ->
        coroutineScope.launch {
            trackANR(anrError)
        }
    }

    private suspend fun deleteOutdatedEvents() {
        val calendar: Calendar = Calendar.getInstance()
        // Cutoff derived from maxEventAgeDays and used to prune ANR events, so the count loaded
        // next only covers the events that are kept.
        val maxEventEpochDays: Long = calendar.getEpochDaysFromNow(maxEventAgeDays)
        healthCheckRepository.deleteOutdatedEvents(maxEventEpochDays, eventType)
    }

    private suspend fun setInitialANRCount() {
        // A failed lookup yields null and falls back to 0. For example, three stored events seed
        // both the counter and the published property at 3.
        anrCount.set(healthCheckRepository.getEventCountByType(eventType) ?: 0)
        DeviceProperties.addCustomProperty(createAnrEntry(), InfoLevel.UNSET)
    }

    private fun startWatchDog() {
        anrWatchDog.apply {
            setIgnoreDebugger(true)
            setANRListener(anrListener)
            start()
        }
    }

    private suspend fun trackANR(anrError: ANRError?) {
        val timestamp = timeProvider.nowInMilliseconds()
        val event = Event(type = eventType, timestamp = timestamp)
        healthCheckRepository.addEvent(event)
        // The counter is only incremented here. With a seed of 3, the first new ANR publishes
        // total_anr = 4.
        DeviceProperties.addCustomProperty(
            Pair(totalAnrKey, anrCount.incrementAndGet()), InfoLevel.UNSET,
        )
        // A null error still logs the line, with an empty message.
        logger("ANR detected: ${anrError?.message ?: ""}")
    }

    override suspend fun initialize(healthCheckRepository: HealthCheckRepository) {
        this.healthCheckRepository = healthCheckRepository
        deleteOutdatedEvents()
        setInitialANRCount()
        startWatchDog()
    }

    override fun getReport(): Map<String, Any> {
        // Reads only the counter, so it can be called before initialize and then reports 0.
        return mapOf(createAnrEntry())
    }

    private fun createAnrEntry() = Pair(totalAnrKey, anrCount.get())
}
