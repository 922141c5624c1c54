/*
 * State reached on Destroy from each of the other banner states; it defines no transitions itself
 * and passes every action to the base default transition through BannerState.DefaultImpls.
 */
package com.drabenex.xmediator.core.domain.banner.states;

import com.drabenex.xmediator.core.domain.StateMachine;

public final class DestroyedState implements BannerState {
    public static final DestroyedState INSTANCE = new DestroyedState();

    @Override // com.drabenex.xmediator.core.domain.StateMachine.BaseState
    public StateMachine.BaseState<BannerAction> transition(BannerAction bannerAction) {
        return BannerState.DefaultImpls.transition(this, bannerAction);
    }

    private DestroyedState() {
    }
}
