/*
 * Provides the fixed "API-COMPRESSION" tag as an extension on Category's companion, for logging
 * request compression.
 */
package com.drabenex.xmediator.core.infrastructure.api.interceptors;

import com.drabenex.xmediator.core.utils.logging.Category;

import kotlin.jvm.internal.Intrinsics;

public final class GzipRequestInterceptorKt {
    private static final String compressionTag = "API-COMPRESSION";

    public static final String getCompression(Category.Companion companion) {
        Intrinsics.checkNotNullParameter(companion, "<this>");
        return compressionTag;
    }
}
