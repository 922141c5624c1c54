/*
 * State while a load request is pending and its outcome is unknown.
 */
package com.drabenex.xmediator.core.domain.rewarded.states;

import kotlin.jvm.internal.Intrinsics;

public final class LoadingState implements FullscreenState {
    public static final LoadingState INSTANCE = new LoadingState();

    private LoadingState() {}

    @Override
    public FullscreenState transition(FullscreenAction action) {
        Intrinsics.checkNotNullParameter(action, "action");
        FullscreenState state;
        // The three outcomes Fill, NoFill and RequestFailed lead to Loaded, NoFill and
        // RequestFailed respectively, and Destroy cancels the pending load. Show or a repeated
        // Load returns null, and the state stays Loading.
        switch (action) {
            case Fill:
                state = LoadedState.INSTANCE;
                break;
            case NoFill:
                state = NoFillState.INSTANCE;
                break;
            case RequestFailed:
                state = RequestFailedState.INSTANCE;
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
