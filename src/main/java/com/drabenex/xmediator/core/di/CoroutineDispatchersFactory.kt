/*
 * Each call creates a new CoroutineDispatchers holder with no dependencies.
 */
package com.drabenex.xmediator.core.di

import com.drabenex.xmediator.core.utils.CoroutineDispatchers

internal val CoroutineDispatchersFactory = {
    CoroutineDispatchers()
}
