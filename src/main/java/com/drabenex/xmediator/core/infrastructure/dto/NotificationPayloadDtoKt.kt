/*
 * Gives each tracking Event its hyphenated wire name; for example, EarnedReward becomes
 * "earned-reward". The when covers every constant, so a new Event needs a branch here.
 */
@file:JvmName("NotificationPayloadDtoKt")

package com.drabenex.xmediator.core.infrastructure.dto

import com.drabenex.xmediator.core.domain.tracking.Event

internal fun Event.eventName(): String = when (this) {
    Event.MatchedRequest -> "matched-request"
    Event.UnmatchedRequest -> "unmatched-request"
    Event.Impression -> "impression"
    Event.ImpressionError -> "impression-error"
    Event.Click -> "click"
    Event.EarnedReward -> "earned-reward"
    Event.Closed -> "closed"
}
