/*
 * Zero-argument lambda that yields the crash tracker's install log text. The shared INSTANCE is
 * passed to the logger, which calls it to get the string.
 */
package com.drabenex.xmediator.core.infrastructure.errortracking.crash.domain;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class InstalledMessage extends Lambda<String> implements Function0<String> {
    public static final InstalledMessage INSTANCE = new InstalledMessage();

    InstalledMessage() {
        super(0);
    }

    @Override
    public final String invoke() {
        return "Installed crash tracker";
    }
}
