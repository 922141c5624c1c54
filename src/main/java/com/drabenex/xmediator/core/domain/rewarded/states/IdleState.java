/*
 * Initial state before any load has been requested.
 */
package com.drabenex.xmediator.core.domain.rewarded.states;

import kotlin.jvm.internal.Intrinsics;

public final class IdleState implements FullscreenState {
    public static final IdleState INSTANCE = new IdleState();

    private IdleState() {}

    @Override
    public FullscreenState transition(FullscreenAction action) {
        Intrinsics.checkNotNullParameter(action, "action");
        FullscreenState state;
        // Load starts loading and Destroy cancels. Show or any other action returns null; for Show
        // this leads to the not-requested callback.
        switch (action) {
            case Load:
                state = LoadingState.INSTANCE;
                break;
            case Destroy:
                state = CancelledState.INSTANCE;
                break;
            default:
                state = null;
                break;
        }
        return state;
    }
}
