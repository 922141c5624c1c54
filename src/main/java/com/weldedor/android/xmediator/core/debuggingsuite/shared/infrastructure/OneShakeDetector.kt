/*
 * Watches the accelerometer for a back-and-forth shake and then shows a floating button over the
 * most recently resumed activity; tapping the button opens the debugging suite. Lifecycle
 * callbacks registered at construction keep activityRef pointed at the resumed activity. start()
 * seeds that reference and attaches the sensor listener, which remembers the last strong reading
 * between events.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure

import android.app.Activity
import android.app.Application
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.main.view.DebuggingSuiteActivity
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.GestureDetector
import com.weldedor.android.xmediator.core.debuggingsuite.shared.view.FloatingButton
import java.lang.ref.WeakReference
import kotlin.math.abs
import kotlin.math.sqrt

class OneShakeDetector(
    private val application: Application,
) : GestureDetector {

    /**
     * Held weakly so that a finished activity is not kept alive; when get() returns null, no
     * button is shown.
     */
    private var activityRef = WeakReference<Activity>(null)

    private val lifecycleCallback = object : Application.ActivityLifecycleCallbacks {

        override fun onActivityResumed(activity: Activity) {
            // Each resume replaces the target, so the button goes to the activity that was resumed
            // last.
            activityRef = WeakReference(activity)
        }

        override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
            // Not used for this detector
        }

        override fun onActivityDestroyed(activity: Activity) {
            // Not used for this detector
        }

        override fun onActivityPaused(activity: Activity) {
            // Not used for this detector
        }

        override fun onActivitySaveInstanceState(
            activity: Activity,
            outState: Bundle,
        ) {
            // Not used for this detector
        }

        override fun onActivityStarted(activity: Activity) {
            // Not used for this detector
        }

        override fun onActivityStopped(activity: Activity) {
            // Not used for this detector
        }
    }

    init {
        application.registerActivityLifecycleCallbacks(lifecycleCallback)
    }

    override fun start(activityWeakReference: WeakReference<Activity>) {
        XMediatorLogger.info(Category.debuggingSuite) { "Gesture detection initialized" }

        activityRef = activityWeakReference

        val sensorManager = application.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)

        // These values are shared across sensor events and hold the magnitude and x sign of the
        // last reading above 30. Seeding with gravity, about 9.8, keeps the first strong reading
        // from counting as a shake.
        var lastX = SensorManager.GRAVITY_EARTH
        var xAxisSign = 0

        sensorManager.registerListener(object : SensorEventListener {
            override fun onSensorChanged(event: SensorEvent?) {
                event ?: return
                val (x, y, z) = event.values
                // Yields +1 or -1 for the direction of x; when x is exactly zero the division
                // gives NaN, which toInt turns into 0.
                val sign = (x / abs(x)).toInt()

                val magnitude = magnitude(x, y, z)
                // Checked before the stored reading is updated, so each event is compared with the
                // previous strong one.
                val isShake = isShake(magnitude, lastX, sign, xAxisSign)
                if (isShake) showFloatingButton()

                // Example: x=25, y=20, z=5 gives sqrt(1050), about 32.4, with sign +1. If the
                // stored sign was -1, that is a shake, and +1 is then stored.
                if (magnitude > 30f) {
                    xAxisSign = sign
                    lastX = magnitude
                }
            }

            override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) { /* no-op */ }
        }, accelerometer, SensorManager.SENSOR_DELAY_NORMAL)
    }

    private fun showFloatingButton() {
        XMediatorLogger.debug(Category.debuggingSuite) { "Gesture detected, attempting to show button..." }
        (activityRef.get())?.let { activity ->
            FloatingButton().showIn(activity) {
                DebuggingSuiteActivity.launch(application)
            }
        }
    }

    private fun magnitude(x: Float, y: Float, z: Float) =
        sqrt(x * x + y * y + z * z)

    /**
     * Weaker readings between two strong ones neither count toward a shake nor reset the stored
     * reading.
     */
    private fun isShake(newMagnitude: Float, lastX: Float, sign: Int, xAxisSign: Int) =
        newMagnitude > 30f && lastX > 30f && sign != xAxisSign
}
