/*
 * Supplies an identifier string through a suspending call.
 */
package com.drabenex.xmediator.core.domain.tracking;

import kotlin.coroutines.Continuation;

public interface XIfaProvider {

    Object provide(Continuation<? super String> continuation);
}
