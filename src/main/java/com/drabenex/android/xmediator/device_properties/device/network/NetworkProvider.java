/*
 * Chooses one network-property implementation by platform level when constructed, then forwards
 * every PropertyProvider call to it unchanged, so initialize, getInfoMap and close all reach the
 * same chosen service.
 */
package com.drabenex.android.xmediator.device_properties.device.network;

import android.app.Application;
import android.os.Build;

import com.drabenex.android.xmediator.device_properties.device.network.service.NetworkProviderService;
import com.drabenex.android.xmediator.device_properties.device.network.service.NetworkProviderServiceLegacy;
import com.drabenex.android.xmediator.device_properties.domain.InfoLevel;
import com.drabenex.android.xmediator.device_properties.domain.PropertyProvider;

import java.util.Map;

public final class NetworkProvider
  implements PropertyProvider
{    private final PropertyProvider service;

  public NetworkProvider()
  {
    PropertyProvider provider;
    // API 24 and above use NetworkProviderService; older devices fall back to the
    // broadcast-listening NetworkProviderServiceLegacy.
    if (Build.VERSION.SDK_INT >= 24)
    {
        provider = new NetworkProviderService();
    } else
    {
        provider = new NetworkProviderServiceLegacy();
    }
      // The choice is fixed for the object's lifetime; nothing switches implementations later.
      service = provider;
  }

  @Override
  public Map<String, Object> getInfoMap(InfoLevel infoLevel)
  {
    return this.service.getInfoMap(infoLevel);
  }

  @Override
  public void initialize(Application application)
  {
    this.service.initialize(application);
  }

  @Override
  public void close()
  {
    this.service.close();
  }
}
