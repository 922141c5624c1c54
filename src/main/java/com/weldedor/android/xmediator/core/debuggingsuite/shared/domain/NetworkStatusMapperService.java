/*
 * Suspending conversion of partners into network statuses; Java callers pass a continuation and
 * get back either the list or the suspension marker.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.domain;

import com.drabenex.xmediator.core.domain.initialization.entities.Partner;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface NetworkStatusMapperService {

    Object toNetworksStatus(List<Partner> list, Continuation<? super List<? extends NetworkStatus>> $completion);
}
