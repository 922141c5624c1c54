/*
 * Supplies the warning text logged by ViewVisibilityFrameLayout.visibilityFor as a zero-argument
 * function; the single shared INSTANCE is what gets passed to the logger.
 */
package com.drabenex.xmediator.core.domain.banner;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class OldImplementationWarning extends Lambda<String> implements Function0<String> {
    public static final OldImplementationWarning INSTANCE = new OldImplementationWarning();

    OldImplementationWarning() {
        super(0);
    }

    @Override
    public final String invoke() {
        return "Accesing viewability features from old implementation.";
    }
}
