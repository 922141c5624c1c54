/*
 * Models show failures as cases that each supply a message. The base toString returns that
 * message, so every case prints as its text.
 */
package com.drabenex.xmediator.core.api.entities

sealed class ShowError {

    object NotRequested : ShowError() {
        override val message
            get() = "Not requested."
    }

    object NoLongerAvailable : ShowError() {
        override val message
            get() = "No longer available."
    }

    object Loading : ShowError() {
        override val message
            get() = "Is loading."
    }

    data class ShowFailed(
        val adapterCode: Int? = null,
        val errorName: String? = null
    ) : ShowError() {

        override val message: String
            get() {
                // Only the parts that are set are appended: ShowFailed(adapterCode = 3) gives
                // "Show failed. Adapter code 3.", and with both null only "Show failed." remains.
                return buildString {
                    append("Show failed.")
                    adapterCode?.let {
                        append(" Adapter code ${adapterCode}.")
                    }
                    errorName?.let {
                        append(" Adapter error name ${errorName}.")
                    }
                }
            }
    }

    object AlreadyUsed : ShowError() {
        override val message
            get() = "Already used."
    }

    abstract val message: String

    /**
     * Being final here stops data class ShowFailed from generating its own toString.
     */
    final override fun toString(): String = message
}
