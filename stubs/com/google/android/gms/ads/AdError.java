/*
 * Stand-in for Google Mobile Ads (play-services-ads is not served here): only the members the
 * project calls.
 */
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;
    private final String domain;
    private final AdError cause;

    public AdError(int code, String message, String domain, AdError cause) {
        this.code = code;
        this.message = message;
        this.domain = domain;
        this.cause = cause;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDomain() {
        return domain;
    }

    /** Null when there is no underlying error. */
    public AdError getCause() {
        return cause;
    }
}
