/*
 * Singleton end state reached when Destroy arrives in Idle, Loading, Loaded or Showing; every
 * action it receives goes to the shared default transition.
 */
package com.drabenex.xmediator.core.domain.rewarded.states;

import com.drabenex.xmediator.core.domain.StateMachine;

public final class CancelledState implements FullscreenState {
    public static final CancelledState INSTANCE = new CancelledState();

    private CancelledState() {}

    @Override
    public StateMachine.BaseState<FullscreenAction> transition(FullscreenAction action) {
        // Load and Show arriving here are paired in FullscreenStateMachine with the already-used
        // callbacks.
        return FullscreenState.DefaultImpls.transition(this, action);
    }
}
