/*
 * Wraps a millisecond count as a value, equal and hashed by that count, convertible to
 * kotlin.time.Duration and subtractable within the module.
 */
package com.drabenex.xmediator.core.domain.core

import kotlin.time.Duration.Companion.milliseconds

class Duration(private val milliseconds: Long) {

    fun inMilliseconds(): Long = milliseconds

    fun toKotlinDuration(): kotlin.time.Duration = milliseconds.milliseconds

    /**
     * Nothing is clamped, so subtracting a longer duration gives a negative result.
     */
    internal operator fun minus(other: Duration): Duration =
        fromMilliseconds(milliseconds - other.milliseconds)

    companion object {
        val ZERO: Duration = fromMilliseconds(0L)

        fun fromMilliseconds(milliseconds: Long): Duration = Duration(milliseconds)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Duration) return false

        return milliseconds == other.milliseconds
    }

    override fun hashCode(): Int = milliseconds.hashCode()

    /**
     * Prints only the number, with no unit.
     */
    override fun toString(): String = milliseconds.toString()
}
