/*
 * Banner state while a new load runs after a fill. Fill, NoFill and RequestFailed all return to
 * LoadedState, so a failed refresh keeps the banner loaded, unlike LoadingState, which falls back
 * to EmptyState.
 */
package com.drabenex.xmediator.core.domain.banner.states;

import com.drabenex.xmediator.core.utils.XMediatorToggles;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.Intrinsics;

public final class RefreshingState implements BannerState {
    public static final RefreshingState INSTANCE = new RefreshingState();

    @Override // com.drabenex.xmediator.core.domain.StateMachine.BaseState
    public BannerState transition(BannerAction action) {
        Intrinsics.checkNotNullParameter(action, "action");
        switch (action) {
            case Fill:
                return LoadedState.INSTANCE;
            case NoFill:
                return LoadedState.INSTANCE;
            case RequestFailed:
                return LoadedState.INSTANCE;
            case Load:
                // Same toggle rule as LoadingState: a repeated Load is rejected when the flag is
                // on; otherwise the state is kept and onSuccess runs.
                if (XMediatorToggles.INSTANCE.getBannerRequestCancellingFixEnabled$com_drabenex_android_xmediator_core()) {
                    return null;
                }
                return INSTANCE;
            case Destroy:
                return DestroyedState.INSTANCE;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    private RefreshingState() {
    }
}
