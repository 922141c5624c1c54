/*
 * Common type for the fullscreen ad states, each of which maps a FullscreenAction to its
 * successor.
 */
package com.drabenex.xmediator.core.domain.rewarded.states;

import com.drabenex.xmediator.core.domain.StateMachine;

import kotlin.jvm.internal.Intrinsics;

public interface FullscreenState extends StateMachine.BaseState<FullscreenAction> {
    final class DefaultImpls {
        /**
         * Fallback for states that define no transitions of their own: it rejects a null action,
         * then forwards to the base state machine's default transition, which decides the result.
         */
        public static StateMachine.BaseState<FullscreenAction> transition(final FullscreenState fullscreenState, final FullscreenAction action) {
            Intrinsics.checkNotNullParameter(action, "action");
            return StateMachine.BaseState.DefaultImpls.transition(fullscreenState, action);
        }
    }
}
