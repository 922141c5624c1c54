/*
 * Drives the banner lifecycle from EmptyState. transition asks the current state for the next one,
 * then either stores it and runs onSuccess, or reports an invalid transition when the state
 * returns null. The constructor registers notifyLoadErrorAlreadyUsed for a Load rejected in
 * DestroyedState.
 */
package com.drabenex.xmediator.core.domain.banner.states;

import com.drabenex.xmediator.core.domain.StateMachine;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

public final class BannerStateMachine {
    public final StateMachine<BannerAction> stateMachine;

    public BannerStateMachine(Function0<Unit> notifyLoadErrorAlreadyUsed) {
        Intrinsics.checkNotNullParameter(notifyLoadErrorAlreadyUsed, "notifyLoadErrorAlreadyUsed");
        this.stateMachine = new StateMachine<>(EmptyState.INSTANCE);
        this.stateMachine.addInvalidTransitionCallback(DestroyedState.INSTANCE, BannerAction.Load, notifyLoadErrorAlreadyUsed);
    }

    public final void transition(BannerAction action, Function0<Unit> onSuccess) {
        Intrinsics.checkNotNullParameter(action, "action");
        Intrinsics.checkNotNullParameter(onSuccess, "onSuccess");
        StateMachine<BannerAction> machine = this.stateMachine;
        StateMachine.BaseState<BannerAction> newState = machine.getState().transition(action);
        Unit result;
        if (newState != null) {
            // The state is stored before onSuccess runs, so the callback already sees the new
            // state; onSuccess is skipped when the action is rejected.
            machine.state = newState;
            onSuccess.invoke();
            result = Unit.INSTANCE;
        } else {
            result = null;
        }
        // No state accepted the action: report it as an invalid transition
        if (result == null) {
            machine.notifyInvalidTransition(machine.getState(), action);
        }
    }

    public final StateMachine.BaseState<BannerAction> getState() {
        return this.stateMachine.getState();
    }
}
