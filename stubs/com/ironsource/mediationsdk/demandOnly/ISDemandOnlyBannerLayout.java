// Stand-in for the ironSource SDK demand-only banner view (see IronSource). A loaded banner is
// reported as loaded, then shown; a click on the view reaches the listener as onBannerAdClicked.
package com.ironsource.mediationsdk.demandOnly;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.logger.IronSourceError;

public class ISDemandOnlyBannerLayout extends FrameLayout {

    private volatile ISDemandOnlyBannerListener listener;
    private String instanceId;

    public ISDemandOnlyBannerLayout(Activity activity, ISBannerSize size) {
        super(activity);
        // The size is in dp, like the real layout's.
        float density = activity.getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (size.getWidth() * density));
        setMinimumHeight((int) (size.getHeight() * density));
    }

    public void setBannerDemandOnlyListener(ISDemandOnlyBannerListener listener) {
        this.listener = listener;
    }

    public void removeBannerListener() {
        listener = null;
    }

    /** Called by the stand-in IronSource when a load of this layout completes. */
    public void notifyLoaded(String instanceId) {
        this.instanceId = instanceId;
        ISDemandOnlyBannerListener current = listener;
        if (current != null) {
            current.onBannerAdLoaded(instanceId);
            current.onBannerAdShown(instanceId);
        }
    }

    /** Called by the stand-in IronSource when a load of this layout fails. */
    public void notifyLoadFailed(String instanceId, IronSourceError error) {
        ISDemandOnlyBannerListener current = listener;
        if (current != null) {
            current.onBannerAdLoadFailed(instanceId, error);
        }
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        ISDemandOnlyBannerListener current = listener;
        if (current != null && instanceId != null) {
            current.onBannerAdClicked(instanceId);
        }
        return handled;
    }
}
