/*
 * Stand-in for Google Mobile Ads (play-services-ads is not served here): only the members the
 * project calls.
 */
package com.google.android.gms.ads;

public class AdRequest {

    protected AdRequest(AbstractAdRequestBuilder<?> builder) {
    }

    public static class Builder extends AbstractAdRequestBuilder<Builder> {

        public Builder() {
        }

        @Override
        protected Builder self() {
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
