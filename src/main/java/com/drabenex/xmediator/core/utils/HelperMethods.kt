/*
 * Small shared helpers: type checks with fallbacks, reverse lookup of enum entries,
 * exception-swallowing wrappers that log, readers over a load result, and timing. handleRequest
 * turns a thrown request into an Either holding an HttpError, logged under the API-REQUEST
 * category defined here.
 */
package com.drabenex.xmediator.core.utils

import com.drabenex.xmediator.core.api.entities.HttpError
import com.drabenex.xmediator.core.domain.core.Duration
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.TimeProvider
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.waterfall.entities.result.InternalInstanceResult
import com.drabenex.xmediator.core.domain.waterfall.entities.result.InternalLoadResult
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import java.net.SocketTimeoutException
import java.util.UUID
import kotlin.coroutines.cancellation.CancellationException

private val apiRequestCategory = Category("API-REQUEST")

val Category.Companion.apiRequest: Category
    get() = apiRequestCategory

/**
 * Reified T lets the is-check run at runtime; e.g. 5.asTypeOrDefault("x") gives "x".
 */
inline fun <reified T> Any.asTypeOrDefault(default: T): T {
    return if (this is T) this
    else default
}

inline fun <reified T> Any.asTypeOrNull(): T? {
    return if (this is T) this
    else null
}

/**
 * Called on a getter over an enum's entries, returns the first entry, in declaration order, whose
 * value equals value, or null if none does.
 */
internal inline fun <reified T : Enum<T>, V> ((T) -> V).find(value: V): T? {
    return enumValues<T>().find { entry -> this(entry) == value }
}

/**
 * On any Throwable, passes it to error, logs the message as a warning and the stack trace at debug
 * level, and rethrows nothing.
 */
internal inline fun <T> safeCall(error: (Throwable) -> Unit = { }, func: () -> T) = try {
    func()
} catch (throwable: Throwable) {
    error(throwable)
    XMediatorLogger.warning { "(HelperMethods) safeCall: ${throwable.message}" }
    XMediatorLogger.debug { "(HelperMethods) safeCall: ${throwable.stackTraceToString()}" }
}

/**
 * Execute a dangerous method call catching all [Throwable] and returning [fallback] if so.
 *
 *     val result = safeCall(0) { 7 / 0 }
 *     assert(result == 0)
 *
 */
internal inline fun <T> safeCall(fallback: T, func: () -> T): T = try {
    func()
} catch (throwable: Throwable) {
    XMediatorLogger.warning { "(HelperMethods) safeCall: ${throwable.message}" }
    XMediatorLogger.debug { "(HelperMethods) safeCall: ${throwable.stackTraceToString()}" }
    fallback
}

/**
 * Returns the first hyphen-separated group, e.g. 123e4567-e89b-12d3-a456-426614174000 gives
 * 123e4567.
 */
@JvmName("short_")
internal fun UUID.short() = this.toString().split("-").first()

/**
 * Falls back to 50 when the configuration sets no impression timeout.
 */
fun InternalLoadResult.getImpressionTimeout(): Long =
    adConfiguration.impressionTimeout ?: 50

/**
 * Takes the name from the first successful instance; null if none succeeded or it has no
 * information.
 */
fun InternalLoadResult.getNetworkName(): String? = instances
    .filterIsInstance(InternalInstanceResult.Success::class.java)
    .firstOrNull()
    ?.information
    ?.name

/**
 * Runs an HTTP request, returning its result as a success, or an [HttpError]
 * if the request throws.
 * @param block function call statement
 */
internal suspend fun <T> handleRequest(block: suspend () -> T): Either<HttpError, T> {
    return try {
        block().success()
    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (throwable: Throwable) {
        XMediatorLogger.error(Category.apiRequest) { "Error: ${throwable.message}" }
        XMediatorLogger.debug(Category.apiRequest) {
            "Stacktrace: " + throwable.stackTrace.joinToString(separator = "\n")
        }
        // Only socket timeouts get their own error; other throwables become Unexpected with their
        // message, or empty text if it is null.
        if (throwable is SocketTimeoutException) {
            HttpError.SocketTimeout.error()
        } else {
            HttpError.Unexpected(throwable.message.orEmpty()).error()
        }
    }
}

internal fun <T> measureTimeAndReturn(
    timeProvider: TimeProvider,
    block: () -> T
): Pair<Duration, T> {
    val startTime = timeProvider.nowInMilliseconds()
    val response = block()
    // Readings 1000 and 1250 yield a 250 ms Duration, paired with the block's result.
    val elapsedTimeInMilliseconds = timeProvider.nowInMilliseconds() - startTime
    return Duration.fromMilliseconds(elapsedTimeInMilliseconds) to response
}
