/*
 * Reports memory figures as a map whose contents grow with the requested level. initialize fills
 * memoryInfo once from ActivityManager, so the system figures are a snapshot from that call. The
 * runtime heap figures and debug stats are read afresh on every getInfoMap. LOW yields system
 * figures only; levels at or past MEDIUM by ordinal add app heap figures, and levels at or past
 * HIGH on API 23+ add per-category stats from Debug. After close drops memoryInfo, getInfoMap
 * returns an empty map.
 */
package com.drabenex.android.xmediator.device_properties.device.memory

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Debug
import com.drabenex.android.xmediator.device_properties.DevicePropertiesDebugOverrider
import com.drabenex.android.xmediator.device_properties.domain.InfoLevel
import com.drabenex.android.xmediator.device_properties.domain.Key
import com.drabenex.android.xmediator.device_properties.domain.PropertyProvider
import com.drabenex.android.xmediator.device_properties.domain.key
import com.drabenex.android.xmediator.device_properties.device.memory.MemoryProviderKt.bytesToMB
import com.drabenex.android.xmediator.device_properties.device.memory.MemoryProviderKt.kBytesToMB

class MemoryProvider(private val infoLevel: InfoLevel = InfoLevel.LOW) : PropertyProvider {

    /**
     * Nullable only so close can release it; getInfoMap checks for null before getSystemMemoryInfo
     * reads it with !!.
     */
    @SuppressWarnings("DEPRECATION")
    private var memoryInfo: ActivityManager.MemoryInfo? = ActivityManager.MemoryInfo()

    override fun getInfoMap(infoLevel: InfoLevel): Map<String, Any> {
        // UNSET falls back to the constructor level, which is LOW by default.
        val effectiveInfoLevel = if (infoLevel == InfoLevel.UNSET) this.infoLevel else infoLevel

        // The maps are joined in this order. When both are present, the debug total-pss value
        // stored under MEMORY_APP_USAGE therefore replaces the runtime used-heap value.
        return if (memoryInfo == null) {
            mapOf()
        } else {
            (getSystemMemoryInfo()
                    + getRuntimeMemoryInfo(effectiveInfoLevel)
                    + getDebugMemoryStats(effectiveInfoLevel))
        }
    }

    override fun initialize(application: Application) {
        val activityManager = application.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Fills the preallocated object in place, and nothing refreshes it later.
        activityManager.getMemoryInfo(memoryInfo)
    }

    override fun close() {
        memoryInfo = null
    }

    private fun getDebugMemoryStats(infoLevel: InfoLevel): Map<String, Int> {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && infoLevel.ordinal >= InfoLevel.HIGH.ordinal) {
            val mi = Debug.MemoryInfo()
            Debug.getMemoryInfo(mi)
            // Unmapped stats are dropped first. Otherwise mapKeys would fold them all into one ""
            // key. Values are kB strings. MB values are stored as Int, the type every reader of
            // these keys (Device, AppStatus) expects.
            mi.memoryStats.filter { getStatKey(it).isNotEmpty() }
                .mapValues { kBytesToMB(it.value.toLong()).toInt() }
                .mapKeys { getStatKey(it) }
        } else {
            mapOf()
        }
    }

    /**
     * A stat with no mapping gets the empty key, which getDebugMemoryStats filters out before
     * renaming keys.
     */
    private fun getStatKey(entry: Map.Entry<String, Any>) = when (entry.key) {
        "summary.java-heap" -> key(Key.MEMORY_HEAP_JAVA_USAGE)
        "summary.total-pss" -> key(Key.MEMORY_APP_USAGE)
        "summary.private-other" -> key(Key.MEMORY_HEAP_OTHER_USAGE)
        "summary.native-heap" -> key(Key.MEMORY_HEAP_NATIVE_USAGE)
        "summary.stack" -> key(Key.MEMORY_HEAP_STACK_USAGE)
        "summary.system" -> key(Key.MEMORY_HEAP_SYSTEM_USAGE)
        "summary.code" -> key(Key.MEMORY_HEAP_CODE_USAGE)
        "summary.graphics" -> key(Key.MEMORY_HEAP_GRAPHIC_USAGE)
        else -> ""
    }


    /**
     * Worked free percentage: availMem of 1 GiB over totalMem of 4 GiB gives 0.25 * 100 = 25, and
     * toInt truncates any fraction.
     */
    private fun getSystemMemoryInfo(): Map<String, Any> {

        // The debug override replaces only the total. The free percentage still uses the real
        // totalMem. MB values are stored as Int, the type their readers expect.
        return mapOf(
            key(Key.MEMORY_TOTAL) to (DevicePropertiesDebugOverrider.INSTANCE.memoryTotal
                ?: bytesToMB(memoryInfo!!.totalMem)).toInt(),
            key(Key.MEMORY_FREE) to bytesToMB(memoryInfo!!.availMem).toInt(),
            key(Key.MEMORY_FREE_PERCENTAGE) to (memoryInfo!!.availMem.toDouble() / memoryInfo!!.totalMem.toDouble() * 100).toInt(),
            key(Key.MEMORY_THRESHOLD) to bytesToMB(memoryInfo!!.threshold).toInt()
        )
    }

    private fun getRuntimeMemoryInfo(infoLevel: InfoLevel): Map<String, Any> {
        // Because the comparison uses ordinals, any level declared after MEDIUM also gets these
        // figures.
        return if (infoLevel.ordinal >= InfoLevel.MEDIUM.ordinal) {
            getAppMemoryInfo()
        } else {
            mapOf()
        }
    }

    private fun getAppMemoryInfo(): Map<String, Any> {
        val runtime = Runtime.getRuntime()
        // Used memory is the heap the runtime has claimed minus its free part. The free percentage
        // is measured against maxMemory, the limit the heap may grow to. For example, a max of 256
        // MB with 64 MB used gives (256 - 64) / 256 * 100 = 75.
        val usedMemory = runtime.totalMemory() - runtime.freeMemory()
        val freePercentageMax =
            ((runtime.maxMemory().toDouble() - usedMemory) / runtime.maxMemory() * 100).toInt()
        return mutableMapOf<String, Any>().apply {
            this[key(Key.MEMORY_APP_USAGE)] = bytesToMB(usedMemory).toInt()
            this[key(Key.MEMORY_APP_FREE_PERCENTAGE)] = freePercentageMax
            this[key(Key.MEMORY_APP_MAX)] = bytesToMB(runtime.maxMemory()).toInt()
        }
    }
}
