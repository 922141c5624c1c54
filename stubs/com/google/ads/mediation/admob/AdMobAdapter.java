/*
 * Stand-in for Google Mobile Ads (play-services-ads is not served here): the project only names
 * this class as the key of the AdMob network-extras bundle.
 */
package com.google.ads.mediation.admob;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

public final class AdMobAdapter implements MediationExtrasReceiver {
}
