package com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action;

import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.SelectedNetworkRepository;
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatus;

import l6.w_2;

import p6.d_2;

import q6.b_2;

import x6.l_2;

/**
 * Action that stores one network as the selection. Only the Successful variant is accepted, so
 * other NetworkStatus kinds cannot be stored this way.
 */
public final class SaveSelectedNetwork {

    private final SelectedNetworkRepository repository;

    public SaveSelectedNetwork(SelectedNetworkRepository selectedNetworkRepository) {
        l_2.f(selectedNetworkRepository, "selectedNetworkRepository");
        this.repository = selectedNetworkRepository;
    }

    public final Object execute(NetworkStatus.Successful successful, d_2<? super w_2> $completion) {
        Object update = repository.update(successful, $completion);
        // Pass the suspension marker through; otherwise the call has completed
        return update == b_2.c() ? update : w_2.a;
    }
}
