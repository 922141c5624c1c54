/*
 * Models HTTP failures as either a free-form unexpected message or a fixed socket-timeout
 * singleton.
 */
package com.drabenex.xmediator.core.api.entities

sealed class HttpError {

    abstract val message: String

    data class Unexpected(override val message: String) : HttpError()

    object SocketTimeout : HttpError() {

        override val message = "SocketTimeout"
    }
}
