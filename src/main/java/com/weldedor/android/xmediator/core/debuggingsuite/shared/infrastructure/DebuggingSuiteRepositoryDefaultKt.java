package com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure;

import com.drabenex.xmediator.core.utils.logging.Category;

import x6.l_2;

public final class DebuggingSuiteRepositoryDefaultKt {
    /**
     * Built once; every getDebuggingSuite call returns this same tag, whatever receiver is passed.
     */
    private static final String debuggingSuiteTag = Category.constructor_impl("DEBUGGING-SUITE");

    public static final String getDebuggingSuite(Category.Companion $this$debuggingSuite) {
        l_2.f($this$debuggingSuite, "<this>");
        return debuggingSuiteTag;
    }
}
