/*
 * Converts the provider's millisecond clock to whole seconds by integer division, so 1999 ms
 * becomes 1 second.
 */
package com.drabenex.xmediator.core.domain.core;

import kotlin.jvm.internal.Intrinsics;

public final class TimeProviderKt {
    public static final long nowInSeconds(TimeProvider timeProvider) {
        Intrinsics.checkNotNullParameter(timeProvider, "<this>");
        return timeProvider.nowInMilliseconds() / 1000;
    }
}
