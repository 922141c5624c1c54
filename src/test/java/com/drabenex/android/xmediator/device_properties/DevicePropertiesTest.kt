package com.drabenex.android.xmediator.device_properties

import com.drabenex.android.xmediator.device_properties.device.memory.MemoryProvider
import com.drabenex.android.xmediator.device_properties.domain.InfoLevel
import com.drabenex.android.xmediator.device_properties.domain.Key
import com.drabenex.android.xmediator.device_properties.domain.key
import com.drabenex.xmediator.core.domain.stats.StatsRepositoryDefault
import com.drabenex.xmediator.core.infrastructure.providers.AppStatusProviderDefault
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A provider reports at its own info level unless the query names one, and the app status
 * reads the stored memory values by their keys in the types it takes, an absent key as null.
 * (The values in the requests: DevicePropertiesJobTest.)
 */
@RunWith(RobolectricTestRunner::class)
class DevicePropertiesTest {

    @Test
    fun `app status reads the memory values of a MEDIUM provider, a LOW query leaves them out`() = runBlocking {
        DeviceProperties.initialize(RuntimeEnvironment.getApplication(), listOf(MemoryProvider(InfoLevel.MEDIUM)))

        val status = AppStatusProviderDefault(StatsRepositoryDefault()).get()

        assertTrue(status.memoryAppThreshold!! > 0)
        assertTrue(status.memoryAppFree!! in 0..100)
        assertNull(status.crashTotal)
        // App memory is reported from MEDIUM on; a LOW query leaves it out.
        assertFalse(DeviceProperties.getInfoMap(InfoLevel.LOW).containsKey(key(Key.MEMORY_APP_MAX)))
    }
}
