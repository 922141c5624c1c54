/*
 * Gson-serialized result of one ad instance attempt: id, partner, eCPM, latency, an optional error
 * code and notify parameters. id and partner are checked for null; error and notifyParams may be
 * null.
 */
package com.drabenex.xmediator.core.infrastructure.dto;

import java.util.Map;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class InstanceResultDto {
   @SerializedName("ecpm")
   private final float ecpm;
   @SerializedName("error")
   private final String error;
   @SerializedName("id")
   private final String id;
   @SerializedName("latency")
   private final long latency;
   @SerializedName("partner")
   private final String partner;
   @SerializedName("notify_params")
   private final Map<String, Object> notifyParams;

   public InstanceResultDto(String id, String partner, float ecpm, long latency, String error, Map<String, ? extends Object> notifyParams) {
      Intrinsics.checkNotNullParameter(id, "id");
      Intrinsics.checkNotNullParameter(partner, "partner");
      this.id = id;
      this.partner = partner;
      this.ecpm = ecpm;
      this.latency = latency;
      this.error = error;
      // The cast only widens the generic type; the stored map is the same reference that was
      // passed in.
      this.notifyParams = (Map<String, Object>) notifyParams;
   }

   public InstanceResultDto(String id, String partner, float ecpm, long latency, String error, Map notifyParams, int mask, DefaultConstructorMarker marker) {
      // Mask bit 16 marks error as omitted and replaces it with null; the other parameters pass
      // through whatever the mask is.
      this(id, partner, ecpm, latency, (mask & 16) != 0 ? null : error, notifyParams);
   }
}
