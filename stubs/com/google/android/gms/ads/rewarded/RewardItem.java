/*
 * Stand-in for Google Mobile Ads (play-services-ads is not served here). The project reads no
 * member of it.
 */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
