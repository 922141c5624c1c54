/*
 * Common type of the banner lifecycle states driven by BannerAction; DefaultImpls forwards to the
 * base default transition for states without their own, such as DestroyedState.
 */
package com.drabenex.xmediator.core.domain.banner.states;

import com.drabenex.xmediator.core.domain.StateMachine;

import kotlin.jvm.internal.Intrinsics;

public interface BannerState extends StateMachine.BaseState<BannerAction> {

    public final class DefaultImpls {
        public static StateMachine.BaseState<BannerAction> transition(BannerState bannerState, BannerAction action) {
            Intrinsics.checkNotNullParameter(action, "action");
            return StateMachine.BaseState.DefaultImpls.transition(bannerState, action);
        }
    }
}
