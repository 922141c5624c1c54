/*
 * Holds a current state and moves it by asking that state for the successor of an action. A
 * non-null successor replaces the state and then onSuccess runs. A null successor leaves the state
 * unchanged, and every registered invalid-transition observer is called with the current state and
 * the rejected action. Observers are added through addInvalidTransitionCallback, and each one
 * decides for itself whether the pair concerns it.
 */
package com.drabenex.xmediator.core.domain;

import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

public final class StateMachine<Action> {

    public BaseState<Action> state;

    /**
     * Insertion-ordered, so observers are notified in the order they were added.
     */
    private final Set<Function2<BaseState<Action>, Action, Unit>> invalidTransitionObservers;

    public StateMachine(final BaseState<Action> initialState) {
        Intrinsics.checkNotNullParameter(initialState, "initialState");
        invalidTransitionObservers = new LinkedHashSet<Function2<BaseState<Action>, Action, Unit>>();
        state = initialState;
    }

    public final void notifyInvalidTransition(final BaseState<Action> state, final Action action) {
        // A callback that registers another observer during this loop changes the set
        // mid-iteration, which the LinkedHashSet iterator rejects.
        for (final Function2<BaseState<Action>, Action, Unit> listener : invalidTransitionObservers) {
            listener.invoke(state, action);
        }
    }

    public final void addInvalidTransitionCallback(final BaseState<Action> state, final Action action,
            final Function0<Unit> invalidTransitionCallback) {
        Intrinsics.checkNotNullParameter(state, "state");
        Intrinsics.checkNotNullParameter(invalidTransitionCallback, "invalidTransitionCallback");
        invalidTransitionObservers.add(new InvalidTransitionObserver(state, action, invalidTransitionCallback));
    }

    public final void transition(final Action action, final Function0<Unit> onSuccess) {
        Intrinsics.checkNotNullParameter(onSuccess, "onSuccess");
        final BaseState<Action> nextState = this.getState().transition(action);
        Unit unit = null;
        if (nextState != null) {
            // The state is replaced before onSuccess runs, so the callback already sees the new
            // state.
            this.state = nextState;
            onSuccess.invoke();
            unit = Unit.INSTANCE;
        }
        // unit stays null only when the current state rejected the action by returning null.
        if (unit == null) {
            this.notifyInvalidTransition(this.getState(), action);
        }
    }

    public final BaseState<Action> getState() {
        return this.state;
    }

    public interface BaseState<Action> {
        StateMachine.BaseState<Action> transition(Action action);

        public static final class DefaultImpls {

            /**
             * The default transition rejects every action by returning null, so a state relying on
             * it always triggers the invalid-transition observers.
             */
            public static <Action> StateMachine.BaseState<Action> transition(final BaseState<Action> state, final Action action) {
                return null;
            }
        }
    }
}
