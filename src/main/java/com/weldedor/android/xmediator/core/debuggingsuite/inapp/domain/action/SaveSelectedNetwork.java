/*
 * Stores a successfully tested network as the selected one by handing it and the caller's
 * continuation to the repository's update, in the same suspend-call form as the clear action.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action;

import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.SelectedNetworkRepository;
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatus;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.jvm.internal.Intrinsics;

public final class SaveSelectedNetwork {

    private final SelectedNetworkRepository repository;

    public SaveSelectedNetwork(SelectedNetworkRepository selectedNetworkRepository) {
        Intrinsics.checkNotNullParameter(selectedNetworkRepository, "selectedNetworkRepository");
        this.repository = selectedNetworkRepository;
    }

    /**
     * The repository result itself is dropped: callers get Unit when update finishes at once, or
     * the suspension marker and a later resume through the continuation.
     */
    public final Object execute(NetworkStatus.Successful successful, Continuation<? super Unit> $completion) {
        Object update = repository.update(successful, $completion);
        // Pass the suspension marker through; otherwise the call has completed
        return update == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? update : Unit.INSTANCE;
    }
}
