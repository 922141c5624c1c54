/*
 * Singleton state reached by Destroy from Dismissed; every action it receives is forwarded to the
 * shared default transition.
 */
package com.drabenex.xmediator.core.domain.rewarded.states;

import com.drabenex.xmediator.core.domain.StateMachine;

public final class DestroyedState implements FullscreenState {
    public static final DestroyedState INSTANCE = new DestroyedState();

    private DestroyedState() {}

    @Override
    public StateMachine.BaseState<FullscreenAction> transition(FullscreenAction action) {
        return FullscreenState.DefaultImpls.transition(this, action);
    }
}
