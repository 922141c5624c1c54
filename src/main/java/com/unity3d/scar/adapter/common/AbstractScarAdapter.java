package com.unity3d.scar.adapter.common;

import android.app.Activity;
import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base adapter providing the default {@link f_2} implementation.
 */
public abstract class AbstractScarAdapter implements f_2 {
    /**
     * Adapter used for ad operations
     */
    protected k5.c_2 adapter;
    /**
     * Error handler for failed request operations
     */
    protected d_2<l_2> errorHandler;
    /**
     * Map of ad placements to {@link j5.a_2}
     */
    protected Map<String, j5.a_2> adsByPlacement = new ConcurrentHashMap<>();
    /**
     * Current {@link j5.a_2} to show
     */
    protected j5.a_2 currentAd;

    public AbstractScarAdapter(d_2<l_2> errorHandler) {
        this.errorHandler = errorHandler;
    }

    @Override
    public void e(final Activity activity, String adString, String placementId) {
        // A placement with no stored ad is reported through errorHandler and nothing is shown;
        // currentAd keeps its previous value.
        j5.a_2 requestedAd = adsByPlacement.get(placementId);
        // Was ad found?
        if (requestedAd == null) {
            // Ad was not found
            l_2 error = b_2.f(placementId, adString, "Could not find ad for placement '" + placementId + "'.");
            errorHandler.handleError(error);
            return;
        }
        // Show ad for given placement
        currentAd = requestedAd;
        k_2.a(new Runnable() {
            @Override
            public void run() {
                currentAd.show(activity);
            }
        });
    }

    @Override
    public void a(Context context, String[] gameIds, String[] placementIds, k5.b_2 listener) {
        // This class never assigns adapter, so a subclass must set it before a or b is called.
        adapter.a(context, gameIds, placementIds, listener);
    }

    @Override
    public void b(Context context, k5.b_2 listener) {
        adapter.b(context, listener);
    }
}
