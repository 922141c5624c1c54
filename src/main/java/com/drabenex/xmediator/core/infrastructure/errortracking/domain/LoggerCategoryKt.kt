@file:JvmName("LoggerCategoryKt")

package com.drabenex.xmediator.core.infrastructure.errortracking.domain

import com.drabenex.xmediator.core.utils.logging.Category

/**
 * Built once, so report returns this same REPORT category on every read.
 */
private val reportCategory = Category("REPORT")

val Category.Companion.report: Category
    get() = reportCategory
