// Stand-in for the Unity Ads SDK enum of the same name (see BannerView).
package com.unity3d.services.banners;

public enum BannerErrorCode {
    UNKNOWN,
    NATIVE_ERROR,
    WEBVIEW_ERROR,
    NO_FILL
}
