/*
 * Supplies the DEBUGGING-SUITE logging category as an extension on Category's companion; the tag
 * is built once and every call returns it.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure;

import com.drabenex.xmediator.core.utils.logging.Category;

import kotlin.jvm.internal.Intrinsics;

public final class DebuggingSuiteRepositoryDefaultKt {
    private static final String debuggingSuiteTag = Category.constructor_impl("DEBUGGING-SUITE");

    public static final String getDebuggingSuite(Category.Companion $this$debuggingSuite) {
        Intrinsics.checkNotNullParameter($this$debuggingSuite, "<this>");
        return debuggingSuiteTag;
    }
}
