/*
 * Supplies main, IO and computation coroutine contexts, each built lazily on first read and then
 * reused. io reads IO, so a subclass that overrides IO changes both.
 */
package com.drabenex.xmediator.core.utils

import kotlin.coroutines.CoroutineContext

open class CoroutineDispatchers {

    private val mainDispatcher by lazy(MainDispatcherProvider.INSTANCE)
    private val ioDispatcher by lazy(IoDispatcherProvider.INSTANCE)
    private val computationDispatcher by lazy(ComputationDispatcherProvider.INSTANCE)

    open val computation: CoroutineContext get() = computationDispatcher

    open val IO: CoroutineContext get() = ioDispatcher

    val io: CoroutineContext get() = IO

    open val main: CoroutineContext get() = mainDispatcher
}
