/*
 * Central state for the debugging suite: writers push app details and the initialization outcome,
 * either an InitResult.Error or an InitResponse, and readers observe both as flows, the outcome
 * surfacing as an InitializationStatus.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.domain;

import com.drabenex.xmediator.core.api.entities.InitResult;
import com.drabenex.xmediator.core.domain.core.AppDetails;
import com.drabenex.xmediator.core.domain.core.Either;
import com.drabenex.xmediator.core.domain.initialization.entities.InitResponse;

import kotlinx.coroutines.flow.Flow;

public interface DebuggingSuiteRepository {

    void setAppDetails(AppDetails appDetails);
    void setInitializationResult(Either<? extends InitResult.Error, InitResponse> either);

    Flow<AppDetails> getAppDetails();

    Flow<InitializationStatus> getInitializationStatus();
}
