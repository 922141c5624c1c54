/*
 * Describes why an instance failed: errorType holds one of the ten companion codes, and the
 * nullable fields carry adapter, configuration-key or skip details when present.
 */
package com.drabenex.android.xmediator.unityproxy.dto

data class InstanceErrorDto(
    val errorType: Int,
    val message: String,
    val adapterErrorCode: Int?,
    val adapterErrorName: String?,
    val adapterErrorReason: String?,
    val invalidConfigurationKey: String?,
    val skippedReason: String?
) {
    /**
     * Codes run from 0 to 9 with no gaps.
     */
    companion object {
        internal const val ERROR_LOAD_FAILED = 0
        internal const val ERROR_INIT_TIMEOUT = 1
        internal const val ERROR_TIMEOUT = 2
        internal const val ERROR_INITIALIZATION_FAILED = 3
        internal const val ERROR_INVALID_CLASSNAME = 4
        internal const val ERROR_INVALID_CONFIGURATION = 5
        internal const val ERROR_REINITIALIZATION_UNSUPPORTED = 6
        internal const val ERROR_UNSUPPORTED_TYPE = 7
        internal const val ERROR_SKIPPED = 8
        internal const val ERROR_UNEXPECTED = 9
    }
}
