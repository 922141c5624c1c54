/*
 * Carries device facts under the JSON keys set by each @SerializedName, and is built from the
 * tracking Device through DeviceDTO.from. That factory passes every field one to one with no
 * conversion, so both types must keep matching field names and types, and a new Device field must
 * be added here and in from.
 */
package com.drabenex.xmediator.core.infrastructure.dto

import com.drabenex.xmediator.core.domain.tracking.Device
import com.google.gson.annotations.SerializedName

/**
 * Several Kotlin names differ from their JSON keys, e.g. deviceType maps to device_type and xifa
 * to x_ifa; renaming a property keeps its key only because of the annotation.
 */
internal data class DeviceDTO(
    @SerializedName("country") val country: String,
    @SerializedName("ua") val ua: String,
    @SerializedName("device_type") val deviceType: String,
    @SerializedName("orientation") val orientation: String,
    @SerializedName("make") val make: String,
    @SerializedName("model") val model: String,
    @SerializedName("os") val os: String,
    @SerializedName("osv") val osv: String,
    @SerializedName("osvr") val osvr: String,
    @SerializedName("hwv") val hwv: String,
    @SerializedName("h") val h: Int,
    @SerializedName("w") val w: Int,
    @SerializedName("ppi") val ppi: Int,
    @SerializedName("ifa") val ifa: String,
    @SerializedName("x_ifa") val xifa: String,
    @SerializedName("connection_type") val connectionType: String,
    @SerializedName("memory_total") val memoryTotal: Int,
    @SerializedName("memory_free") val memoryFree: Int,
    @SerializedName("memory_threshold") val memoryThreshold: Int,
    @SerializedName("language") val language: String
) {
    companion object {
        /**
         * Takes each Device value as it is, so nullness and ranges are whatever Device holds.
         */
        fun from(device: Device) = DeviceDTO(
            country = device.country,
            ua = device.ua,
            deviceType = device.deviceType,
            orientation = device.orientation,
            make = device.make,
            model = device.model,
            os = device.os,
            osv = device.osv,
            osvr = device.osvr,
            hwv = device.hwv,
            h = device.h,
            w = device.w,
            ppi = device.ppi,
            ifa = device.ifa,
            xifa = device.xifa,
            connectionType = device.connectionType,
            memoryTotal = device.memoryTotal,
            memoryFree = device.memoryFree,
            memoryThreshold = device.memoryThreshold,
            language = device.language
        )
    }
}
