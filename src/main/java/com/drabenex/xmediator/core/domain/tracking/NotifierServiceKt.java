/*
 * Holds the logging category labelled NOTIFIER, created once; getNotifier ignores its companion
 * argument and returns that shared value.
 */
package com.drabenex.xmediator.core.domain.tracking;

import com.drabenex.xmediator.core.utils.logging.Category;

public final class NotifierServiceKt {

    private static final String notifierCategory = Category.constructor_impl("NOTIFIER");

    static String getNotifier(Category.Companion companion) {
        return NotifierServiceKt.notifierCategory;
    }
}
