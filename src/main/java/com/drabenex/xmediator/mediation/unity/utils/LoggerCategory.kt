package com.drabenex.xmediator.mediation.unity.utils

import com.drabenex.xmediator.core.utils.logging.Category

private val unityCategory = Category("UNITY")

/**
 * Log category of the Unity Ads adapters.
 */
val Category.Companion.unity: Category
    get() = unityCategory
