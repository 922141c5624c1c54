/*
 * Callback contract for load outcomes. A success hands over the load result with a mediation-info
 * map. A failure hands over the error together with the load result. Prebidding results arrive as
 * an array of prebid source results.
 */
package com.drabenex.android.xmediator.unityproxy.listeners;

import com.drabenex.android.xmediator.unityproxy.dto.LoadErrorDto;
import com.drabenex.android.xmediator.unityproxy.dto.LoadResultDto;
import com.drabenex.android.xmediator.unityproxy.dto.PrebidResultDto;

import java.util.Map;

public interface UnityLoadListener {

    void onLoaded(LoadResultDto loadResult, Map<String, ? extends Object> mediationInfo);

    void onFailedToLoad(LoadErrorDto adLoadError, LoadResultDto loadResult);

    void onPrebiddingFinished(PrebidResultDto[] prebidSources);
}
