/*
 * Suspending store for test-device settings: reads whether this is a test device and whether local
 * logs are enabled, and saves new settings.
 */
package com.drabenex.xmediator.core.domain.tracking;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public interface TestDeviceSettingsRepository {

    Object isTestDevice(Continuation<? super Boolean> continuation);

    Object areLocalLogsEnabled(Continuation<? super Boolean> continuation);

    Object save(TestDeviceSettings testDeviceSettings, Continuation<? super Unit> continuation);
}
