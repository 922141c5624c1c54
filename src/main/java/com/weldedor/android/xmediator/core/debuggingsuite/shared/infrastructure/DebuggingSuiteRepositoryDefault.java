package com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure;

import com.drabenex.xmediator.core.api.entities.InitResult;
import com.drabenex.xmediator.core.domain.core.AppDetails;
import com.drabenex.xmediator.core.domain.core.Either;
import com.drabenex.xmediator.core.domain.initialization.entities.InitResponse;
import com.drabenex.xmediator.core.utils.logging.Category;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;
import com.weldedor.android.xmediator.core.debuggingsuite.report.domain.NetworkRepository;
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.DebuggingSuiteRepository;
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.InitializationStatus;

import l7.f_2;
import l7.l0_2;
import l7.w_2;

import x6.l_2;

/**
 * Keeps app details and initialization status as observable state. Each f_2 field is the same
 * object as its w_2 state, exposed under the f_2 type.
 */
public final class DebuggingSuiteRepositoryDefault implements DebuggingSuiteRepository {

    private final NetworkRepository networkRepository;

    private final w_2<AppDetails> appDetailsState;
    private final f_2<AppDetails> appDetails;
    private final w_2<InitializationStatus> initializationStatusState;
    private final f_2<InitializationStatus> initializationStatus;

    public DebuggingSuiteRepositoryDefault(NetworkRepository networkRepository) {
        l_2.f(networkRepository, "networkRepository");
        this.networkRepository = networkRepository;
        // App details are null until setAppDetails is called.
        this.appDetailsState = l0_2.a(null);
        this.appDetails = this.appDetailsState;
        // Status reads NotInitialized until setInitializationResult runs.
        this.initializationStatusState = l0_2.a(InitializationStatus.NotInitialized.INSTANCE);
        this.initializationStatus = this.initializationStatusState;
    }

    @Override
    public void setAppDetails(AppDetails appDetails) {
        l_2.f(appDetails, "appDetails");
        XMediatorLogger.INSTANCE.debug_brL6HTI(DebuggingSuiteRepositoryDefaultKt.getDebuggingSuite(Category.Companion), SetAppDetailsLog.INSTANCE);
        this.appDetailsState.setValue(appDetails);
    }

    @Override
    public void setInitializationResult(Either<? extends InitResult.Error, InitResponse> either) {
        l_2.f(either, "result");
        // Any result that is not Success counts as Failed, and the stored partners are left as
        // they were.
        if (either instanceof Either.Success) {
            // Partners are saved before the status changes, so an observer reacting to Success
            // finds the new list.
            networkRepository.save(((InitResponse) ((Either.Success) either).getValue()).getPartners());
            this.initializationStatusState.setValue(InitializationStatus.Success.INSTANCE);
        } else {
            this.initializationStatusState.setValue(InitializationStatus.Failed.INSTANCE);
        }
        // Logged after the state change, for both outcomes.
        XMediatorLogger.INSTANCE.debug_brL6HTI(DebuggingSuiteRepositoryDefaultKt.getDebuggingSuite(Category.Companion), SetInitResultLog.INSTANCE);
    }

    @Override
    public f_2<AppDetails> getAppDetails() {
        return this.appDetails;
    }

    @Override
    public f_2<InitializationStatus> getInitializationStatus() {
        return this.initializationStatus;
    }
}
