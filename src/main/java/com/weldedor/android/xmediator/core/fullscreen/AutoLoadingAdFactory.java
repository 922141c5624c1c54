/*
 * Builds one self-reloading fullscreen ad per placement, each with its own retry machinery. create
 * makes a fresh coroutine scope on the main dispatcher and reads the fullscreen retry
 * configuration from the session-params singleton. It wraps that scope in a visibility-aware timer
 * and combines the two into a RetryLoad. It hands that to the new ad along with the shared wrapper
 * factory and eCPM service. Nothing is loaded here; the caller has to call load on the returned
 * ad.
 */
package com.weldedor.android.xmediator.core.fullscreen;

import com.drabenex.xmediator.core.domain.core.AppVisibilityAwareTimer;
import com.drabenex.xmediator.core.domain.banner.AppVisibilityState;
import com.drabenex.xmediator.core.domain.core.RetryLoad;
import com.drabenex.xmediator.core.domain.core.RetryLoadConfiguration;
import com.drabenex.xmediator.core.infrastructure.repositories.SessionParamsRepositoryDefault;
import com.drabenex.xmediator.core.utils.HelperMethodsKt;
import com.weldedor.android.xmediator.core.domain.context.NotifiedEcpmService;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.SupervisorKt;

import java.util.UUID;

public final class AutoLoadingAdFactory<T> {
    private final FullscreenWrapperFactory<T> fullscreenWrapperFactory;
    private final NotifiedEcpmService notifiedEcpmService;

    public AutoLoadingAdFactory(
        FullscreenWrapperFactory<T> fullscreenWrapperFactory,
        NotifiedEcpmService notifiedEcpmService
    ) {
        this.fullscreenWrapperFactory = fullscreenWrapperFactory;
        this.notifiedEcpmService = notifiedEcpmService;
    }

    public final AutoLoadingFullscreen<T> create(String placementId) {
        // With a supervisor job, a failed child coroutine does not cancel the scope or the other
        // children, so one failed retry leaves later retries schedulable.
        CoroutineScope scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getMain()));
        FullscreenWrapperFactory<T> wrapperFactory = fullscreenWrapperFactory;
        RetryLoadConfiguration.Enabled retryLoadConfiguration = SessionParamsRepositoryDefault.INSTANCE.getFullscreenAdsRetryConfiguration();

        // Each ad gets its own timer, so retry timing for one placement is independent of the
        // others; a shortened random UUID gives each timer a distinct tag.
        AppVisibilityAwareTimer timer = new AppVisibilityAwareTimer(
            scope,
            200L,
            "autoload-retry",
            HelperMethodsKt.short_(UUID.randomUUID()),
            new AppVisibilityState()
        );

        RetryLoad retry = new RetryLoad(retryLoadConfiguration, timer);

        return new AutoLoadingFullscreen<>(wrapperFactory, placementId, retry, notifiedEcpmService);
    }
}
