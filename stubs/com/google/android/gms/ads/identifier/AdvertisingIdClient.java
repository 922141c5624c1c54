/*
 * Stand-in for Google Play services' advertising-id client (play-services-ads-identifier is not
 * served here): only the members the project calls. It answers Google's documented example id,
 * with ad tracking not limited.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;

public final class AdvertisingIdClient {
    private AdvertisingIdClient() {
    }

    public static Info getAdvertisingIdInfo(Context context) {
        return new Info("38400000-8cf0-11bd-b23e-10b96e40000d", false);
    }

    public static final class Info {
        private final String id;
        private final boolean limitAdTrackingEnabled;

        public Info(String id, boolean limitAdTrackingEnabled) {
            this.id = id;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTrackingEnabled;
        }
    }
}
