/*
 * Exposes one logging category tag, created once during static initialization via
 * Category.constructor_impl, as an extension on Category's companion.
 */
package com.drabenex.xmediator.core.infrastructure.api;

import com.drabenex.xmediator.core.utils.logging.Category;

import kotlin.jvm.internal.Intrinsics;

public final class WaterfallApiCircuitBreakerKt {
    private static final String circuitBreakerTag = Category.constructor_impl("CIRCUIT-BREAKER");

    public static final String getCircuitBreaker(Category.Companion companion) {
        Intrinsics.checkNotNullParameter(companion, "<this>");
        return circuitBreakerTag;
    }
}
