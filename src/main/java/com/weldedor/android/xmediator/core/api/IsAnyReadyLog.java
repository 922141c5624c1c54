/*
 * Supplies the fixed info message logged when RewardedAds checks whether any placement is ready.
 * It holds no state, so the single shared INSTANCE is reused.
 */
package com.weldedor.android.xmediator.core.api;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class IsAnyReadyLog extends Lambda<String> implements Function0<String> {
    public static final IsAnyReadyLog INSTANCE = new IsAnyReadyLog();

    IsAnyReadyLog() {
        super(0);
    }

    @Override
    public final String invoke() {
        return "Is any rewarded ready";
    }
}
