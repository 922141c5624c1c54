package com.drabenex.xmediator.core.domain.tracking

/**
 * Ad lifecycle events reported to the backend; each is posted under its wire name (eventName).
 */
enum class Event {
    MatchedRequest,
    UnmatchedRequest,
    Impression,
    ImpressionError,
    Click,
    EarnedReward,
    Closed,
}
