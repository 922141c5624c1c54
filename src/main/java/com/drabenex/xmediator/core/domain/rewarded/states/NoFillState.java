/*
 * Singleton end state after a load returns no ad; every action goes to the shared default
 * transition.
 */
package com.drabenex.xmediator.core.domain.rewarded.states;

import com.drabenex.xmediator.core.domain.StateMachine;

public final class NoFillState implements FullscreenState {
    public static final NoFillState INSTANCE = new NoFillState();

    private NoFillState() {}

    @Override
    public StateMachine.BaseState<FullscreenAction> transition(FullscreenAction action) {
        return FullscreenState.DefaultImpls.transition(this, action);
    }
}
