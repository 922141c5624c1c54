/*
 * Two-way result: Error holds a failure of type L, Success a value of type R.
 */
package com.drabenex.xmediator.core.domain.core

sealed class Either<out L, out R> {
    data class Error<out L, out R>(val error: L): Either<L, R>()
    data class Success<out L, out R>(val value: R): Either<L, R>()
}
