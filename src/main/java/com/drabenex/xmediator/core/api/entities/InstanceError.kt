/*
 * Models the closed set of reasons a single instance failed to deliver an ad, each with a readable
 * message that toString returns unchanged. Most cases are singletons with fixed text, while the
 * configuration, load-failure and skip cases fold their data into the text.
 */
package com.drabenex.xmediator.core.api.entities

sealed class InstanceError {

    abstract val message: String

    /**
     * Final, so no subclass can make its string form differ from message.
     */
    final override fun toString(): String = message

    // Initialization errors

    object InvalidClassname : InstanceError() {
        override val message: String
            get() = "Invalid classname."
    }

    object UnsupportedType : InstanceError() {
        override val message: String
            get() = "Unsupported ad type."
    }

    object InitializationFailed : InstanceError() {
        override val message: String
            get() = "Initialization failed."
    }

    object InitTimeout : InstanceError() {
        override val message: String
            get() = "Init timeout."
    }

    object ReinitializationUnsupported : InstanceError() {
        override val message: String
            get() = "Reinitialization unsupported."
    }

    // Configuration errors

    class InvalidConfiguration(val key: String) : InstanceError() {
        /**
         * The key is quoted in the text, so InvalidConfiguration("appId") reads "Invalid or
         * missing configuration param: 'appId'."
         */
        override val message: String
            get() = "Invalid or missing configuration param: '$key'."
    }

    // Other errors

    object Timeout : InstanceError() {
        override val message: String
            get() = "Load timeout."
    }

    /**
     * All fields default to null, which gives just "Load failed." with no extra parts.
     */
    data class LoadFailed(
        val adapterCode: Int? = null,
        val errorName: String? = null,
        val reason: String? = null
    ) : InstanceError() {
        override val message: String
            get() = buildString {
                // Each optional part is appended only when non-null, so LoadFailed(adapterCode =
                // 3, reason = "x") reads "Load failed. Adapter code 3. Reason: x." with the error
                // name left out.
                append("Load failed.")
                adapterCode?.let { append(" Adapter code $it.") }
                errorName?.let { append(" Adapter error name $it.") }
                reason?.let { append(" Reason: $it.") }
            }
    }

    data class Skipped(val reason: String) : InstanceError() {
        /**
         * The reason goes in verbatim after "Skipped " and is followed by a period.
         */
        override val message: String
            get() = "Skipped $reason."
    }

    object Unexpected : InstanceError() {
        override val message: String
            get() = "Unexpected error."
    }

}
