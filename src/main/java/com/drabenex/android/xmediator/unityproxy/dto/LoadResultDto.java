/*
 * Carries a waterfall's outcome: its waterfall id, its lifecycle id, the participating instances
 * as an InstanceDto array, and an extras map. Companion.from fills it from a LoadResult and leaves
 * instance conversion to InstanceDtoKt; the static from forwards to that method.
 */
package com.drabenex.android.xmediator.unityproxy.dto;

import com.drabenex.xmediator.core.api.entities.LoadResult;

import java.util.Map;

public final class LoadResultDto {
    private final String waterfallId;
    private final String lifecycleId;
    private final InstanceDto[] instances;
    private final Map<String, Object> extras;
    public static final Companion Companion = new Companion();

    /**
     * Static form of Companion's from, so Kotlin callers can write LoadResultDto.from(...).
     */
    public static LoadResultDto from(LoadResult loadResult) {
        return Companion.from(loadResult);
    }

    public final String getWaterfallId() {
        return waterfallId;
    }

    public final String getLifecycleId() {
        return lifecycleId;
    }

    public final Map<String, Object> getExtras() {
        return extras;
    }

    public final InstanceDto[] getInstances() {
        return instances;
    }

    public LoadResultDto(String waterfallId, String lifecycleId, InstanceDto[] instances,
            Map<String, ? extends Object> extras) {
        this.waterfallId = waterfallId;
        this.lifecycleId = lifecycleId;
        this.instances = instances;
        // The extras map is stored as given, not copied.
        this.extras = (Map<String, Object>) extras;
    }

    public static final class Companion {

        private Companion() {
        }

        public final LoadResultDto from(LoadResult loadResult) {
            // The whole LoadResult goes to InstanceDtoKt, which builds the instance array from it.
            return new LoadResultDto(loadResult.getWaterfallId(), loadResult.getLifecycleId(),
                    InstanceDtoKt.toInstancesDtoArray(loadResult), loadResult.getExtras());
        }
    }
}
