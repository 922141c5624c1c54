/*
 * Wraps another WaterfallApi in a circuit breaker that falls back to a per-placement waterfall
 * cache when the remote call keeps failing. While the circuit is Closed or HalfOpen, each request
 * goes to the wrapped api. A successful reply closes the circuit and refreshes the cache. A failed
 * reply may open the circuit, which serves cached waterfalls until a timer moves it to HalfOpen.
 * The error counter and the state are atomics shared between request coroutines and that timer
 * callback.
 */
package com.drabenex.xmediator.core.infrastructure.api

import com.drabenex.xmediator.core.domain.banner.Timer
import com.drabenex.xmediator.core.domain.waterfall.actions.WaterfallCache
import com.drabenex.xmediator.core.infrastructure.dto.CircuitBreakerConfigurationDTO
import com.drabenex.xmediator.core.infrastructure.dto.WaterfallRequestDTO
import com.drabenex.xmediator.core.infrastructure.dto.WaterfallResponseDTO
import com.drabenex.xmediator.core.utils.CoroutineDispatchers
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.core.utils.short
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Response
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

internal class WaterfallApiCircuitBreaker(
    private val api: WaterfallApi,
    private val cache: WaterfallCache,
    private val coroutineDispatchers: CoroutineDispatchers,
    private val circuitBreakerConfig: CircuitBreakerConfigurationDTO,
) : WaterfallApi {

    /**
     * Counts only failed replies whose code is listed in errorCodes, and drops back to zero on any
     * successful reply.
     */
    private val errorCount = AtomicInteger(0)
    private val circuitState: AtomicReference<CircuitState> = AtomicReference(CircuitState.Closed)

    enum class CircuitState {
        Open,
        HalfOpen,
        Closed
    }

    init {
        XMediatorLogger.info(Category.circuitBreaker) {
            "Circuit breaker initialized with " +
                "errorCountThreshold: ${circuitBreakerConfig.errorCountThreshold}, " +
                "errorCodes: ${circuitBreakerConfig.errorCodes}, " +
                "openCircuitTime: ${circuitBreakerConfig.openCircuitTime}"
        }
    }

    /**
     * The timer runs its delayed state change in this IO scope; SupervisorJob keeps one failed
     * child from cancelling the scope.
     */
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + coroutineDispatchers.IO)

    private val timer = Timer(
        coroutineContext = scope.coroutineContext,
        taskName = "Circuit breaker timer",
        uuid = UUID.randomUUID().short(),
    )

    /**
     * Open serves from cache only; Closed and HalfOpen both reach the network, so HalfOpen acts as
     * a single probe state.
     */
    override suspend fun find(dto: WaterfallRequestDTO): Response<WaterfallResponseDTO> {
        return when (circuitState.get()) {
            CircuitState.Open -> retrieveFromCache(dto.placementId)
            CircuitState.Closed, CircuitState.HalfOpen -> retrieveFromApi(dto)
            else -> {
                XMediatorLogger.error(Category.circuitBreaker) { "Invalid circuit state" }
                Response.error(
                    998,
                    INVALID_CIRCUIT_STATE_MSG.toResponseBody()
                )
            }
        }
    }

    /**
     * Routes through the same breaker logic as find.
     */
    override suspend fun findX3m(
        dto: WaterfallRequestDTO,
        placementId: String,
        adType: String
    ): Response<WaterfallResponseDTO> {
        // placementId and adType are not passed on.
        return find(dto)
    }

    /**
     * With no cached waterfall for the placement, the caller gets a synthetic 999 error rather
     * than a network attempt.
     */
    private suspend fun retrieveFromCache(placementId: String): Response<WaterfallResponseDTO> {
        XMediatorLogger.info(Category.circuitBreaker) { "Retrieving waterfall from cache" }
        val response = cache.get(placementId)
        return when {
            response == null -> Response.error(999, CACHE_NOT_FOUND_MSG.toResponseBody())
            else -> Response.success(response)
        }
    }

    /**
     * On success a non-null body is cached under the request's placementId, so a later Open period
     * can serve it.
     */
    private suspend fun retrieveFromApi(dto: WaterfallRequestDTO): Response<WaterfallResponseDTO> {
        XMediatorLogger.info(Category.circuitBreaker) { "Retrieving waterfall from api" }
        val response = findWithExceptionMaps(api, dto)

        if (response.isSuccessful) {
            resetCircuit()
            response.body()?.let { waterfallDTO ->
                cache.save(dto.placementId, waterfallDTO)
            }
        } else {
            recordErrorCode(response.code())
            openCircuitIfNeeded()
        }

        return response
    }

    /**
     * The comparison is strict: with errorCountThreshold 3, the fourth counted error opens the
     * circuit. In HalfOpen, any unsuccessful reply reopens it, even one whose code is not in
     * errorCodes.
     */
    private fun openCircuitIfNeeded() {
        if (errorCount.get() > circuitBreakerConfig.errorCountThreshold ||
            circuitState.get() == CircuitState.HalfOpen
        ) {
            openCircuit()
        }
    }

    private fun recordErrorCode(responseCode: Int) {
        if (circuitBreakerConfig.errorCodes.contains(responseCode)) {
            val currentErrorCount = errorCount.incrementAndGet()
            XMediatorLogger.info(Category.circuitBreaker) { "currentErrorCount: $currentErrorCount - error code received: $responseCode" }
        }
    }

    private fun resetCircuit() {
        XMediatorLogger.debug(Category.circuitBreaker) { "Circuit Breaker state: Closed" }
        errorCount.set(0)
        circuitState.set(CircuitState.Closed)
    }

    private fun openCircuit() {
        XMediatorLogger.debug(Category.circuitBreaker) { "Circuit Breaker state: Open" }
        // getAndSet makes the Open transition and its check one atomic step, so concurrent
        // failures schedule only one HalfOpen timer.
        if (circuitState.getAndSet(CircuitState.Open) == CircuitState.Open) return
        // The delay comes from openCircuitTime as configured; after it, requests reach the api
        // again.
        timer.schedule(circuitBreakerConfig.openCircuitTime) {
            switchToHalfOpen()
        }
    }

    private fun switchToHalfOpen() {
        XMediatorLogger.debug(Category.circuitBreaker) { "Circuit Breaker state: HalfOpen" }
        circuitState.set(CircuitState.HalfOpen)
    }

    /**
     * Turns unknown-host and socket-timeout exceptions into error responses 996 and 997, so they
     * flow through recordErrorCode like HTTP errors; they count toward opening only if errorCodes
     * lists them. Other exceptions propagate to the caller.
     */
    private suspend fun findWithExceptionMaps(
        api: WaterfallApi,
        dto: WaterfallRequestDTO,
    ): Response<WaterfallResponseDTO> {
        return try {
            // The pacing toggle chooses which call on the wrapped api is made; both return the
            // same response type.
            return if (XMediatorToggles.isWaterfallPacingEnabled) {
                api.findX3m(dto)
            } else {
                api.find(dto)
            }
        } catch (e: UnknownHostException) {
            XMediatorLogger.debug(Category.circuitBreaker) { "Handle Unknown host exception" }
            return Response.error(996, UNKNOWN_HOST_MSG.toResponseBody())
        } catch (e: SocketTimeoutException) {
            XMediatorLogger.debug(Category.circuitBreaker) { "Handle Socket timeout exception" }
            return Response.error(997, SOCKET_TIMEOUT_MSG.toResponseBody())
        }
    }

    companion object {
        const val SOCKET_TIMEOUT_MSG = "Socket timeout catched"
        const val UNKNOWN_HOST_MSG = "Unknown host catched"
        const val CACHE_NOT_FOUND_MSG = "Cache not found"
        const val INVALID_CIRCUIT_STATE_MSG = "Invalid circuit breaker state"
    }
}

/**
 * Log category used by every message in this breaker, exposed below as Category.circuitBreaker.
 */
private val circuitBreakerTag = Category("CIRCUIT-BREAKER")

val Category.Companion.circuitBreaker: Category
    get() = circuitBreakerTag
