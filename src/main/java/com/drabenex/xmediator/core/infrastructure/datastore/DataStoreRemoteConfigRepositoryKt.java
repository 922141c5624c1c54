/*
 * Exposes the REMOTE-CONFIG logging category as an extension on Category.Companion; the value is
 * built once at class load and every call returns it.
 */
package com.drabenex.xmediator.core.infrastructure.datastore;

import com.drabenex.xmediator.core.utils.logging.Category;

import kotlin.jvm.internal.Intrinsics;

public final class DataStoreRemoteConfigRepositoryKt {
    private static final String REMOTE_CONFIG_CATEGORY = Category.constructor_impl("REMOTE-CONFIG");

    public static final String getRemoteConfig(Category.Companion companion) {
        Intrinsics.checkNotNullParameter(companion, "<this>");
        return REMOTE_CONFIG_CATEGORY;
    }
}
