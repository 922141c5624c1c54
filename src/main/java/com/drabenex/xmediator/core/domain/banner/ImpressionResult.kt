/*
 * Outcome of a banner impression check: either success, or one of two errors, each with a fixed
 * code and message.
 */
package com.drabenex.xmediator.core.domain.banner

sealed class ImpressionResult {

    object Success : ImpressionResult()

    sealed class Error(val code: Int, val message: String) : ImpressionResult() {

        object Obstructed : Error(120001, "Banner ad view was obstructed.")

        object NotEnoughViewingTime : Error(120000, "Banner ad view not shown for the whole impression time.")
    }
}
