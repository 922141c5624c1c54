/*
 * Builds CustomProperties by creating an empty Builder, letting the block configure it, then
 * returning build's result.
 */
package com.drabenex.xmediator.core.api.entities;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CustomPropertiesKt {
    public static final CustomProperties buildCustomProperties(Function1<? super CustomProperties.Builder, Unit> block) {
        CustomProperties.Builder builder = new CustomProperties.Builder();
        // The block's Unit return value is discarded; only its changes to the builder matter.
        block.invoke(builder);
        return builder.build();
    }
}
