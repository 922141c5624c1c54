/*
 * Fullscreen ad lifecycle actions, covering load outcomes, show outcomes, dismissal and destroy.
 */
package com.drabenex.xmediator.core.domain.rewarded.states

enum class FullscreenAction {
    Load,
    Fill,
    NoFill,
    RequestFailed,
    Show,
    FailedToShow,
    Dismissed,
    Destroy,
}
