/*
 * Moves a fullscreen ad through its lifecycle by wrapping a generic StateMachine that starts in
 * IdleState. The constructor pairs states with callbacks for Load or Show actions that arrive
 * where they are not allowed. transition asks the current state singleton for its successor. On
 * success it stores that successor and runs onSuccess; otherwise it reports the rejected action.
 * Lifecycle actions have to go through transition so that the stored state and the registered
 * callbacks stay in step.
 */
package com.drabenex.xmediator.core.domain.rewarded.states;

import com.drabenex.xmediator.core.domain.StateMachine;
import com.drabenex.xmediator.core.utils.XMediatorToggles;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

public final class FullscreenStateMachine {

    /**
     * Holds the current state and the invalid-transition callbacks; transition writes its state
     * field directly instead of going through a setter.
     */
    public final StateMachine<FullscreenAction> stateMachine;

    public FullscreenStateMachine(Function0<Unit> notifyLoadErrorAlreadyUsed,
                                  Function0<Unit> notifyShowErrorAlreadyUsed,
                                  Function0<Unit> notifyShowErrorNotRequested,
                                  Function0<Unit> notifyShowErrorLoading) {
        Intrinsics.checkNotNullParameter(notifyLoadErrorAlreadyUsed, "notifyLoadErrorAlreadyUsed");
        Intrinsics.checkNotNullParameter(notifyShowErrorAlreadyUsed, "notifyShowErrorAlreadyUsed");
        Intrinsics.checkNotNullParameter(notifyShowErrorNotRequested, "notifyShowErrorNotRequested");
        Intrinsics.checkNotNullParameter(notifyShowErrorLoading, "notifyShowErrorLoading");
        // Starting in Idle means the first accepted actions are Load, which moves to Loading, and
        // Destroy, which moves to Cancelled. NoFill is registered first: a repeated Load or Show
        // after an empty fill counts as reuse.
        StateMachine<FullscreenAction> stateMachine = new StateMachine<FullscreenAction>(IdleState.INSTANCE);

        /** NoFill */
        stateMachine.addInvalidTransitionCallback(
                NoFillState.INSTANCE,
                FullscreenAction.Load,
                notifyLoadErrorAlreadyUsed
        );
        // NoFill and RequestFailed both end a load that produced no ad, so Load and Show there are
        // reported as the object already being used, not as a pending or missing request.
        stateMachine.addInvalidTransitionCallback(
                NoFillState.INSTANCE,
                FullscreenAction.Show,
                notifyShowErrorAlreadyUsed
        );

        /** RequestFailed */
        stateMachine.addInvalidTransitionCallback(
                RequestFailedState.INSTANCE,
                FullscreenAction.Load,
                notifyLoadErrorAlreadyUsed
        );
        stateMachine.addInvalidTransitionCallback(
                RequestFailedState.INSTANCE,
                FullscreenAction.Show,
                notifyShowErrorAlreadyUsed
        );

        // With the relaxed toggle on, Load in Loaded or Showing gets no callback. LoadedState and
        // ShowingState still return null for Load, so the state stays put either way; only whether
        // a notification is registered changes.
        if (!XMediatorToggles.INSTANCE.getFullscreenRelaxedStateMachineEnabled$com_drabenex_android_xmediator_core()) {
            /** Loaded */
            stateMachine.addInvalidTransitionCallback(
                    LoadedState.INSTANCE,
                    FullscreenAction.Load,
                    notifyLoadErrorAlreadyUsed
            );

            /** Showing **/
            stateMachine.addInvalidTransitionCallback(
                    ShowingState.INSTANCE,
                    FullscreenAction.Load,
                    notifyLoadErrorAlreadyUsed
            );
        }

        /** Dismissed **/
        stateMachine.addInvalidTransitionCallback(
                DismissedState.INSTANCE,
                FullscreenAction.Load,
                notifyLoadErrorAlreadyUsed
        );
        // Dismissed accepts only Destroy, so a second Load or Show after a completed show is
        // reported as reuse.
        stateMachine.addInvalidTransitionCallback(
                DismissedState.INSTANCE,
                FullscreenAction.Show,
                notifyShowErrorAlreadyUsed
        );

        /** Show failed **/
        stateMachine.addInvalidTransitionCallback(
                ShowFailedState.INSTANCE,
                FullscreenAction.Load,
                notifyLoadErrorAlreadyUsed
        );
        // ShowFailed follows the same rule as Dismissed: a failed show cannot be retried on this
        // object, and both Load and Show report reuse.
        stateMachine.addInvalidTransitionCallback(
                ShowFailedState.INSTANCE,
                FullscreenAction.Show,
                notifyShowErrorAlreadyUsed
        );

        /** Destroyed **/
        stateMachine.addInvalidTransitionCallback(
                DestroyedState.INSTANCE,
                FullscreenAction.Load,
                notifyLoadErrorAlreadyUsed
        );
        // Destroyed and Cancelled are both teardown states, and Load or Show there report reuse as
        // well.
        stateMachine.addInvalidTransitionCallback(
                DestroyedState.INSTANCE,
                FullscreenAction.Show,
                notifyShowErrorAlreadyUsed
        );

        /** Cancelled **/
        stateMachine.addInvalidTransitionCallback(
                CancelledState.INSTANCE,
                FullscreenAction.Load,
                notifyLoadErrorAlreadyUsed
        );
        stateMachine.addInvalidTransitionCallback(
                CancelledState.INSTANCE,
                FullscreenAction.Show,
                notifyShowErrorAlreadyUsed
        );

        /** Idle **/
        stateMachine.addInvalidTransitionCallback(
                IdleState.INSTANCE,
                FullscreenAction.Show,
                notifyShowErrorNotRequested
        );

        /** Loading **/
        stateMachine.addInvalidTransitionCallback(
                LoadingState.INSTANCE,
                FullscreenAction.Show,
                notifyShowErrorLoading
        );

        // Idle and Loading get their own Show callbacks: Show before any Load reports not
        // requested, and Show during a pending load reports loading. The field is assigned only
        // after every registration, so the machine is complete when the constructor returns.
        this.stateMachine = stateMachine;
    }

    /**
     * Applies one action. A non-null successor is stored before onSuccess runs, so onSuccess
     * already sees the new state through getState. A null successor leaves the state unchanged and
     * passes the current state and the action to notifyInvalidTransition. Example: from Idle, Show
     * returns null, the state stays Idle, and (Idle, Show) is the pair registered with
     * notifyShowErrorNotRequested; from Idle, Load yields LoadingState and onSuccess runs.
     */
    public final void transition(final FullscreenAction action, final Function0<Unit> onSuccess) {
        Intrinsics.checkNotNullParameter(action, "action");
        Intrinsics.checkNotNullParameter(onSuccess, "onSuccess");
        final StateMachine machine = this.stateMachine;
        final StateMachine.BaseState<FullscreenAction> newState = machine.getState().transition(action);
        if (newState != null) {
            machine.state = newState;
            onSuccess.invoke();
        } else {
            machine.notifyInvalidTransition(machine.getState(), action);
        }
    }

    /**
     * Reads the current state without changing it.
     */
    public final StateMachine.BaseState<FullscreenAction> getState() {
        return this.stateMachine.getState();
    }
}
