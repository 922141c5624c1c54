/*
 * Wraps a callback so that it fires only for one specific state and action pair. StateMachine
 * keeps these in its observer set and calls every one on each rejected transition, leaving each
 * observer to filter for its own pair.
 */
package com.drabenex.xmediator.core.domain;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class InvalidTransitionObserver extends Lambda implements Function2 {

    final StateMachine.BaseState expectedState;
    final Object expectedAction;
    final Function0 callback;

    public final void invokeIfMatching(final StateMachine.BaseState currentState, final Object action) {
        Intrinsics.checkNotNullParameter(currentState, "currentState");
        // Both comparisons use null-tolerant equality, so a null expectedAction matches only a
        // null action.
        if (Intrinsics.areEqual(this.expectedState, currentState) && Intrinsics.areEqual(this.expectedAction, action)) {
            this.callback.invoke();
        }
    }

    InvalidTransitionObserver(final StateMachine.BaseState expectedState, final Object expectedAction,
                              final Function0 callback) {
        // Arity 2 matches the two arguments that invoke receives.
        super(2);
        this.expectedState = expectedState;
        this.expectedAction = expectedAction;
        this.callback = callback;
    }

    @Override
    public Object invoke(Object state, Object action) {
        // The state argument must be a BaseState; anything else fails the cast.
        this.invokeIfMatching((StateMachine.BaseState)state, action);
        return Unit.INSTANCE;
    }
}
