/*
 * Contract for a logger whose log call suspends through a Continuation, and which holds a settable
 * app key and metadata string.
 */
package com.drabenex.xmediator.core.domain.papertrail;

import com.drabenex.xmediator.core.utils.logging.Level;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public interface RemoteLogger {
    String getAppKey();

    String getMetadata();

    Object log(String message, Level level, String tag, Continuation<? super Unit> continuation);

    void setAppKey(String appKey);

    void setMetadata(String metadata);
}
