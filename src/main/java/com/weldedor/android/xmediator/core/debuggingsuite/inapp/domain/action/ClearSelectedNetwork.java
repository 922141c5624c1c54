/*
 * Exposes clearing the stored network selection as one suspending action: execute hands the
 * caller's continuation to the repository's clearSelectedNetwork and reports completion as Unit.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action;

import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.SelectedNetworkRepository;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.jvm.internal.Intrinsics;

public final class ClearSelectedNetwork {

    private final SelectedNetworkRepository repository;

    public ClearSelectedNetwork(SelectedNetworkRepository selectedNetworkRepository) {
        Intrinsics.checkNotNullParameter(selectedNetworkRepository, "selectedNetworkRepository");
        this.repository = selectedNetworkRepository;
    }

    /**
     * Callers must pass the coroutine's continuation; the repository's own return value is dropped
     * except for the suspension marker.
     */
    public final Object execute(Continuation<? super Unit> $completion) {
        Object clearSelectedNetwork = repository.clearSelectedNetwork($completion);
        // Pass the suspension marker through; otherwise the call has completed
        return clearSelectedNetwork == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? clearSelectedNetwork : Unit.INSTANCE;
    }
}
