/*
 * Callback contract for banners that combines the load and show listener callbacks and adds a
 * network impression callback, which receives the instances involved and an extras map.
 */
package com.drabenex.android.xmediator.unityproxy.banner;

import com.drabenex.android.xmediator.unityproxy.dto.InstanceDto;
import com.drabenex.android.xmediator.unityproxy.listeners.UnityLoadListener;
import com.drabenex.android.xmediator.unityproxy.listeners.UnityShowListener;

import java.util.Map;

public interface UnityBannerListener extends UnityLoadListener, UnityShowListener {
    void onNetworkImpression(InstanceDto[] instances, Map<String, ? extends Object> extras);
}
