/*
 * Suspend-style contract that takes a Device and yields a Device, delivered through a coroutine
 * continuation.
 */
package com.drabenex.xmediator.core.domain.consent;

import com.drabenex.xmediator.core.domain.tracking.Device;

import kotlin.coroutines.Continuation;

public interface ChildDirectedClearProcessor {
    Object clearDevice(Device device, Continuation<? super Device> continuation);
}
