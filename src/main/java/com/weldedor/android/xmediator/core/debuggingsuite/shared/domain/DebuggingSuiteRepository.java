package com.weldedor.android.xmediator.core.debuggingsuite.shared.domain;

import com.drabenex.xmediator.core.api.entities.InitResult;
import com.drabenex.xmediator.core.domain.core.AppDetails;
import com.drabenex.xmediator.core.domain.core.Either;
import com.drabenex.xmediator.core.domain.initialization.entities.InitResponse;

import l7.f_2;

public interface DebuggingSuiteRepository {

    void setAppDetails(AppDetails appDetails);
    /**
     * Records the outcome of SDK initialization; the default implementation also stores partners
     * on success and derives the status.
     */
    void setInitializationResult(Either<? extends InitResult.Error, InitResponse> either);

    f_2<AppDetails> getAppDetails();

    f_2<InitializationStatus> getInitializationStatus();
}
