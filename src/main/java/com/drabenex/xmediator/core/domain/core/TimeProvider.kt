/*
 * Supplies the current time in milliseconds, either as wall-clock or uptime time.
 */
package com.drabenex.xmediator.core.domain.core

interface TimeProvider {
    fun nowInMilliseconds(): Long
}
