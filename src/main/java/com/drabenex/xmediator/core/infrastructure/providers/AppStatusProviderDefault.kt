/*
 * Builds an AppStatus snapshot from two sources. One is the network list held by the stats
 * repository. The other is a property map gathered from the memory, lifecycle and custom
 * device-property providers. get queries both sources on every call and builds nothing in advance.
 */
package com.drabenex.xmediator.core.infrastructure.providers

import com.drabenex.android.xmediator.device_properties.DeviceProperties
import com.drabenex.android.xmediator.device_properties.device.custom.CustomProvider
import com.drabenex.android.xmediator.device_properties.device.lifecycle.LifecycleProvider
import com.drabenex.android.xmediator.device_properties.device.memory.MemoryProvider
import com.drabenex.android.xmediator.device_properties.domain.Key
import com.drabenex.android.xmediator.device_properties.retrieve
import com.drabenex.xmediator.core.domain.stats.StatsRepository
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AppStatus
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AppStatusProvider

internal class AppStatusProviderDefault(
    private val statsRepository: StatsRepository
) : AppStatusProvider {
    override fun get(): AppStatus {
        val loadedNetworks = statsRepository.getNetworks()
        // Only these three provider classes are requested, so the keys read below must belong to
        // one of them.
        val customData =
            DeviceProperties.getInfoMap(listOf(MemoryProvider::class, LifecycleProvider::class, CustomProvider::class))

        return AppStatus(
            visibility = customData.retrieve(Key.LIFECYCLE_APP_VISIBILITY, ""),
            readyPartners = loadedNetworks.ifEmpty { null },
            memoryAppUsage = customData.retrieve(Key.MEMORY_APP_USAGE, null),
            memoryAppFree = customData.retrieve(Key.MEMORY_APP_FREE_PERCENTAGE, null),
            memoryAppThreshold = customData.retrieve(Key.MEMORY_APP_MAX, null),
            anrTotal = customData.retrieve(Key.TOTAL_ANR, null),
            crashTotal = customData.retrieve(Key.TOTAL_CRASH, null)
        )
    }
}
