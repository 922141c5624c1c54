/*
 * State while the ad is on screen.
 */
package com.drabenex.xmediator.core.domain.rewarded.states;

import kotlin.jvm.internal.Intrinsics;

public final class ShowingState implements FullscreenState {
    public static final ShowingState INSTANCE = new ShowingState();

    private ShowingState() {}

    @Override
    public FullscreenState transition(FullscreenAction action) {
        Intrinsics.checkNotNullParameter(action, "action");
        FullscreenState state;
        // FailedToShow and Dismissed are the two ways a show ends. Destroy during a show goes to
        // Cancelled, while Destroyed is reached only after Dismissed. Load and Show return null
        // here.
        switch (action) {
            case FailedToShow:
                state = ShowFailedState.INSTANCE;
                break;
            case Dismissed:
                state = DismissedState.INSTANCE;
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
