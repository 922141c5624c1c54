/*
 * Holds the WATERFALL logging category, created once. getWaterfall null-checks its companion
 * argument, otherwise ignores it, and returns the shared value.
 */
package com.drabenex.xmediator.core.domain.waterfall.actions;

import com.drabenex.xmediator.core.utils.logging.Category;

import kotlin.jvm.internal.Intrinsics;

public final class WaterfallCategoryKt {

    private static final String waterfallCategory = Category.constructor_impl("WATERFALL");

    public static String getWaterfall(Category.Companion companion) {
        Intrinsics.checkNotNullParameter(companion, "<this>");
        return waterfallCategory;
    }
}
