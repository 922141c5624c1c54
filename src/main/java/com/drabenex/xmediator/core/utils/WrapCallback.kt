/*
 * Bridges callback-style code to a suspending call. block runs in a new coroutine on the given
 * context and receives a SafeContinuation. The caller stays suspended until that continuation is
 * resumed, block throws, or the caller is cancelled.
 */
package com.drabenex.xmediator.core.utils

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Handles the asynchronous behavior of callback-based SDKs, preventing crashes from them.
 */
@Suppress("TooGenericExceptionCaught")
internal suspend fun <T> wrapCallback(
    coroutineContext: CoroutineContext,
    block: (SafeContinuation<T>) -> Unit,
): T = suspendCancellableCoroutine { continuation ->
    CoroutineScope(coroutineContext).launch {
        try {
            // Each resume first checks isActive, so a callback firing after completion or
            // cancellation is ignored. safeCall absorbs the exception that a racing second resume
            // would throw.
            block(object : SafeContinuation<T> {
                override fun resume(value: T) {
                    if (continuation.isActive) {
                        safeCall { continuation.resume(value) }
                    }
                }

                override fun resumeWithException(throwable: Throwable) {
                    if (continuation.isActive) {
                        safeCall { continuation.resumeWithException(throwable) }
                    }
                }
            })
        } catch (throwable: Throwable) {
            if (continuation.isActive) {
                safeCall { continuation.resumeWithException(throwable) }
            }
        }
    }
}
