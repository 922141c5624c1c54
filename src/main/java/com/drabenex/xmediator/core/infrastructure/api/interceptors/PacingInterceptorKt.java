/*
 * Supplies the fixed "API-PACING" tag, as an extension on Category's companion, under which the
 * pacing interceptor logs its warnings.
 */
package com.drabenex.xmediator.core.infrastructure.api.interceptors;

import com.drabenex.xmediator.core.utils.logging.Category;

import kotlin.jvm.internal.Intrinsics;

public final class PacingInterceptorKt {
    private static final String pacingTag = "API-PACING";

    public static final String getPacing(Category.Companion companion) {
        Intrinsics.checkNotNullParameter(companion, "<this>");
        return pacingTag;
    }
}
