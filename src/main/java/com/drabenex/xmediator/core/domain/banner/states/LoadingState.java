/*
 * Banner state while a load started from EmptyState is pending: Fill moves to LoadedState, NoFill
 * and RequestFailed fall back to EmptyState, and Destroy moves to DestroyedState.
 */
package com.drabenex.xmediator.core.domain.banner.states;

import com.drabenex.xmediator.core.utils.XMediatorToggles;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.Intrinsics;

public final class LoadingState implements BannerState {
    public static final LoadingState INSTANCE = new LoadingState();

    @Override // com.drabenex.xmediator.core.domain.StateMachine.BaseState
    public BannerState transition(BannerAction action) {
        Intrinsics.checkNotNullParameter(action, "action");
        switch (action) {
            case Fill:
                return LoadedState.INSTANCE;
            case NoFill:
                return EmptyState.INSTANCE;
            case RequestFailed:
                return EmptyState.INSTANCE;
            case Load:
                // With the XMediatorToggles banner request-cancelling flag on, a repeated Load
                // returns null and is reported as invalid. With it off, the state stays
                // LoadingState and BannerStateMachine still runs onSuccess.
                if (XMediatorToggles.INSTANCE.getBannerRequestCancellingFixEnabled$com_drabenex_android_xmediator_core()) {
                    return null;
                }
                return INSTANCE;
            case Destroy:
                return DestroyedState.INSTANCE;
            // Reached only by an action value not listed above.
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    private LoadingState() {
    }
}
