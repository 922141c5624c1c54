/*
 * Keeps process-wide override values for device model and total memory in static fields, reached
 * through the INSTANCE singleton; setters replace them outright, and a null model lets
 * HardwareProvider fall back to Build.MODEL.
 */
package com.drabenex.android.xmediator.device_properties;

public final class DevicePropertiesDebugOverrider {
   private static Long memoryTotal;
   private static String deviceModel;
   public static final DevicePropertiesDebugOverrider INSTANCE = new DevicePropertiesDebugOverrider();

   private DevicePropertiesDebugOverrider() {
   }

   public final String getDeviceModel() {
      return deviceModel;
   }

   public final Long getMemoryTotal() {
      return memoryTotal;
   }

   public final void setDeviceModel(String model) {
      deviceModel = model;
   }

   public final void setMemoryTotal(Long total) {
      memoryTotal = total;
   }
}
