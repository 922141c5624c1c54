/*
 * Lists the reasons a load can fail as a whole, each exposing a message that toString returns;
 * RequestFailed embeds the message of its wrapped HttpError.
 */
package com.drabenex.xmediator.core.api.entities

sealed class LoadError {

    abstract val message: String

    final override fun toString(): String = message

    data class RequestFailed(val httpError: HttpError) : LoadError() {
        override val message: String
            get() = "Request failed. Http error: ${httpError.message}"
    }

    object NoFill : LoadError() {
        override val message: String
            get() = "Request no fill."
    }

    object AlreadyUsed : LoadError() {
        override val message: String
            get() = "Already used."
    }

}
