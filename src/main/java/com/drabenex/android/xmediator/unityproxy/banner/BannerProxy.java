/*
 * Keeps a static registry of Banner objects keyed by random UUID strings, so callers refer to a
 * banner only by an opaque id. Each create overload builds a Banner through the shared factory,
 * passes every argument on to it, stores it and returns the new id. Every other method looks the
 * id up and forwards the call, doing nothing for ids that are unknown or already destroyed. The
 * map is a single static LinkedHashMap shared by all calls.
 */
package com.drabenex.android.xmediator.unityproxy.banner;

import android.app.Activity;

import com.drabenex.android.xmediator.unityproxy.dto.CustomPropertiesDto;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import kotlin.jvm.functions.Function0;

public final class BannerProxy {
    public static final BannerProxy INSTANCE = new BannerProxy();
    /**
     * Each create gets its Banner from this function, which returns a fresh instance each time.
     */
    private static final Function0<Banner> createBanner = BannerFactory.INSTANCE;
    // Banners by the instance id handed out to the caller
    private static final Map<String, Banner> banners = new LinkedHashMap<>();

    public static final String create(Activity activity, String placementId, int width, int height, boolean enabled,
            boolean visible, UnityBannerListener listener) {
        Banner banner = createBanner.invoke();
        // The banner is configured before it is registered, so if this call throws, no id is
        // stored or returned.
        banner.create(activity, placementId, width, height, enabled, visible, listener);
        // A random UUID gives each call its own id, so two banners on the same placement stay
        // separate entries.
        String instanceId = UUID.randomUUID().toString();
        banners.put(instanceId, banner);
        return instanceId;
    }

    public static final String create(Activity activity, String placementId, int width, int height, int alignment,
            boolean enabled, boolean visible, UnityBannerListener listener) {
        Banner banner = createBanner.invoke();
        banner.create(activity, placementId, width, height, alignment, enabled, visible, listener);
        String instanceId = UUID.randomUUID().toString();
        banners.put(instanceId, banner);
        return instanceId;
    }

    public static final void load(String instanceId, CustomPropertiesDto customPropertiesDto) {
        // An unknown id yields null from the map, and the call then does nothing.
        Banner banner = banners.get(instanceId);
        if (banner != null) {
            banner.load(customPropertiesDto);
        }
    }

    public static final void show(String instanceId) {
        Banner banner = banners.get(instanceId);
        if (banner != null) {
            banner.show();
        }
    }

    public static final void show(String instanceId, int alignment) {
        Banner banner = banners.get(instanceId);
        if (banner != null) {
            banner.show(alignment);
        }
    }

    public static final void show(String instanceId, int x, int y) {
        Banner banner = banners.get(instanceId);
        if (banner != null) {
            banner.show(x, y);
        }
    }

    public static final void setPosition(String instanceId, int x, int y) {
        Banner banner = banners.get(instanceId);
        if (banner != null) {
            banner.setPosition(x, y);
        }
    }

    public static final void hide(String instanceId) {
        Banner banner = banners.get(instanceId);
        if (banner != null) {
            banner.hide();
        }
    }

    public static final void destroy(String instanceId) {
        // The entry is removed before destroy runs, so later calls with this id do nothing and a
        // second destroy is a no-op.
        Banner banner = banners.remove(instanceId);
        if (banner != null) {
            banner.destroy();
        }
    }

    private BannerProxy() {
    }
}
