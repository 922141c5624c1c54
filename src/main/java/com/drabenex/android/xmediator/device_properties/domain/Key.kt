/*
 * Names the device properties the providers report and turns each Key or CustomKey into its map
 * key, which is the enum name lowercased. For example, HARDWARE_DENSITY_DPI is stored as
 * "hardware_density_dpi".
 */
package com.drabenex.android.xmediator.device_properties.domain

import java.util.Locale

/**
 * Property keys reported by the providers. Each is stored in the info maps under its lowercased
 * name, see [key].
 */
enum class Key {
    CONNECTION_TYPE,
    DOWNSTREAM,
    UPSTREAM,

    HARDWARE_MANUFACTURER,
    HARDWARE_MODEL,
    HARDWARE_BRAND,
    HARDWARE_DENSITY_DPI,
    HARDWARE_PIXELS_WIDTH,
    HARDWARE_PIXELS_HEIGHT,
    HARDWARE_ORIENTATION,
    HARDWARE_DEVICE,
    HARDWARE_BOARD,
    HARDWARE_TYPE,
    HARDWARE_TAGS,
    HARDWARE_HOST,
    HARDWARE_PRODUCT,
    HARDWARE_DISPLAY,
    HARDWARE_HWD,

    LIFECYCLE_APP_VISIBILITY,
    LIFECYCLE_STATUS,

    MEMORY_TOTAL,
    MEMORY_FREE,
    MEMORY_FREE_PERCENTAGE,
    MEMORY_THRESHOLD,
    MEMORY_APP_USAGE,
    MEMORY_APP_FREE_PERCENTAGE,
    MEMORY_APP_MAX,
    MEMORY_HEAP_JAVA_USAGE,
    MEMORY_HEAP_OTHER_USAGE,
    MEMORY_HEAP_NATIVE_USAGE,
    MEMORY_HEAP_STACK_USAGE,
    MEMORY_HEAP_SYSTEM_USAGE,
    MEMORY_HEAP_CODE_USAGE,
    MEMORY_HEAP_GRAPHIC_USAGE,

    SOFTWARE_OS_VERSION,
    SOFTWARE_OS_VERSION_RELEASE,
    SOFTWARE_USER_AGENT,
    SOFTWARE_COUNTRY,
    SOFTWARE_LANGUAGE,
    SOFTWARE_OS_VERSION_SECURITY_PATCH,
    SOFTWARE_OS_VERSION_INCREMENTAL,
    SOFTWARE_OS_VERSION_CODENAME,
    SOFTWARE_OS_VERSION_PREVIEW_SDK_INT,

    TOTAL_ANR,
    TOTAL_CRASH,
}

fun key(customKey: CustomKey): String = customKey.name.lowercase(Locale.US)

fun key(key: Key): String = key.name.lowercase(Locale.US)

/**
 * The JVM names keep these extension forms from clashing with the top-level key functions, since
 * both would compile to the same static signature.
 */
@JvmName("customKeyExt")
fun CustomKey.key(): String = key(this)

@JvmName("keyExt")
fun Key.key(): String = key(this)
