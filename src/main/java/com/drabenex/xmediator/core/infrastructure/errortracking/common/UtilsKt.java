package com.drabenex.xmediator.core.infrastructure.errortracking.common;

import m6.i_2;

import kotlin.jvm.internal.Intrinsics;

public final class UtilsKt {
    public static final String toSingleLineString(StackTraceElement[] elements) {
        Intrinsics.checkNotNullParameter(elements, "<this>");
        return i_2.M(elements, "|", null, null, 0, null, null, 62, null);
    }
}
