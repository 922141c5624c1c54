/*
 * Integer conversions to megabytes; division truncates, so 1,572,864 bytes gives 1.
 */
package com.drabenex.android.xmediator.device_properties.device.memory;

public final class MemoryProviderKt {

  public static final long bytesToMB(long bytes) {
    return bytes / 1048576;
  }

  public static final long kBytesToMB(long kBytes) {
    return kBytes / 1024;
  }
}
