@file:JvmName("InstanceErrorDtoKt")

package com.drabenex.android.xmediator.unityproxy.dto

import com.drabenex.xmediator.core.api.entities.InstanceError

/**
 * Optional fields are null unless the error kind carries them: adapter code, name and reason only
 * for LoadFailed, key for InvalidConfiguration, reason for Skipped.
 */
fun InstanceError.toInstanceErrorDto(): InstanceErrorDto =
    InstanceErrorDto(
        toErrorType(),
        message,
        (this as? InstanceError.LoadFailed)?.adapterCode,
        (this as? InstanceError.LoadFailed)?.errorName,
        (this as? InstanceError.LoadFailed)?.reason,
        (this as? InstanceError.InvalidConfiguration)?.key,
        (this as? InstanceError.Skipped)?.reason
    )

/**
 * Codes do not follow branch order: Timeout is 2 and UnsupportedType is 7. Keep each number tied
 * to its kind when reordering. Kinds with data are matched by type, and single objects by
 * equality; a new kind needs its own code here.
 */
private fun InstanceError.toErrorType(): Int = when (this) {
    is InstanceError.LoadFailed -> InstanceErrorDto.ERROR_LOAD_FAILED
    InstanceError.InitTimeout -> InstanceErrorDto.ERROR_INIT_TIMEOUT
    InstanceError.InitializationFailed -> InstanceErrorDto.ERROR_INITIALIZATION_FAILED
    InstanceError.InvalidClassname -> InstanceErrorDto.ERROR_INVALID_CLASSNAME
    is InstanceError.InvalidConfiguration -> InstanceErrorDto.ERROR_INVALID_CONFIGURATION
    InstanceError.ReinitializationUnsupported -> InstanceErrorDto.ERROR_REINITIALIZATION_UNSUPPORTED
    is InstanceError.Skipped -> InstanceErrorDto.ERROR_SKIPPED
    InstanceError.Timeout -> InstanceErrorDto.ERROR_TIMEOUT
    InstanceError.Unexpected -> InstanceErrorDto.ERROR_UNEXPECTED
    InstanceError.UnsupportedType -> InstanceErrorDto.ERROR_UNSUPPORTED_TYPE
}
