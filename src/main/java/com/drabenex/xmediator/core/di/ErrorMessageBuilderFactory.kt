/*
 * Creates an ErrorMessageBuilder wired to DIComponent's device provider; each invocation
 * constructs a new builder.
 */
package com.drabenex.xmediator.core.di

import com.drabenex.xmediator.core.infrastructure.errortracking.common.ErrorMessageBuilder

internal object ErrorMessageBuilderFactory : () -> ErrorMessageBuilder {

    override fun invoke(): ErrorMessageBuilder = ErrorMessageBuilder(
        deviceProvider = DIComponent.deviceProvider,
    )
}
