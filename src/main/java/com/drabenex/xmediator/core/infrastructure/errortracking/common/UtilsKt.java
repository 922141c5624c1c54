package com.drabenex.xmediator.core.infrastructure.errortracking.common;

import m6.i_2;

import x6.l_2;

public final class UtilsKt {
    public static final String toSingleLineString(StackTraceElement[] elements) {
        l_2.f(elements, "<this>");
        return i_2.M(elements, "|", null, null, 0, null, null, 62, null);
    }
}
