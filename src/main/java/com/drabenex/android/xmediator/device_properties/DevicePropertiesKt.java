/*
 * Map helpers: toJsonString renders a map as JSON text via org.json, and each retrieve looks a
 * value up by the key's toString.
 */
package com.drabenex.android.xmediator.device_properties;

import com.drabenex.android.xmediator.device_properties.domain.CustomKey;
import com.drabenex.android.xmediator.device_properties.domain.Key;

import java.util.Map;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class DevicePropertiesKt {
   public static final String toJsonString(Map<String, ? extends Object> map) {
      String json = (new JSONObject(map)).toString();
      Intrinsics.checkNotNullExpressionValue(json, "JSONObject(this).toString()");
      return json;
   }

   public static final <T> T retrieve(Map<String, ? extends Object> map, Key key, T defaultValue) {
      // Uses containsKey, so a key stored with a null value yields null rather than defaultValue;
      // the generic cast is unchecked.
      return map.containsKey(key.toString()) ? (T) map.get(key.toString()) : defaultValue;
   }

   public static final <T> T retrieve(Map<String, ? extends Object> map, CustomKey key, T defaultValue) {
      return map.containsKey(key.toString()) ? (T) map.get(key.toString()) : defaultValue;
   }
}
