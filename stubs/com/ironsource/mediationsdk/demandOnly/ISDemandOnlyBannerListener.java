// Stand-in for the ironSource SDK listener of the same name (see IronSource).
package com.ironsource.mediationsdk.demandOnly;

import com.ironsource.mediationsdk.logger.IronSourceError;

public interface ISDemandOnlyBannerListener {
    void onBannerAdLoaded(String instanceId);

    void onBannerAdLoadFailed(String instanceId, IronSourceError ironSourceError);

    void onBannerAdClicked(String instanceId);

    void onBannerAdShown(String instanceId);

    void onBannerAdLeftApplication(String instanceId);
}
