/*
 * Turns an ErrorReport and the current device snapshot into one JSON string. buildFor suspends to
 * fetch the device from the provider, then passes the report fields and that device to
 * buildJsonMessage. buildJsonMessage writes fixed top-level keys, the current toggles and a nested
 * device object.
 */
package com.drabenex.xmediator.core.infrastructure.errortracking.common

import com.drabenex.xmediator.core.domain.tracking.Device
import com.drabenex.xmediator.core.domain.waterfall.entities.request.DeviceProvider
import com.drabenex.xmediator.core.infrastructure.errortracking.domain.model.ErrorReport
import com.drabenex.xmediator.core.utils.XMediatorToggles
import org.json.JSONObject

class ErrorMessageBuilder(private val deviceProvider: DeviceProvider) {

    private fun buildJsonMessage(
        id: String,
        type: String,
        timestamp: Long,
        component: String?,
        message: String?,
        threadsCount: Int?,
        stacktrace: String?,
        device: Device?
    ): String {
        val jsonObject = JSONObject().apply {
            put("id", id)
            put("type", type)
            put("timestamp", timestamp)
            // putOpt drops a key entirely when its value is null, so missing report fields and
            // device properties never show up as JSON nulls, while id, type and timestamp go
            // through put and are always written.
            putOpt("component", component)
            putOpt("message", message)
            putOpt("threads_count", threadsCount)
            // The toggles are read when the message is built, so they show their state at
            // serialization time.
            put("toggles", XMediatorToggles.getAll())
            putOpt("stacktrace", stacktrace)

            // With no device the "device" key is omitted altogether rather than written as an
            // empty object.
            device?.let {
                val deviceObject = JSONObject().apply {
                    putOpt("make", device.make)
                    putOpt("model", device.model)
                    putOpt("os", device.os)
                    putOpt("osv", device.osv)
                    putOpt("osvr", device.osvr)
                    putOpt("memory_free", device.memoryFree)
                    putOpt("memory_threshold", device.memoryThreshold)
                    putOpt("memory_total", device.memoryTotal)
                }

                putOpt("device", deviceObject)
            }
        }

        return jsonObject.toString()
    }

    suspend fun buildFor(errorReport: ErrorReport): String {
        val device = deviceProvider.get()
        return buildJsonMessage(
            id = errorReport.id,
            type = errorReport.type,
            timestamp = errorReport.timestamp,
            component = errorReport.component,
            message = errorReport.message,
            threadsCount = errorReport.threadCount,
            stacktrace = errorReport.stacktrace,
            device = device
        )
    }
}
