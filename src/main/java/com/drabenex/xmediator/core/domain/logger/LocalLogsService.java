/*
 * Declares two Continuation-taking operations returning Object: one sets up local logs and one
 * later updates them from an InitResponse.
 */
package com.drabenex.xmediator.core.domain.logger;

import com.drabenex.xmediator.core.domain.initialization.entities.InitResponse;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface LocalLogsService {
    Object init(Continuation<? super Unit> continuation);

    Object update(InitResponse initResponse, Continuation<? super Unit> continuation);
}
