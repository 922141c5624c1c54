package com.drabenex.xmediator.core.domain.banner.states;

import com.drabenex.xmediator.core.domain.StateMachine;

import l6.w_2;

import w6.a_2;

import x6.l_2;

public final class BannerStateMachine {
    public final StateMachine<BannerAction> stateMachine;

    /**
     * Starts in EmptyState. Load received in DestroyedState is routed to
     * notifyLoadErrorAlreadyUsed.
     */
    public BannerStateMachine(a_2<w_2> notifyLoadErrorAlreadyUsed) {
        l_2.f(notifyLoadErrorAlreadyUsed, "notifyLoadErrorAlreadyUsed");
        this.stateMachine = new StateMachine<>(EmptyState.INSTANCE);
        this.stateMachine.addInvalidTransitionCallback(DestroyedState.INSTANCE, BannerAction.Load, notifyLoadErrorAlreadyUsed);
    }

    public final void transition(BannerAction action, a_2<w_2> onSuccess) {
        l_2.f(action, "action");
        l_2.f(onSuccess, "onSuccess");
        StateMachine<BannerAction> machine = this.stateMachine;
        // A null result means the current state rejected the action, and the state stays
        // unchanged.
        StateMachine.BaseState<BannerAction> newState = machine.getState().transition(action);
        w_2 result;
        if (newState != null) {
            // The state is switched before onSuccess runs, so the callback already sees the new
            // state. onSuccess runs only for accepted transitions.
            machine.currentState = newState;
            onSuccess.invoke();
            result = w_2.a;
        } else {
            result = null;
        }
        // No state accepted the action: report it as an invalid transition
        if (result == null) {
            machine.notifyInvalidTransition(machine.getState(), action);
        }
    }

    public final StateMachine.BaseState<BannerAction> getState$com_drabenex_android_xmediator_core() {
        return this.stateMachine.getState();
    }
}
