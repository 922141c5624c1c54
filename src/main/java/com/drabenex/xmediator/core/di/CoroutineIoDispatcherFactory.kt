/*
 * Creates a coroutine scope on the IO dispatcher of a new CoroutineDispatchers instance rather
 * than DIComponent's shared one.
 */
package com.drabenex.xmediator.core.di

import com.drabenex.xmediator.core.utils.CoroutineDispatchers
import kotlinx.coroutines.CoroutineScope

internal object CoroutineIoDispatcherFactory : () -> CoroutineScope {

    override fun invoke(): CoroutineScope = CoroutineScope(
        context = CoroutineDispatchers().io
    )
}
