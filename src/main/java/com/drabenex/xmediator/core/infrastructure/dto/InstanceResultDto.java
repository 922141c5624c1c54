package com.drabenex.xmediator.core.infrastructure.dto;

import java.util.Map;

import v4.c_2;

import x6.g_2;
import x6.l_2;

/**
 * Per-instance outcome record. The error and notifyParams may be null, but id and partner may not.
 */
public final class InstanceResultDto {
   @c_2("ecpm")
   private final float ecpm;
   @c_2("error")
   private final String error;
   @c_2("id")
   private final String id;
   @c_2("latency")
   private final long latency;
   @c_2("partner")
   private final String partner;
   @c_2("notify_params")
   private final Map<String, Object> notifyParams;

   public InstanceResultDto(String id, String partner, float ecpm, long latency, String error, Map<String, ? extends Object> notifyParams) {
      l_2.f(id, "id");
      l_2.f(partner, "partner");
      this.id = id;
      this.partner = partner;
      this.ecpm = ecpm;
      this.latency = latency;
      this.error = error;
      this.notifyParams = (Map<String, Object>) notifyParams;
   }

   public InstanceResultDto(String id, String partner, float ecpm, long latency, String error, Map notifyParams, int mask, g_2 marker) {
      // Mask bit 16, for the fifth parameter, sets error to null; the other bits leave their
      // arguments unchanged.
      this(id, partner, ecpm, latency, (mask & 16) != 0 ? null : error, notifyParams);
   }
}
