package com.drabenex.android.xmediator.device_properties

import android.app.Activity
import com.drabenex.android.xmediator.device_properties.device.lifecycle.LifecycleProvider
import com.drabenex.android.xmediator.device_properties.device.memory.MemoryProvider
import com.drabenex.android.xmediator.device_properties.domain.CustomKey
import com.drabenex.android.xmediator.device_properties.domain.InfoLevel
import com.drabenex.android.xmediator.device_properties.domain.Key
import com.drabenex.android.xmediator.device_properties.domain.key
import com.drabenex.xmediator.core.domain.stats.StatsRepositoryDefault
import com.drabenex.xmediator.core.infrastructure.providers.AppStatusProviderDefault
import com.drabenex.xmediator.testing.SdkHarness
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * J14: the values the providers and the SDK store are found again by their keys, in the types
 * their readers (the request's app status and device) take.
 */
@RunWith(RobolectricTestRunner::class)
class DevicePropertiesTest {

    @Test
    fun `app status reads back the stored memory, lifecycle and custom values by their keys`() = runBlocking {
        SdkHarness.startApp()
        Robolectric.buildActivity(Activity::class.java).setup()
        DeviceProperties.initialize(
            RuntimeEnvironment.getApplication(),
            listOf(MemoryProvider(InfoLevel.MEDIUM), LifecycleProvider()),
        )
        DeviceProperties.addCustomProperty(key(Key.TOTAL_ANR) to 2)
        DeviceProperties.addCustomProperty(key(CustomKey.ADS_IFA) to "ifa-1")

        val status = AppStatusProviderDefault(StatsRepositoryDefault()).get()

        assertEquals("foreground", status.visibility)
        assertEquals(2, status.anrTotal)
        assertNull(status.crashTotal)
        assertTrue(status.memoryAppThreshold!! > 0)
        assertTrue(status.memoryAppFree!! in 0..100)
        assertEquals("ifa-1", DeviceProperties.getInfoMap().retrieve(CustomKey.ADS_IFA, ""))
        // App memory is reported from MEDIUM on; a LOW query leaves it out.
        assertFalse(DeviceProperties.getInfoMap(InfoLevel.LOW).containsKey(key(Key.MEMORY_APP_MAX)))
    }
}
