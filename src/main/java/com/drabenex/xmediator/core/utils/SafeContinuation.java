/*
 * Callback contract that delivers either a result or a failure.
 */
package com.drabenex.xmediator.core.utils;

public interface SafeContinuation<T> {

    void resume(T data);

    void resumeWithException(Throwable throwable);
}
