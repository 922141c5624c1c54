/*
 * Banner state after a successful fill: Load moves to RefreshingState rather than LoadingState,
 * and Destroy moves to DestroyedState.
 */
package com.drabenex.xmediator.core.domain.banner.states;

import kotlin.jvm.internal.Intrinsics;

public final class LoadedState implements BannerState {
    public static final LoadedState INSTANCE = new LoadedState();

    @Override // com.drabenex.xmediator.core.domain.StateMachine.BaseState
    public BannerState transition(BannerAction action) {
        Intrinsics.checkNotNullParameter(action, "action");
        switch (action) {
            case Load:
                return RefreshingState.INSTANCE;
            case Destroy:
                return DestroyedState.INSTANCE;
            // Fill, NoFill or any other action returns null and is reported by BannerStateMachine
            // as invalid.
            default:
                return null;
        }
    }

    private LoadedState() {
    }
}
