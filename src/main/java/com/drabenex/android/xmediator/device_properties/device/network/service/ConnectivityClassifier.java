/*
 * Turns a NetworkInfo snapshot into the map that NetworkTypeKt.mapOf builds for a NetworkType. A
 * null snapshot means UNAVAILABLE, Wi-Fi becomes WIFI, mobile connections are graded by subtype
 * into a generation, and any other connection type becomes MOBILE_UNKNOWN. It holds no state and
 * is reached through the shared INSTANCE, which the legacy network service calls on each
 * connectivity broadcast.
 */
package com.drabenex.android.xmediator.device_properties.device.network.service;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.drabenex.android.xmediator.device_properties.domain.NetworkType;
import com.drabenex.android.xmediator.device_properties.domain.NetworkTypeKt;

import java.util.Map;

public final class ConnectivityClassifier
{
  public static final ConnectivityClassifier INSTANCE = new ConnectivityClassifier();

  public final Map<String, String> getType(NetworkInfo networkInfo)
  {
    // A null NetworkInfo, which getActiveNetworkInfo returns when no network is active, is
    // reported as UNAVAILABLE rather than as an unknown mobile type.
    if (networkInfo == null)
    {
        return NetworkTypeKt.mapOf(NetworkType.UNAVAILABLE);
    } else
    {
      NetworkType networkType;
      switch (networkInfo.getType())
      {
        case ConnectivityManager.TYPE_MOBILE:
            networkType = toNetworkType(networkInfo.getSubtype());
        break;
        case ConnectivityManager.TYPE_WIFI:
            networkType = NetworkType.WIFI;
        break;
        // Other connection types, such as ethernet or Bluetooth tethering, are also reported as
        // MOBILE_UNKNOWN; there is no separate category for them.
        default:
            networkType = NetworkType.MOBILE_UNKNOWN;
      }
        return NetworkTypeKt.mapOf(networkType);
    }
  }

  // Maps a mobile network subtype to its generation
  private NetworkType toNetworkType(int subtype)
  {
      // For example, an HSPA subtype yields MOBILE_3G and an LTE subtype yields MOBILE_4G.
      return switch (subtype) {
        case TelephonyManager.NETWORK_TYPE_GPRS:
        case TelephonyManager.NETWORK_TYPE_EDGE:
        case TelephonyManager.NETWORK_TYPE_CDMA:
        case TelephonyManager.NETWORK_TYPE_EVDO_0:
        case TelephonyManager.NETWORK_TYPE_EVDO_A:
        case TelephonyManager.NETWORK_TYPE_1xRTT:
        case TelephonyManager.NETWORK_TYPE_IDEN:
        case TelephonyManager.NETWORK_TYPE_EVDO_B:
        case TelephonyManager.NETWORK_TYPE_EHRPD:
        case TelephonyManager.NETWORK_TYPE_GSM:
          yield NetworkType.MOBILE_2G;
        case TelephonyManager.NETWORK_TYPE_UMTS:
        case TelephonyManager.NETWORK_TYPE_HSDPA:
        case TelephonyManager.NETWORK_TYPE_HSUPA:
        case TelephonyManager.NETWORK_TYPE_HSPA:
        case TelephonyManager.NETWORK_TYPE_HSPAP:
        case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
          yield NetworkType.MOBILE_3G;
        case TelephonyManager.NETWORK_TYPE_LTE:
          yield NetworkType.MOBILE_4G;
        // IWLAN is cellular service carried over a WLAN, so it is reported as WIFI rather than as
        // a mobile generation.
        case TelephonyManager.NETWORK_TYPE_IWLAN:
          yield NetworkType.WIFI;
        case TelephonyManager.NETWORK_TYPE_NR:
          yield NetworkType.MOBILE_5G;
        // Any subtype code not listed here, including newer ones, lands in MOBILE_UNKNOWN along
        // with NETWORK_TYPE_UNKNOWN.
        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
        default:
          yield NetworkType.MOBILE_UNKNOWN;
      };
  }

  /**
   * Private so INSTANCE is the only instance.
   */
  private ConnectivityClassifier() { }
}
