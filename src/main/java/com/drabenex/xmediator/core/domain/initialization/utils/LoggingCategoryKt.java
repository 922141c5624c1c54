/*
 * Builds the INIT logging category once, when the class loads, and getInit returns that same value
 * on every call without using its companion argument.
 */
package com.drabenex.xmediator.core.domain.initialization.utils;

import com.drabenex.xmediator.core.utils.logging.Category;

public final class LoggingCategoryKt {
    private static final String initCategory = Category.constructor_impl("INIT");

    public static final String getInit(Category.Companion companion) {
        return initCategory;
    }
}
