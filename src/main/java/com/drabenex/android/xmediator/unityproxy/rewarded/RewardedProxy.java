/*
 * Keeps a static registry of Rewarded objects under random UUID string ids. create builds one
 * through the shared factory, configures it, stores it, and returns the id. load and show forward
 * to the stored instance and silently ignore unknown ids. destroy removes the entry and then
 * destroys the instance.
 */
package com.drabenex.android.xmediator.unityproxy.rewarded;

import android.app.Activity;

import com.drabenex.android.xmediator.unityproxy.dto.CustomPropertiesDto;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import kotlin.jvm.functions.Function0;

public final class RewardedProxy {
    public static final RewardedProxy INSTANCE = new RewardedProxy();

    private static final Function0<Rewarded> createRewarded = RewardedFactory.INSTANCE;

    private static final Map<String, Rewarded> rewardeds = new LinkedHashMap<>();

    public static final String create(
        Activity activity,
        String placementId,
        boolean adaptiveBanner,
        boolean testMode,
        UnityRewardedListener listener
    ) {
        // The random UUID keeps ids unique, so put never overwrites an existing rewarded instance.
        String instanceId = UUID.randomUUID().toString();
        Rewarded rewarded = createRewarded.invoke();
        rewarded.create(
            activity,
            placementId,
            adaptiveBanner,
            testMode,
            listener
        );
        // Stored only once rewarded.create returns; an exception there leaves the map unchanged.
        rewardeds.put(instanceId, rewarded);
        return instanceId;
    }

    public static final void destroy(String instanceId) {
        // Removing first means a repeated destroy finds null and skips the second destroy call.
        Rewarded rewarded = rewardeds.remove(instanceId);
        if (rewarded != null) {
            rewarded.destroy();
        }
    }

    public static final void load(String instanceId, CustomPropertiesDto customProperties) {
        Rewarded rewarded = rewardeds.get(instanceId);
        if (rewarded != null) {
            rewarded.load(customProperties);
        }
    }

    public static final void show(String instanceId, Activity activity) {
        Rewarded rewarded = rewardeds.get(instanceId);
        if (rewarded != null) {
            rewarded.show(activity);
        }
    }

    private RewardedProxy() {}
}
