/*
 * Stand-in for Google Mobile Ads (play-services-ads is not served here).
 */
package com.google.android.gms.ads;

public interface OnAdInspectorClosedListener {
    /** The error is null when the inspector closed normally. */
    void onAdInspectorClosed(AdInspectorError error);
}
