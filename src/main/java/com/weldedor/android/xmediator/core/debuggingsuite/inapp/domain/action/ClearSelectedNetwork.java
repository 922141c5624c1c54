package com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action;

import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.SelectedNetworkRepository;

import l6.w_2;

import p6.d_2;

import q6.b_2;

import x6.l_2;

/**
 * Action that clears the network selection held by the repository; it only delegates and adapts
 * the return value.
 */
public final class ClearSelectedNetwork {

    private final SelectedNetworkRepository repository;

    public ClearSelectedNetwork(SelectedNetworkRepository selectedNetworkRepository) {
        l_2.f(selectedNetworkRepository, "selectedNetworkRepository");
        this.repository = selectedNetworkRepository;
    }

    public final Object execute(d_2<? super w_2> $completion) {
        Object clearSelectedNetwork = repository.clearSelectedNetwork($completion);
        // Pass the suspension marker through; otherwise the call has completed
        return clearSelectedNetwork == b_2.c() ? clearSelectedNetwork : w_2.a;
    }
}
