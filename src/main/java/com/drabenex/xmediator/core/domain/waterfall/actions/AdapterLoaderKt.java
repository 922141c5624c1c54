/*
 * Shared helpers for adapter loading: map keys for ad instance identifiers, the ADAPTER-LOADER
 * logging category, and postToMainThread, which queues a block on Android's main looper so that it
 * runs later on the main thread.
 */
package com.drabenex.xmediator.core.domain.waterfall.actions;

import android.os.Handler;
import android.os.Looper;

import com.drabenex.xmediator.core.utils.logging.Category;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

public final class AdapterLoaderKt {

    public static final String AD_INSTANCE_IID = "ad_instance_iid";
    public static final String AD_INSTANCE_UUID = "ad_instance_uuid";
    public static final String AD_INSTANCE_PARTNER_NAME = "ad_instance_partner_name";

    private static final String adapterLoaderCategory = Category.constructor_impl("ADAPTER-LOADER");

    static String getAdapterLoader(Category.Companion companion) {
        return AdapterLoaderKt.adapterLoaderCategory;
    }

    static void postToMainThread(final Function0<Unit> block) {
        // A new Handler is created on each call. The block runs asynchronously, so even a caller
        // already on the main thread returns before the block executes.
        new Handler(Looper.getMainLooper()).post(() -> invokeBlock(block));
    }

    private static void invokeBlock(Function0<Unit> block) {
        Intrinsics.checkNotNullParameter(block, "$block");
        block.invoke();
    }

}
