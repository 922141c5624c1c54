/*
 * Stand-in for Google Mobile Ads (play-services-ads is not served here): only the members the
 * project calls.
 */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();
    public static final AdSize LEADERBOARD = new AdSize();
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();

    private AdSize() {
    }
}
