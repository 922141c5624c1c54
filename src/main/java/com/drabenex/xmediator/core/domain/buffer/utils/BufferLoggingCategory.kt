@file:JvmName("BufferLoggingCategoryKt")

package com.drabenex.xmediator.core.domain.buffer.utils

import com.drabenex.xmediator.core.utils.logging.Category

/**
 * Built once at class load; buffer always returns this same value.
 */
private val bufferCategory = Category("BUFFER")

val Category.Companion.buffer: Category get() = bufferCategory
