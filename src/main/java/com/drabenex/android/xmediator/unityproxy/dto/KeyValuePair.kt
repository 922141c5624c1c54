/*
 * Pairs a string key with a value of any type T.
 */
package com.drabenex.android.xmediator.unityproxy.dto

data class KeyValuePair<T>(
    val key: String,
    val value: T
)
