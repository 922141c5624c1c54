/*
 * Declares coroutine-based storage for a selected network name. Each method takes a Continuation
 * and returns Object, which is the Kotlin suspend-function calling convention. update stores a
 * successful NetworkStatus, and clearSelectedNetwork removes it.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain;

import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatus;

import kotlin.Unit;

import kotlinx.coroutines.flow.Flow;

import kotlin.coroutines.Continuation;

public interface SelectedNetworkRepository {
    Object clearSelectedNetwork(Continuation<? super Unit> continuation);

    Object readNetworkName(Continuation<? super String> continuation);

    /**
     * Gives a Flow of names, unlike readNetworkName, which returns a single value.
     */
    Object readNetworkNameAsFlow(Continuation<? super Flow<String>> continuation);

    Object update(NetworkStatus.Successful successful, Continuation<? super Unit> continuation);
}
