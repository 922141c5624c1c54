/*
 * Stand-in for Google Mobile Ads (play-services-ads is not served here): only the members the
 * project calls.
 */
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {
    State getInitializationState();

    enum State {
        READY
    }
}
