/*
 * Builds a logging category from a fixed name through Category.constructor_impl. The companion
 * argument is not read.
 */
package com.weldedor.android.xmediator.core.api;

import com.drabenex.xmediator.core.utils.logging.Category;

public final class XMediatorAdsKt {
    static final String logCategory(Category.Companion companion) {
        return Category.constructor_impl("SI-INIT");
    }
}
