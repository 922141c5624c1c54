package com.drabenex.xmediator.mediation.ironsource.utils

import com.drabenex.xmediator.core.utils.logging.Category

private val ironSourceCategory = Category("IRONSOURCE")

/**
 * Log category of the ironSource adapters.
 */
val Category.Companion.ironSource: Category
    get() = ironSourceCategory
