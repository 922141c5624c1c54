/*
 * Helpers for BannerAdapterWrapper: notifyListener turns a ShowAction back into the matching
 * AdapterShowListener call, and drainActions empties the buffer while returning its contents.
 */
package com.drabenex.xmediator.core.domain.banner.states;

import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener;

import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

public final class BannerAdapterWrapperKt {
    static final void notifyListener(AdapterShowListener adapterShowListener, ShowAction showAction) {
        // FailedToShow is matched by type because each instance carries its own error. The rest
        // are compared with the singleton instances, and an unmatched action calls nothing.
        if (Intrinsics.areEqual(showAction, ShowAction.Impression.INSTANCE)) {
            adapterShowListener.onNetworkImpression();
            return;
        }
        if (showAction instanceof ShowAction.FailedToShow) {
            adapterShowListener.onFailedToShow(((ShowAction.FailedToShow) showAction).getAdapterShowError());
            return;
        }
        if (Intrinsics.areEqual(showAction, ShowAction.Showed.INSTANCE)) {
            adapterShowListener.onShowed();
        } else if (Intrinsics.areEqual(showAction, ShowAction.Clicked.INSTANCE)) {
            adapterShowListener.onClicked();
        } else if (Intrinsics.areEqual(showAction, ShowAction.Dismissed.INSTANCE)) {
            adapterShowListener.onDismissed();
        }
    }

    static final <E> List<E> drainActions(List<E> list) {
        // Copying before the clear gives the caller a list that later additions to the buffer
        // cannot change.
        List<E> cc = CollectionsKt.toList(list);
        list.clear();
        return cc;
    }
}
