package com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain;

import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatus;

import l6.Unit;

import l7.Flow;

import p6.Continuation;

/**
 * All methods are suspending (each takes a Continuation) and must be called from a coroutine.
 */
public interface SelectedNetworkRepository {
    Object clearSelectedNetwork(Continuation<? super Unit> continuation);

    Object readNetworkName(Continuation<? super String> continuation);

    Object readNetworkNameAsFlow(Continuation<? super Flow<String>> continuation);

    Object update(NetworkStatus.Successful successful, Continuation<? super Unit> continuation);
}
