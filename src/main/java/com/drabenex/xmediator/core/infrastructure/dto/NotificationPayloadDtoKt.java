/*
 * Gives each tracking Event a lowercase hyphenated name, such as matched-request for
 * MatchedRequest.
 */
package com.drabenex.xmediator.core.infrastructure.dto;

import com.drabenex.xmediator.core.domain.tracking.Event;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.Intrinsics;

public final class NotificationPayloadDtoKt {

    /**
     * A null event is rejected before the switch, and any Event constant outside the seven listed
     * reaches default and throws NoWhenBranchMatchedException.
     */
    public static final String eventName(Event event) {
        Intrinsics.checkNotNullParameter(event, "<this>");
        switch (event) {
            case MatchedRequest:
                return "matched-request";
            case UnmatchedRequest:
                return "unmatched-request";
            case Impression:
                return "impression";
            case ImpressionError:
                return "impression-error";
            case Click:
                return "click";
            case EarnedReward:
                return "earned-reward";
            case Closed:
                return "closed";
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
