/*
 * Hands out one MediationNetworkWrapper per key, building it on first request from the network the
 * InitializableNetworkProvider returns and reusing it afterwards. get holds a coroutine Mutex for
 * the whole lookup, create and store sequence, so concurrent calls for the same key create at most
 * one wrapper. Errors from the network provider pass through unchanged and are not cached, so a
 * later get for that key tries again.
 */
package com.drabenex.xmediator.core.domain.mediation

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import kotlinx.coroutines.sync.Mutex

class CachingMediationNetworkWrapperProvider(
    private val initializableNetworkProvider: InitializableNetworkProvider,
    private val mediationNetworkWrapperFactory: MediationNetworkWrapperFactory
) {

    private val mutex = Mutex()

    /**
     * Plain HashMap, read and written only while the mutex is held.
     */
    private val wrappers = hashMapOf<String, MediationNetworkWrapper>()

    suspend fun get(key: String): Either<AdapterLoadError, MediationNetworkWrapper> {
        // The lock is taken outside the try block so that, if the call is cancelled while waiting
        // for the lock, finally does not unlock a mutex this call never acquired.
        mutex.lock()
        try {
            return when {
                containsWrapper(key) -> getCachedWrapper(key)
                else -> {
                    when (val created = createWrapper(key)) {
                        is Either.Error -> created.error.error()
                        is Either.Success -> {
                            val wrapper = created.value
                            when (val cached = cacheWrapper(key, wrapper)) {
                                is Either.Error -> cached.error.error()
                                is Either.Success -> wrapper.success()
                            }
                        }
                    }
                }
            }
        } finally {
            mutex.unlock()
        }
    }

    private fun containsWrapper(key: String): Boolean =
        wrappers.containsKey(key)

    private fun getCachedWrapper(key: String): Either<AdapterLoadError, MediationNetworkWrapper> {
        // Reached only after containsWrapper returned true under the same lock, so the entry is
        // present.
        val wrapper = checkNotNull(wrappers[key])
        return wrapper.success()
    }

    private fun createWrapper(key: String): Either<AdapterLoadError, MediationNetworkWrapper> {
        return when (val network = initializableNetworkProvider.get(key)) {
            is Either.Error -> network.error.error()
            is Either.Success -> mediationNetworkWrapperFactory.createFrom(network.value).success()
        }
    }

    private fun cacheWrapper(
        key: String,
        wrapper: MediationNetworkWrapper
    ): Either<AdapterLoadError, Unit> {
        wrappers[key] = wrapper
        return Unit.success()
    }
}
