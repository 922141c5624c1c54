/*
 * Initial banner state: Load moves to LoadingState and Destroy moves to DestroyedState.
 */
package com.drabenex.xmediator.core.domain.banner.states;

import kotlin.jvm.internal.Intrinsics;

public final class EmptyState implements BannerState {
    public static final EmptyState INSTANCE = new EmptyState();

    @Override // com.drabenex.xmediator.core.domain.StateMachine.BaseState
    public BannerState transition(BannerAction action) {
        Intrinsics.checkNotNullParameter(action, "action");
        switch (action) {
            case Load:
                return LoadingState.INSTANCE;
            case Destroy:
                return DestroyedState.INSTANCE;
            // Any other action, such as Fill with no load started, returns null, and
            // BannerStateMachine reports that as an invalid transition.
            default:
                return null;
        }
    }

    private EmptyState() {
    }
}
