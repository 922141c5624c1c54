/*
 * Provides report ids through a zero-argument function object: each call makes a random UUID and
 * returns the string that short_ produces from it.
 */
package com.drabenex.xmediator.core.infrastructure.errortracking.domain.service;

import com.drabenex.xmediator.core.utils.HelperMethodsKt;

import java.util.UUID;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class IdGenerator extends Lambda<String> implements Function0<String> {
    public static final IdGenerator INSTANCE = new IdGenerator();

    IdGenerator() {
        // The argument 0 is the function's arity, matching the no-argument invoke.
        super(0);
    }

    @Override
    public final String invoke() {
        // Every invoke makes a new UUID, so ids are not reused across calls.
        UUID uuid = UUID.randomUUID();
        Intrinsics.checkNotNullExpressionValue(uuid, "randomUUID()");
        return HelperMethodsKt.short_(uuid);
    }
}
