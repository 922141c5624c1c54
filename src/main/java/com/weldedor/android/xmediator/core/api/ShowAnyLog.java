/*
 * Supplies the fixed info message logged when RewardedAds shows without a placement. It holds no
 * state, so the single shared INSTANCE is reused.
 */
package com.weldedor.android.xmediator.core.api;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class ShowAnyLog extends Lambda<String> implements Function0<String> {
    public static final ShowAnyLog INSTANCE = new ShowAnyLog();

    ShowAnyLog() {
        super(0);
    }

    @Override
    public final String invoke() {
        return "Show any rewarded";
    }
}
