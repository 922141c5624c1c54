@file:JvmName("BufferLoggingCategoryKt")

package com.drabenex.xmediator.core.domain.buffer.utils

import com.drabenex.xmediator.core.utils.logging.Category

val Category.Companion.buffer: Category get() = Category("BUFFER")
