/*
 * Keeps the debugging suite's state in two StateFlows that observers collect: app details start as
 * null and take whatever setAppDetails pushes, and the initialization status starts as
 * NotInitialized and moves to Success or Failed when setInitializationResult is called. On success
 * the partner list from the init response is first written to the NetworkRepository, so anything
 * reacting to Success can already read the partners. Each setter logs a debug line under the
 * DEBUGGING-SUITE category.
 */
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

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.jvm.internal.Intrinsics;

/**
 * Keeps app details and initialization status as observable state. Each Flow field is the same
 * object as its MutableStateFlow state, exposed under the Flow type.
 */
public final class DebuggingSuiteRepositoryDefault implements DebuggingSuiteRepository {

    /**
     * Receives the partner list on successful initialization.
     */
    private final NetworkRepository networkRepository;

    private final MutableStateFlow<AppDetails> appDetailsState;
    private final Flow<AppDetails> appDetails;
    private final MutableStateFlow<InitializationStatus> initializationStatusState;
    private final Flow<InitializationStatus> initializationStatus;

    public DebuggingSuiteRepositoryDefault(NetworkRepository networkRepository) {
        Intrinsics.checkNotNullParameter(networkRepository, "networkRepository");
        this.networkRepository = networkRepository;
        // Null until setAppDetails runs, so a collector that starts earlier first receives null.
        this.appDetailsState = StateFlowKt.MutableStateFlow(null);
        this.appDetails = this.appDetailsState;
        this.initializationStatusState = StateFlowKt.MutableStateFlow(InitializationStatus.NotInitialized.INSTANCE);
        this.initializationStatus = this.initializationStatusState;
    }

    @Override
    public void setAppDetails(AppDetails appDetails) {
        Intrinsics.checkNotNullParameter(appDetails, "appDetails");
        XMediatorLogger.INSTANCE.debug_brL6HTI(DebuggingSuiteRepositoryDefaultKt.getDebuggingSuite(Category.Companion), SetAppDetailsLog.INSTANCE);
        this.appDetailsState.setValue(appDetails);
    }

    @Override
    public void setInitializationResult(Either<? extends InitResult.Error, InitResponse> either) {
        Intrinsics.checkNotNullParameter(either, "result");
        // Any result that is not Either.Success counts as failure and leaves the saved partners
        // untouched.
        if (either instanceof Either.Success) {
            // Saving comes before the status changes to Success, so observers woken by that change
            // find the partners already stored.
            networkRepository.save(((InitResponse) ((Either.Success) either).getValue()).getPartners());
            this.initializationStatusState.setValue(InitializationStatus.Success.INSTANCE);
        } else {
            // StateFlow skips a value equal to the current one, so a second failure in a row does
            // not notify collectors again.
            this.initializationStatusState.setValue(InitializationStatus.Failed.INSTANCE);
        }
        // Logged after the status update in both branches; the message is passed as a Function0
        // rather than a String.
        XMediatorLogger.INSTANCE.debug_brL6HTI(DebuggingSuiteRepositoryDefaultKt.getDebuggingSuite(Category.Companion), SetInitResultLog.INSTANCE);
    }

    @Override
    public Flow<AppDetails> getAppDetails() {
        return this.appDetails;
    }

    @Override
    public Flow<InitializationStatus> getInitializationStatus() {
        return this.initializationStatus;
    }
}
