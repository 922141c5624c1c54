/*
 * Each call creates a new Initializer with no dependencies.
 */
package com.drabenex.xmediator.core.di

import com.drabenex.xmediator.core.domain.initialization.Initializer

internal val InitializerFactory = {
    Initializer()
}
