package com.drabenex.xmediator.mediation.google_ads.utils

import com.drabenex.xmediator.core.utils.logging.Category

private val googleCategory = Category("GOOGLE")
private val googleC2SCategory = Category("GOOGLE-C2S")

/**
 * Log category of the Google adapters.
 */
val Category.Companion.google: Category
    @JvmName("getGoogle") get() = googleCategory

/**
 * Log category of Google client bidding. Java (InMemoryAdCache) reads it as getGoogleC2S.
 */
val Category.Companion.googleC2S: Category
    @JvmName("getGoogleC2S") get() = googleC2SCategory
