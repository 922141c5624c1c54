/*
 * Suspending per-placement store of waterfall response DTOs: get reads by placement id, save
 * writes one, and clean takes no placement id.
 */
package com.drabenex.xmediator.core.domain.waterfall.actions;

import com.drabenex.xmediator.core.infrastructure.dto.WaterfallResponseDTO;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public interface WaterfallCache {

    Object get(String placementId, Continuation<? super WaterfallResponseDTO> continuation);

    Object save(String placementId, WaterfallResponseDTO waterfall, Continuation<? super Unit> continuation);

    Object clean(Continuation<? super Unit> continuation);
}
