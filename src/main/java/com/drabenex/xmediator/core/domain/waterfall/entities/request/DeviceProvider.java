/*
 * Supplies the current Device asynchronously, delivering it through the Kotlin continuation passed
 * to get.
 */
package com.drabenex.xmediator.core.domain.waterfall.entities.request;

import com.drabenex.xmediator.core.domain.tracking.Device;

import kotlin.coroutines.Continuation;

public interface DeviceProvider {
    Object get(Continuation<? super Device> continuation);
}
