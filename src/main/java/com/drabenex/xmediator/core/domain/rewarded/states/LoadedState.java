/*
 * State holding a filled ad that is ready to be shown.
 */
package com.drabenex.xmediator.core.domain.rewarded.states;

import kotlin.jvm.internal.Intrinsics;

public final class LoadedState implements FullscreenState {
    public static final LoadedState INSTANCE = new LoadedState();

    private LoadedState() {}

    @Override
    public FullscreenState transition(FullscreenAction action) {
        Intrinsics.checkNotNullParameter(action, "action");
        FullscreenState state;
        // Show moves to Showing and Destroy cancels. Load returns null, so a loaded ad cannot be
        // reloaded in place and stays Loaded.
        switch (action) {
            case Show:
                state = ShowingState.INSTANCE;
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
