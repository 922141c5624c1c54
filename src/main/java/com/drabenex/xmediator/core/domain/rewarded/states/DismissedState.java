/*
 * State after a shown ad is dismissed, from which only teardown can move it on.
 */
package com.drabenex.xmediator.core.domain.rewarded.states;

import kotlin.jvm.internal.Intrinsics;

public final class DismissedState implements FullscreenState {
    public static final DismissedState INSTANCE = new DismissedState();

    private DismissedState() {}

    @Override
    public DestroyedState transition(FullscreenAction action) {
        Intrinsics.checkNotNullParameter(action, "action");
        DestroyedState state;
        // Destroy is the only action accepted here, giving DestroyedState; any other action yields
        // null, which FullscreenStateMachine treats as an invalid transition, leaving the state at
        // Dismissed.
        switch (action) {
            case Destroy:
                state = DestroyedState.INSTANCE;
                break;
            default:
                state = null;
                break;
        }
        return state;
    }
}
