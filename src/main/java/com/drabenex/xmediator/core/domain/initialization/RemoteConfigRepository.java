/*
 * Saves a remote config map with a suspending call, and reads values back by key as the requested
 * class.
 */
package com.drabenex.xmediator.core.domain.initialization;

import java.util.Map;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public interface RemoteConfigRepository {
    Object save(Map<String, ? extends Object> config, Continuation<? super Unit> continuation);

    boolean hasKey(String key);

    <K> K getConfig(String key, Class<K> type);
}
