/*
 * Each call creates a new UptimeClockTimeProvider with no dependencies.
 */
package com.drabenex.xmediator.core.di

import com.drabenex.xmediator.core.domain.core.UptimeClockTimeProvider

internal val UptimeClockTimeProviderFactory = {
    UptimeClockTimeProvider()
}
