/*
 * Creates the "REPORT" logging category once and returns that same value to every caller through a
 * Category companion extension.
 */
package com.drabenex.xmediator.core.infrastructure.errortracking.domain;

import com.drabenex.xmediator.core.utils.logging.Category;

import kotlin.jvm.internal.Intrinsics;

public final class LoggerCategoryKt {
    private static final String reportCategory = Category.constructor_impl("REPORT");

    public static final String getReport(Category.Companion companion) {
        Intrinsics.checkNotNullParameter(companion, "<this>");
        return reportCategory;
    }
}
