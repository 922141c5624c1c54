/*
 * Supplies the fixed debug text that BannerUtilsKt.ensureIsOnTop hands to XMediatorLogger when it
 * has to bring a banner view to the front.
 */
package com.weldedor.android.xmediator.unityproxy.banner;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class EnsureIsOnTopLogMessage extends Lambda<String> implements Function0<String> {
    static final EnsureIsOnTopLogMessage INSTANCE = new EnsureIsOnTopLogMessage();

    EnsureIsOnTopLogMessage() {
        super(0);
    }

    @Override
    public final String invoke() {
        return "Banner may be overlapped, moving to top...";
    }
}
