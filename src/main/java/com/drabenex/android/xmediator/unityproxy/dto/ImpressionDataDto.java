/*
 * Immutable snapshot of one impression's figures. Companion.from copies ecpm, revenue, network
 * name and placement id from an ImpressionData and converts its waterfall result through
 * LoadResultDto.Companion.from. The static from is a shorthand for the Companion method.
 */
package com.drabenex.android.xmediator.unityproxy.dto;

import com.drabenex.xmediator.core.api.entities.ImpressionData;

public final class ImpressionDataDto {
    public static final Companion Companion = new Companion();

    /**
     * Static form of Companion's from, so Kotlin callers can write ImpressionDataDto.from(...).
     */
    public static ImpressionDataDto from(ImpressionData impressionData) {
        return Companion.from(impressionData);
    }

    private final float ecpm;
    private final float revenue;
    private final String networkName;
    private final String placementId;
    /**
     * Held as a nested DTO rather than the core LoadResult, so the whole snapshot is made only of
     * DTO types.
     */
    private final LoadResultDto waterfallResult;

    public ImpressionDataDto(float ecpm, float revenue, String networkName, String placementId,
            LoadResultDto waterfallResult) {
        this.ecpm = ecpm;
        this.revenue = revenue;
        this.networkName = networkName;
        this.placementId = placementId;
        this.waterfallResult = waterfallResult;
    }

    public final float getEcpm() {
        return ecpm;
    }

    /**
     * * Returns revenue
     */
    public final float getRevenue() {
        return revenue;
    }

    public final String getNetworkName() {
        return networkName;
    }

    public final String getPlacementId() {
        return placementId;
    }

    public final LoadResultDto getWaterfallResult() {
        return waterfallResult;
    }

    public static final class Companion {

        private Companion() {
        }

        public final ImpressionDataDto from(ImpressionData impressionData) {
            // The waterfall result is converted eagerly, so the nested LoadResultDto and its
            // instance array are built when this DTO is created.
            return new ImpressionDataDto(impressionData.getEcpm(), impressionData.getRevenue(),
                    impressionData.getNetworkName(), impressionData.getPlacementId(),
                    LoadResultDto.Companion.from(impressionData.getWaterfallResult()));
        }
    }
}
