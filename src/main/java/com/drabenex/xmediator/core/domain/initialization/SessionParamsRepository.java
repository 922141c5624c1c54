/*
 * Holds session-wide settings: init and stats parameters, session id, two retry configurations and
 * the partner list, each read and written through a getter and setter pair.
 */
package com.drabenex.xmediator.core.domain.initialization;

import com.drabenex.xmediator.core.domain.core.RetryLoadConfiguration;
import com.drabenex.xmediator.core.domain.initialization.entities.InitParams;
import com.drabenex.xmediator.core.domain.initialization.entities.Partner;
import com.drabenex.xmediator.core.domain.initialization.entities.PartnerMode;
import com.drabenex.xmediator.core.domain.initialization.entities.StatsParams;

import java.util.ArrayList;
import java.util.List;

public interface SessionParamsRepository {
    InitParams getInitParams();

    void setInitParams(InitParams initParams);

    StatsParams getStatsParams();

    void setStatsParams(StatsParams statsParams);

    String getSessionId();

    void setSessionId(String sessionId);

    RetryLoadConfiguration.Enabled getRetryLoadConfiguration();

    void setRetryLoadConfiguration(RetryLoadConfiguration.Enabled configuration);

    RetryLoadConfiguration.Enabled getFullscreenAdsRetryConfiguration();

    void setFullscreenAdsRetryConfiguration(RetryLoadConfiguration.Enabled configuration);

    List<Partner> getPartners();

    void setPartners(List<Partner> partners);

    /**
     * Derived from getPartners rather than stored; a default body is in DefaultImpls.
     */
    List<Partner> getBiddingPartners();

    public static final class DefaultImpls {
        /**
         * Default body that takes the repository as an argument. It keeps partners whose mode is
         * CLIENT_BIDDING or SERVER_BIDDING, in their original order, and drops MEDIATION and
         * CLIENT_AGGREGATOR ones. It builds a new list on every call, so editing the result leaves
         * the stored partners unchanged.
         */
        public static List<Partner> getBiddingPartners(final SessionParamsRepository repository) {
            List<Partner> biddingPartners = new ArrayList<>();

            for (Partner partner : repository.getPartners()) {
                if (partner.getMode() == PartnerMode.CLIENT_BIDDING || partner.getMode() == PartnerMode.SERVER_BIDDING) {
                    biddingPartners.add(partner);
                }
            }

            return biddingPartners;
        }
    }
}
