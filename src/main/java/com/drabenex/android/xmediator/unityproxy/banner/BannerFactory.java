/*
 * Zero-argument function object that builds a new Banner on every invoke; BannerProxy uses its
 * shared INSTANCE to create banners.
 */
package com.drabenex.android.xmediator.unityproxy.banner;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class BannerFactory extends Lambda<Banner> implements Function0<Banner> {
    public static final BannerFactory INSTANCE = new BannerFactory();

    BannerFactory() {
        super(0);
    }

    @Override
    public final Banner invoke() {
        return new Banner();
    }
}
