/*
 * Builds one logging category tag at class load and returns it from getTag, which ignores its
 * receiver.
 */
package com.weldedor.android.xmediator.core.domain.context;

import com.drabenex.xmediator.core.utils.logging.Category;

public final class MediationActivityKt {
    private static final String TAG = Category.constructor_impl("MEDIATION-ACTIVITY");

    static final String getTag(final Category.Companion $this$tag) {
        return TAG;
    }
}
