package com.drabenex.xmediator.healthcheck.domain

/**
 * The ordinal is the stored `type` column of an event, so the order must never change.
 */
enum class EventType {
    ANR,
    CRASH,
}
