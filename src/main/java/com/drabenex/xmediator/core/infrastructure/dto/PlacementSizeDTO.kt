package com.drabenex.xmediator.core.infrastructure.dto

import v4.c_2

/**
 * Width and height pair with no range check, so zero passes through.
 */
data class PlacementSizeDTO(
    @c_2("width") val width: Int,
    @c_2("height") val height: Int
)
