/*
 * Gives Category.init, a single INIT category built once and returned on every read.
 */
@file:JvmName("LoggingCategoryKt")

package com.drabenex.xmediator.core.domain.initialization.utils

import com.drabenex.xmediator.core.utils.logging.Category

private val initCategory = Category("INIT")

val Category.Companion.init: Category
    @JvmName("getInit") get() = initCategory
