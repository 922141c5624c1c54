package com.drabenex.xmediator.core.domain.banner;

import w6.a_2;

import x6.m_2;

/**
 * Message text handed to the logger by ViewVisibilityFrameLayout.visibilityFor.
 */
final class OldImplementationWarning extends m_2<String> implements a_2<String> {
    public static final OldImplementationWarning INSTANCE = new OldImplementationWarning();

    OldImplementationWarning() {
        super(0);
    }

    @Override
    public final String invoke() {
        return "Accesing viewability features from old implementation.";
    }
}
