/*
 * Process-wide holder for session parameters: the session id, init timing values, stats values,
 * the partner list and the retry settings for banner and fullscreen ads. All state lives in static
 * fields, so every user of INSTANCE shares one copy, and values persist until they are overwritten
 * or the process ends. Each setter rejects null by throwing and replaces the stored value
 * outright. Each getter returns what was last set, or the default assigned at class load.
 */
package com.drabenex.xmediator.core.infrastructure.repositories;

import com.drabenex.xmediator.core.domain.core.RetryLoadConfiguration;
import com.drabenex.xmediator.core.domain.initialization.SessionParamsRepository;
import com.drabenex.xmediator.core.domain.initialization.entities.InitParams;
import com.drabenex.xmediator.core.domain.initialization.entities.Partner;
import com.drabenex.xmediator.core.domain.initialization.entities.StatsParams;

import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

public final class SessionParamsRepositoryDefault implements SessionParamsRepository {
    /**
     * Sole instance, since the constructor is private. The fields are static, so the instance
     * itself carries no state.
     */
    public static final SessionParamsRepositoryDefault INSTANCE = new SessionParamsRepositoryDefault();
    /**
     * Empty until setSessionId runs, so readers can get an empty id before then.
     */
    private static String sessionId = "";
    /**
     * The three timing values here are defaults that stay in use until setInitParams replaces
     * them.
     */
    private static InitParams initParams = new InitParams(5000L, 5000L, 10000L);
    /**
     * Default values that are used until setStatsParams replaces them.
     */
    private static StatsParams statsParams = new StatsParams(24, 168);
    /**
     * Empty until setPartners runs, which also leaves getBiddingPartners working from an empty
     * list before then.
     */
    private static List<Partner> partners = CollectionsKt.emptyList();
    /**
     * Left unassigned here and filled in by the static block below.
     */
    private static RetryLoadConfiguration.Enabled retryLoadConfiguration;
    private static RetryLoadConfiguration.Enabled fullscreenAdsRetryConfiguration;

    static {
        RetryLoadConfiguration.Companion companion = RetryLoadConfiguration.Companion;
        retryLoadConfiguration = companion.bannerDefault();
        fullscreenAdsRetryConfiguration = companion.fullscreenAdsDefault();
    }

    private SessionParamsRepositoryDefault() {
    }

    @Override // com.drabenex.xmediator.core.domain.initialization.SessionParamsRepository
    public void setFullscreenAdsRetryConfiguration(RetryLoadConfiguration.Enabled enabled) {
        // The null check throws on a null argument, so no setter can clear a value to null.
        Intrinsics.checkNotNullParameter(enabled, "<set-?>");
        fullscreenAdsRetryConfiguration = enabled;
    }

    @Override // com.drabenex.xmediator.core.domain.initialization.SessionParamsRepository
    public void setInitParams(InitParams initParams2) {
        Intrinsics.checkNotNullParameter(initParams2, "<set-?>");
        initParams = initParams2;
    }

    @Override // com.drabenex.xmediator.core.domain.initialization.SessionParamsRepository
    public void setPartners(List<Partner> list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        partners = list;
    }

    @Override // com.drabenex.xmediator.core.domain.initialization.SessionParamsRepository
    public void setRetryLoadConfiguration(RetryLoadConfiguration.Enabled enabled) {
        Intrinsics.checkNotNullParameter(enabled, "<set-?>");
        retryLoadConfiguration = enabled;
    }

    @Override // com.drabenex.xmediator.core.domain.initialization.SessionParamsRepository
    public void setSessionId(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        // Replaces the id for every holder of this repository at once, because the field is
        // static.
        sessionId = value;
    }

    @Override // com.drabenex.xmediator.core.domain.initialization.SessionParamsRepository
    public void setStatsParams(StatsParams statsParams2) {
        Intrinsics.checkNotNullParameter(statsParams2, "<set-?>");
        statsParams = statsParams2;
    }

    @Override // com.drabenex.xmediator.core.domain.initialization.SessionParamsRepository
    public List<Partner> getBiddingPartners() {
        // Delegates to the interface's default implementation, passing this repository as the
        // receiver; no bidding list is stored separately.
        return SessionParamsRepository.DefaultImpls.getBiddingPartners(this);
    }

    @Override // com.drabenex.xmediator.core.domain.initialization.SessionParamsRepository
    public RetryLoadConfiguration.Enabled getFullscreenAdsRetryConfiguration() {
        return fullscreenAdsRetryConfiguration;
    }

    @Override // com.drabenex.xmediator.core.domain.initialization.SessionParamsRepository
    public InitParams getInitParams() {
        return initParams;
    }

    @Override // com.drabenex.xmediator.core.domain.initialization.SessionParamsRepository
    public List<Partner> getPartners() {
        // Returns the list that was last passed to setPartners, by reference and not as a copy.
        return partners;
    }

    @Override // com.drabenex.xmediator.core.domain.initialization.SessionParamsRepository
    public RetryLoadConfiguration.Enabled getRetryLoadConfiguration() {
        // This is the banner default until setRetryLoadConfiguration runs; the fullscreen setting
        // is kept separately.
        return retryLoadConfiguration;
    }

    @Override // com.drabenex.xmediator.core.domain.initialization.SessionParamsRepository
    public String getSessionId() {
        return sessionId;
    }

    @Override // com.drabenex.xmediator.core.domain.initialization.SessionParamsRepository
    public StatsParams getStatsParams() {
        return statsParams;
    }
}
