/*
 * Each call creates a new StandardClockTimeProvider with no dependencies.
 */
package com.drabenex.xmediator.core.di

import com.drabenex.xmediator.core.domain.core.StandardClockTimeProvider

internal val ClockTimeProviderFactory = {
    StandardClockTimeProvider()
}
