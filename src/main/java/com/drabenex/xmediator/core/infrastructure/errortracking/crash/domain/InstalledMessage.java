package com.drabenex.xmediator.core.infrastructure.errortracking.crash.domain;

import w6.a_2;

import x6.m_2;

/**
 * Shared instance passed to the logger when the handler is installed; invoke yields the message
 * text.
 */
final class InstalledMessage extends m_2<String> implements a_2<String> {
    public static final InstalledMessage INSTANCE = new InstalledMessage();

    InstalledMessage() {
        super(0);
    }

    @Override
    public final String invoke() {
        return "Installed crash tracker";
    }
}
