/*
 * Adds identifying headers to every request in an OkHttp chain, using organisation and application
 * ids split from the app key. A toggle chooses between the x3m header set, which also carries user
 * id, xifa, country and session id, and the smaller eter set. User id, xifa and country are
 * fetched blocking on first use and cached in companion fields shared by every instance.
 */
package com.drabenex.xmediator.core.infrastructure.api.interceptors

import com.drabenex.xmediator.core.domain.initialization.SessionParamsRepository
import com.drabenex.xmediator.core.domain.tracking.XIfaProvider
import com.drabenex.xmediator.core.domain.userproperties.UserPropertiesServiceDefault
import com.drabenex.xmediator.core.domain.waterfall.entities.request.DeviceProvider
import com.drabenex.xmediator.core.infrastructure.repositories.SessionParamsRepositoryDefault
import com.drabenex.xmediator.core.utils.XMediatorToggles
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

internal class HeaderInterceptor(
    private val appKey: String,
    private val xIfaProvider: XIfaProvider,
    private val userPropertiesService: UserPropertiesServiceDefault,
    private val deviceProvider: DeviceProvider,
    private val sessionParamsRepository: SessionParamsRepository = SessionParamsRepositoryDefault.INSTANCE
) : Interceptor {

    /**
     *  This function extracts the organisation identifier and the application identifier
     *  from the [appKey].
     */
    private fun String.parseAppKey(): Pair<String, String> {
        // Removes every "-android" and splits at the first hyphen only, so "org1-app-x-android"
        // becomes "org1-app-x" and gives ("org1", "app-x"); with no hyphen both parts are the
        // whole string.
        return this
            .replace("-android", "")
            .split("-", limit = 2)
            .let { it.first() to it.last() }
    }

    override fun intercept(chain: Interceptor.Chain): Response {

        val (organisationId, applicationId) = appKey.parseAppKey()

        // The toggle is read on each request, so changing it switches the header set for later
        // calls.
        val request = if (XMediatorToggles.isWaterfallPacingEnabled) {
            // get the actual values to be included in the request headers
            refreshStaticProperties()

            chain.request().newBuilder().apply {
                header("x3m-app-id", applicationId)
                header("x3m-org-id", organisationId)
                header("x3m-platform", "android")
                header("x3m-origin", "xmed-1.34.0")

                // These values are cached in the companion object once fetched
                header("x3m-xifa", xifa)
                header("x3m-user-id", userId)
                header("x3m-country-iso", country)
                // Unlike the cached values, the session id comes from the repository on every
                // request.
                header("x3m-session-id", sessionParamsRepository.getSessionId())
            }.build()
        } else {
            chain.request().newBuilder()
                .header("eter-app-id", applicationId)
                .header("eter-org-id", organisationId)
                .header("eter-client-sdk-version", "xmed-1.34.0")
                .header("eter-platform", "android")
                .build()
        }

        return chain.proceed(request)
    }

    private fun refreshStaticProperties() {
        // Blocks the calling OkHttp thread until the suspend lookups finish; an empty field means
        // not yet fetched, so a lookup repeats until it yields a non-empty value, and a null user
        // id is stored as empty.
        runBlocking {
            userId = userId.ifEmpty { userPropertiesService.getAllProperties().userId } ?: ""
            xifa = xifa.ifEmpty { xIfaProvider.provide() }
            country = country.ifEmpty { deviceProvider.get().country }
        }
    }

    companion object {
        private var userId = ""
        private var xifa = ""
        private var country = ""
    }
}
