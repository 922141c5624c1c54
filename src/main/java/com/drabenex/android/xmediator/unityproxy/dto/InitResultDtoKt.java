/*
 * Maps an InitResult onto an InitResultDto with a numeric status. Success gives 0 with its session
 * id and no message; RequestFailed gives 1 and ReInit gives 2, each with the error's message and
 * no session id.
 */
package com.drabenex.android.xmediator.unityproxy.dto;

import com.drabenex.xmediator.core.api.entities.InitResult;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.Intrinsics;

public final class InitResultDtoKt {

    public static final InitResultDto toInitResultDto(InitResult result) {
        InitResultDto dto;
        if (result instanceof InitResult.Success) {
            dto = new InitResultDto(0, ((InitResult.Success) result).getSessionId(), null);
        } else {
            InitResult.Error.RequestFailed requestFailed = InitResult.Error.RequestFailed.INSTANCE;
            if (Intrinsics.areEqual(result, requestFailed)) {
                dto = new InitResultDto(1, null, requestFailed.getMessage());
            } else {
                InitResult.Error.ReInit reInit = InitResult.Error.ReInit.INSTANCE;
                // Any other InitResult value throws NoWhenBranchMatchedException instead of
                // getting a status.
                if (!Intrinsics.areEqual(result, reInit)) {
                    throw new NoWhenBranchMatchedException();
                }
                dto = new InitResultDto(2, null, reInit.getMessage());
            }
        }
        return dto;
    }
}
