/*
 * Gives the debugging suite its log category, which Java reads as
 * DebuggingSuiteRepositoryDefaultKt.getDebuggingSuite().
 */
@file:JvmName("DebuggingSuiteRepositoryDefaultKt")

package com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure

import com.drabenex.xmediator.core.utils.logging.Category

private val debuggingSuiteTag = Category("DEBUGGING-SUITE")

/**
 * Every read returns the same instance.
 */
val Category.Companion.debuggingSuite: Category get() = debuggingSuiteTag
