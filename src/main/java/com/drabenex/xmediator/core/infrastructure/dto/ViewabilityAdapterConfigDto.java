package com.drabenex.xmediator.core.infrastructure.dto;

import com.drabenex.xmediator.core.domain.banner.ViewabilityConfiguration;
import com.drabenex.xmediator.core.domain.banner.VisibleArea;

import v4.c_2;

/**
 * time is the one primitive field, so it is always present. Every other setting is nullable and
 * gets a default in toViewabilityConfig.
 */
public final class ViewabilityAdapterConfigDto {

    @c_2("min_view_time")
    private final long time;

    @c_2("interval")
    private final Long interval;

    @c_2("min_view_perc")
    private final Float minVisiblePercentage;

    @c_2("min_view_points")
    private final Long minVisiblePoints;

    @c_2("use_network_callback")
    private final Boolean useNetworkCallback;

    @c_2("view_error_threshold")
    private final Long viewErrorThreshold;

    public ViewabilityAdapterConfigDto(long time, Long interval, Float minVisiblePercentage, Long minVisiblePoints, Boolean useNetworkCallback, Long viewErrorThreshold) {
        this.time = time;
        this.interval = interval;
        this.minVisiblePercentage = minVisiblePercentage;
        this.minVisiblePoints = minVisiblePoints;
        this.useNetworkCallback = useNetworkCallback;
        this.viewErrorThreshold = viewErrorThreshold;
    }

    public final Long getInterval() {
        return this.interval;
    }

    public final Float getMinVisiblePercentage() {
        return this.minVisiblePercentage;
    }

    public final Long getMinVisiblePoints() {
        return this.minVisiblePoints;
    }

    public final long getTime() {
        return this.time;
    }

    public final Boolean getUseNetworkCallback() {
        return this.useNetworkCallback;
    }

    public final Long getViewErrorThreshold() {
        return this.viewErrorThreshold;
    }

    /**
     * Defaults are the interval from ViewabilityConfiguration's default, false for
     * useNetworkCallback, and time for viewErrorThreshold. For time 1000 with no threshold, the
     * threshold is 1000. minVisiblePoints and minVisiblePercentage go to VisibleArea.from even
     * when null.
     */
    public final ViewabilityConfiguration toViewabilityConfig() {
        ViewabilityConfiguration viewabilityConfiguration = new ViewabilityConfiguration(this.time, (this.interval == null ? ViewabilityConfiguration.Companion.getDefault().getInterval() : this.interval.longValue()), VisibleArea.Companion.from(this.minVisiblePoints, this.minVisiblePercentage), (this.useNetworkCallback == null ? false : this.useNetworkCallback.booleanValue()), (this.viewErrorThreshold == null ? this.time : this.viewErrorThreshold.longValue()));
        return viewabilityConfiguration;
    }
}
