/*
 * Closed set of HTTP failures: a socket timeout, or an unexpected error carrying its message.
 */
package com.drabenex.xmediator.core.domain.core

sealed class HttpError {
    data class Unexpected(override val message: String) : HttpError()
    object SocketTimeout : HttpError() {
        override val message = "SocketTimeout"
    }

    abstract val message: String
}
