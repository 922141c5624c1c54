/*
 * Banner lifecycle actions, from starting a load through fill outcomes to destroy.
 */
package com.drabenex.xmediator.core.domain.banner.states

enum class BannerAction {
    Load,
    Fill,
    NoFill,
    RequestFailed,
    Destroy,
}
