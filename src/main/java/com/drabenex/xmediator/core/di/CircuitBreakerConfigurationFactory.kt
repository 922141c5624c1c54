/*
 * Reads the "circuit_breaker" remote config entry, parsed as CircuitBreakerConfigurationDTO, every
 * time the lambda runs.
 */
package com.drabenex.xmediator.core.di

import com.drabenex.xmediator.core.infrastructure.dto.CircuitBreakerConfigurationDTO

internal val CircuitBreakerConfigurationFactory = {
    DIComponent.remoteConfigRepository.getConfig("circuit_breaker", CircuitBreakerConfigurationDTO::class.java)
}
