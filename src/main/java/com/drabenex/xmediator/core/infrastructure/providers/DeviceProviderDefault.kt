/*
 * Builds the Device record that this DeviceProvider hands out. get reads one property map from the
 * device-properties library, covering software, hardware, network, memory and custom entries, then
 * picks each field out with a fallback for absent keys. Screen size and density also feed
 * deviceType, which classifies the device by its diagonal. The finished Device goes through the
 * child-directed processor before it is returned, so callers only see the processed copy.
 */
package com.drabenex.xmediator.core.infrastructure.providers

import com.drabenex.android.xmediator.device_properties.DeviceProperties
import com.drabenex.android.xmediator.device_properties.device.custom.CustomProvider
import com.drabenex.android.xmediator.device_properties.device.hardware.HardwareProvider
import com.drabenex.android.xmediator.device_properties.device.memory.MemoryProvider
import com.drabenex.android.xmediator.device_properties.device.network.NetworkProvider
import com.drabenex.android.xmediator.device_properties.device.software.SoftwareProvider
import com.drabenex.android.xmediator.device_properties.domain.CustomKey
import com.drabenex.android.xmediator.device_properties.domain.InfoLevel
import com.drabenex.android.xmediator.device_properties.domain.Key
import com.drabenex.android.xmediator.device_properties.retrieve
import com.drabenex.xmediator.core.domain.consent.ChildDirectedClearProcessor
import com.drabenex.xmediator.core.domain.tracking.Device
import com.drabenex.xmediator.core.domain.tracking.XIfaProvider
import com.drabenex.xmediator.core.domain.waterfall.entities.request.DeviceProvider
import kotlin.math.pow
import kotlin.math.sqrt

internal class DeviceProviderDefault(
    private val xIfaProvider: XIfaProvider,
    private val childDirectedClearProcessor: ChildDirectedClearProcessor,
) :
    DeviceProvider {

    override suspend fun get(): Device {

        // All five provider groups are read in one call, so every retrieve below works on this
        // same map.
        val map = DeviceProperties.getInfoMap(
            classes = listOf(
                SoftwareProvider::class,
                HardwareProvider::class,
                NetworkProvider::class,
                MemoryProvider::class,
                CustomProvider::class
            ),
            infoLevel = InfoLevel.UNSET
        )

        // Zero is the fallback for screen size and density, and these same values drive deviceType
        // below.
        val pixelsHeight = retrieve(map, Key.HARDWARE_PIXELS_HEIGHT, 0)
        val pixelsWidth = retrieve(map, Key.HARDWARE_PIXELS_WIDTH, 0)
        val densityDpi = retrieve(map, Key.HARDWARE_DENSITY_DPI, 0)

        val country = retrieve(map, Key.SOFTWARE_COUNTRY, "")
        val userAgent = retrieve(map, Key.SOFTWARE_USER_AGENT, "")
        val deviceType = deviceType(pixelsWidth, pixelsHeight, densityDpi)
        val orientation = retrieve(map, Key.HARDWARE_ORIENTATION, "portrait")
        val hardwareBrand = retrieve(map, Key.HARDWARE_BRAND, "")
        val hardwareModel = retrieve(map, Key.HARDWARE_MODEL, "")
        val platform = "android"
        val osVersion = retrieve(map, Key.SOFTWARE_OS_VERSION, "0")
        val osVersionRelease = retrieve(map, Key.SOFTWARE_OS_VERSION_RELEASE, "0")
        val hardwareId = retrieve(map, Key.HARDWARE_HWD, "")
        val ifa = retrieve(map, CustomKey.ADS_IFA, "")
        // The xIfa comes from the injected provider, not from the property map.
        val xIfa = xIfaProvider.provide()
        val connectionType = retrieve(map, Key.CONNECTION_TYPE, "")
        // Memory values fall back to -1 rather than 0, so an absent value reads as -1.
        val memoryTotal = retrieve(map, Key.MEMORY_TOTAL, -1)
        val memoryFree = retrieve(map, Key.MEMORY_FREE, -1)
        val memoryThreshold = retrieve(map, Key.MEMORY_THRESHOLD, -1)
        val language = retrieve(map, Key.SOFTWARE_LANGUAGE, "")

        val device = Device(
            country = country,
            ua = userAgent,
            deviceType = deviceType,
            orientation = orientation,
            make = hardwareBrand,
            model = hardwareModel,
            os = platform,
            osv = osVersion,
            osvr = osVersionRelease,
            hwv = hardwareId,
            h = pixelsHeight,
            w = pixelsWidth,
            ppi = densityDpi,
            ifa = ifa,
            xifa = xIfa,
            connectionType = connectionType,
            memoryTotal = memoryTotal,
            memoryFree = memoryFree,
            memoryThreshold = memoryThreshold,
            language = language
        )

        // The caller gets the result of clearDevice, not the Device built above.
        return childDirectedClearProcessor.clearDevice(device)
    }

    /**
     * Works out the screen diagonal in inches from pixel sizes over density. For example,
     * 1080x1920 at 420 dpi gives 2.57 by 4.57 inches and a diagonal near 5.25, so "phone";
     * 1600x2560 at 320 dpi gives 5 by 8 and about 9.43, so "tablet".
     */
    private fun deviceType(width: Int, height: Int, densityDPI: Int): String {
        // With densityDPI 0 the Double division gives infinity for a nonzero size and NaN for a
        // zero one. If both sizes are nonzero the diagonal is infinite and the result is "tablet";
        // otherwise NaN fails the comparison and gives "phone".
        val widthInches: Double = width.toDouble() / densityDPI.toDouble()
        val heightInches: Double = height.toDouble() / densityDPI.toDouble()
        val diagonalInches =
            sqrt(widthInches.pow(2.0) + heightInches.pow(2.0))

        // A diagonal of exactly 7.0 inches counts as a tablet.
        return if (diagonalInches >= 7.0) "tablet" else "phone"
    }
}
