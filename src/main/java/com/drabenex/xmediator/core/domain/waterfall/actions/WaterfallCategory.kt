/*
 * Adds a WATERFALL logging category to Category, building a new value on each read.
 */
@file:JvmName("WaterfallCategoryKt")

package com.drabenex.xmediator.core.domain.waterfall.actions

import com.drabenex.xmediator.core.utils.logging.Category

val Category.Companion.waterfall: Category get() = Category("WATERFALL")
