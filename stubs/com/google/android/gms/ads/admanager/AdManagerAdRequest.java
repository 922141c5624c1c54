/*
 * Stand-in for Google Mobile Ads (play-services-ads is not served here): only the members the
 * project calls.
 */
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.AbstractAdRequestBuilder;
import com.google.android.gms.ads.AdRequest;

public final class AdManagerAdRequest extends AdRequest {

    private AdManagerAdRequest(Builder builder) {
        super(builder);
    }

    public static final class Builder extends AbstractAdRequestBuilder<Builder> {

        public Builder() {
        }

        @Override
        protected Builder self() {
            return this;
        }

        public AdManagerAdRequest build() {
            return new AdManagerAdRequest(this);
        }
    }
}
