@file:JvmName("UtilsKt")

package com.drabenex.xmediator.core.infrastructure.errortracking.common

/**
 * Joins the frames with "|" on one line.
 */
fun Array<StackTraceElement>.toSingleLineString(): String = joinToString("|")
