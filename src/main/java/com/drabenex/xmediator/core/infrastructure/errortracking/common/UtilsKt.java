/*
 * Joins stack frames into one line using each frame's toString, separated by "|", with no prefix,
 * postfix or length limit.
 */
package com.drabenex.xmediator.core.infrastructure.errortracking.common;

import kotlin.collections.ArraysKt;

import kotlin.jvm.internal.Intrinsics;

public final class UtilsKt {
    public static final String toSingleLineString(StackTraceElement[] elements) {
        Intrinsics.checkNotNullParameter(elements, "<this>");
        return ArraysKt.joinToString(elements, "|", "", "", -1, "...", null);
    }
}
