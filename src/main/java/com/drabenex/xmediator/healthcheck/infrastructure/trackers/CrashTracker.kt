/*
 * Records crashes from the app's previous run as health-check events and reports how many are
 * stored. initialize starts a coroutine on the IO scope and returns without waiting for it. That
 * coroutine keeps the repository, removes crash events older than the retention window, and adds
 * one crash event if the Firebase helper reports a crash on the previous execution. It then copies
 * the stored count into reportData and publishes it as a device custom property. getReport returns
 * the last count, which is 0 until that coroutine has finished. addExternalProperty sends each
 * key/value pair to both the Firebase and Bugsnag helpers on the same scope.
 */
package com.drabenex.xmediator.healthcheck.infrastructure.trackers

import com.drabenex.android.xmediator.device_properties.DeviceProperties
import com.drabenex.android.xmediator.device_properties.domain.InfoLevel
import com.drabenex.android.xmediator.device_properties.domain.Key
import com.drabenex.xmediator.core.di.DIComponent
import com.drabenex.xmediator.core.domain.core.TimeProvider
import com.drabenex.xmediator.core.utils.getEpochDaysFromNow
import com.drabenex.xmediator.healthcheck.HealthTracker
import com.drabenex.xmediator.healthcheck.domain.EventType
import com.drabenex.xmediator.healthcheck.domain.ExternalProperty
import com.drabenex.xmediator.healthcheck.domain.ExternalTracker
import com.drabenex.xmediator.healthcheck.domain.HealthCheckRepository
import com.drabenex.xmediator.healthcheck.infrastructure.database.Event
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

class CrashTracker(
    private val retentionDays: Int = 7,
    private val timeProvider: TimeProvider = DIComponent.standardClockTimeProvider,
) : ExternalTracker {

    private val eventKey: String = Key.TOTAL_CRASH.name.lowercase(Locale.US)
    private val crashEventType = EventType.CRASH.ordinal
    /**
     * Holds the key and count pair. It starts at 0 so getReport can answer before initialize has
     * finished.
     */
    private  var reportData: Pair<String,Any> = eventKey to 0
    /**
     * Lets this instance record the previous-run crash only once, even if initialize is called
     * again.
     */
    private val crashPending = AtomicBoolean(true)
    private val bugsnagHelper = BugsnagHelper()
    private val firebaseHelper = FirebaseHelper()
    private lateinit var repository: HealthCheckRepository
    private val scope = CoroutineScope(Dispatchers.IO)

    override fun addExternalProperty(externalProperty: ExternalProperty) {
        scope.launch {
            setFirebaseCustomKey(externalProperty)
            addBugsnagMetadata(externalProperty)
        }
    }

    override suspend fun initialize(repository: HealthCheckRepository) {
        // The repository is assigned inside this coroutine. The private methods that read the
        // lateinit field must run only here, or they throw.
        scope.launch {
            this@CrashTracker.repository = repository
            val calendar = Calendar.getInstance()
            // Cutoff derived from retentionDays, which defaults to 7, for the events that
            // deleteOutdatedEvents removes.
            val finalCalendar = calendar.getEpochDaysFromNow(retentionDays)
            this@CrashTracker.repository.deleteOutdatedEvents(finalCalendar, crashEventType)
            // The order matters. Old events are pruned and the new crash is added before counting,
            // so the published count includes this crash and leaves out expired ones.
            trackLastCrash()
            updateProperties()
        }
    }

    override fun getReport(): Map<String, Any> = mapOf(reportData)

    private suspend fun updateProperties() {
        // A null count from the repository is reported as 0.
        val count = repository.getEventCountByType(crashEventType) ?: 0
        reportData = reportData.copy(second = count)
        DeviceProperties.addCustomProperty( reportData, InfoLevel.UNSET )
    }

    private suspend fun trackLastCrash() {
        if (didCrashOnPreviousExecution() && crashPending.get()) {
            crashPending.set(false)
            val event = Event(
                type = crashEventType,
                timestamp = timeProvider.nowInMilliseconds(),
            )
            repository.addEvent(event)
            HealthTracker.logger.invoke("Crash detected on previous execution")
        }
    }

    private fun didCrashOnPreviousExecution(): Boolean =
        firebaseHelper.didCrashOnPreviousExecution()

    private fun setFirebaseCustomKey(externalProperty: ExternalProperty) {
        firebaseHelper.setCustomKey(externalProperty.key, externalProperty.value)
    }

    private fun addBugsnagMetadata(externalProperty: ExternalProperty) {
        bugsnagHelper.addMetadata(externalProperty.key, externalProperty.value)
    }
}
