/*
 * Singleton end state after a show attempt fails; every action goes to the shared default
 * transition.
 */
package com.drabenex.xmediator.core.domain.rewarded.states;

import com.drabenex.xmediator.core.domain.StateMachine;

public final class ShowFailedState implements FullscreenState {
    public static final ShowFailedState INSTANCE = new ShowFailedState();

    private ShowFailedState() {}

    @Override
    public StateMachine.BaseState<FullscreenAction> transition(FullscreenAction action) {
        return FullscreenState.DefaultImpls.transition(this, action);
    }
}
