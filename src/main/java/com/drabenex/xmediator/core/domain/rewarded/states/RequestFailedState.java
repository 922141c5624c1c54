/*
 * Singleton end state after a load request fails outright; every action goes to the shared default
 * transition.
 */
package com.drabenex.xmediator.core.domain.rewarded.states;

import com.drabenex.xmediator.core.domain.StateMachine;

public final class RequestFailedState implements FullscreenState {
    public static final RequestFailedState INSTANCE = new RequestFailedState();

    private RequestFailedState() {}

    @Override
    public StateMachine.BaseState<FullscreenAction> transition(FullscreenAction action) {
        return FullscreenState.DefaultImpls.transition(this, action);
    }
}
