/*
 * Tracks connectivity on older platforms by listening for the connectivity-change broadcast and
 * caching the classified result. The NetworkReceiver writes the static legacyConnectionType
 * through Companion, and getInfoMap returns that cached map and ignores the info level. Until the
 * first broadcast arrives, the cached value stays UNAVAILABLE. Because the value is static, every
 * instance reads and overwrites the same map, even though each instance registers its own
 * receiver.
 */
package com.drabenex.android.xmediator.device_properties.device.network.service;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.drabenex.android.xmediator.device_properties.domain.InfoLevel;
import com.drabenex.android.xmediator.device_properties.domain.NetworkType;
import com.drabenex.android.xmediator.device_properties.domain.NetworkTypeKt;
import com.drabenex.android.xmediator.device_properties.domain.PropertyProvider;

import java.util.Map;

public final class NetworkProviderServiceLegacy
  implements PropertyProvider
{    private final NetworkReceiver receiver = new NetworkProviderServiceLegacy.NetworkReceiver();
    public static final Companion Companion = new NetworkProviderServiceLegacy.Companion();
    private static Map<String, String> legacyConnectionType = NetworkTypeKt.mapOf(NetworkType.UNAVAILABLE);
    private Application application;

  @Override
  public Map<String, Object> getInfoMap(InfoLevel infoLevel)
  {
    // The raw cast hands out the String-valued map as Map<String, Object>; the cached map itself
    // is returned with no copy.
    return (Map) legacyConnectionType;
  }

  @Override
  public void initialize(Application application)
  {
    this.application = application;
    // The action string is the one ConnectivityManager.CONNECTIVITY_ACTION names; the receiver
    // stays registered on the Application until close.
    application.registerReceiver(this.receiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
  }

  @Override
  public void close()
  {
    // Any exception is ignored, including one from calling close before initialize, when
    // application is still null, or from unregistering twice.
    try
    {
      Context context = this.application;
      context.unregisterReceiver(this.receiver);
    }
    catch (Exception e)
    {
    }

  }

  public static final class Companion
  {
    private Companion()
    {
    }

    public final Map<String, String> getLegacyConnectionType() {
        return legacyConnectionType;
    }

    public final void setLegacyConnectionType(Map<String, String> value) {
      NetworkProviderServiceLegacy.legacyConnectionType = value;
    }

  }

  public static final class NetworkReceiver extends BroadcastReceiver
  {
    @Override
    public void onReceive(Context context, Intent intent)
    {
      // "connectivity" is the Context.CONNECTIVITY_SERVICE name; the instanceof check also turns a
      // null result into null, so no update happens.
      Object service = context.getSystemService("connectivity");

      ConnectivityManager connectivityManager = service instanceof ConnectivityManager ? (ConnectivityManager) service : null;
      if (connectivityManager != null)
      {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // The active network is re-read on each broadcast rather than taken from the intent
        // extras, so the cache reflects the state at delivery time.
        NetworkProviderServiceLegacy.Companion.setLegacyConnectionType(ConnectivityClassifier.INSTANCE.getType(networkInfo));
      }
    }
  }
}
