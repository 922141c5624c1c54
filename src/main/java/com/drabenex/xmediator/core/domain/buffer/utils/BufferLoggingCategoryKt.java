/*
 * Exposes the BUFFER logging category as an extension on Category.Companion; the wrapped string is
 * built once when the class loads, and every call returns that same value.
 */
package com.drabenex.xmediator.core.domain.buffer.utils;

import com.drabenex.xmediator.core.utils.logging.Category;

import kotlin.jvm.internal.Intrinsics;

public final class BufferLoggingCategoryKt {

    private static final String bufferCategory = Category.constructor_impl("BUFFER");

    public static final String getBuffer(Category.Companion companion) {
        Intrinsics.checkNotNullParameter(companion, "<this>");
        return bufferCategory;
    }
}
