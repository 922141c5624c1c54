/*
 * Carries banner viewability settings read by Gson and turns them into a ViewabilityConfiguration.
 * Only the minimum view time is a primitive. Every other setting is nullable, and
 * toViewabilityConfig supplies a default for any that is missing.
 */
package com.drabenex.xmediator.core.infrastructure.dto;

import com.drabenex.xmediator.core.domain.banner.ViewabilityConfiguration;
import com.drabenex.xmediator.core.domain.banner.VisibleArea;

import com.google.gson.annotations.SerializedName;

public final class ViewabilityAdapterConfigDto {

    /**
     * Primitive, so it can never be null, and it also serves as the fallback for
     * viewErrorThreshold.
     */
    @SerializedName("min_view_time")
    private final long time;

    @SerializedName("interval")
    private final Long interval;

    @SerializedName("min_view_perc")
    private final Float minVisiblePercentage;

    @SerializedName("min_view_points")
    private final Long minVisiblePoints;

    @SerializedName("use_network_callback")
    private final Boolean useNetworkCallback;

    @SerializedName("view_error_threshold")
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

    public final ViewabilityConfiguration toViewabilityConfig() {
        // Missing values are filled in here: interval takes the default configuration's interval,
        // useNetworkCallback becomes false, and viewErrorThreshold becomes time. For example, time
        // 1000 with no threshold yields a threshold of 1000. Points and percentage go to
        // VisibleArea.Companion.from even when null.
        ViewabilityConfiguration viewabilityConfiguration = new ViewabilityConfiguration(this.time, (this.interval == null ? ViewabilityConfiguration.Companion.getDefault().getInterval() : this.interval.longValue()), VisibleArea.Companion.from(this.minVisiblePoints, this.minVisiblePercentage), (this.useNetworkCallback == null ? false : this.useNetworkCallback.booleanValue()), (this.viewErrorThreshold == null ? this.time : this.viewErrorThreshold.longValue()));
        return viewabilityConfiguration;
    }
}
