/*
 * Tracks the default network's state for device properties: initialize registers a callback with
 * the system ConnectivityManager, each capabilities change or loss replaces the cached map, and
 * getInfoMap returns whatever map was stored last, whatever the level. Before the first callback,
 * the cache holds the map built from NetworkType.UNAVAILABLE. close removes the callback, so it
 * only has effect after initialize.
 */
package com.drabenex.android.xmediator.device_properties.device.network.service

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.drabenex.android.xmediator.device_properties.domain.InfoLevel
import com.drabenex.android.xmediator.device_properties.domain.Key
import com.drabenex.android.xmediator.device_properties.domain.NetworkType
import com.drabenex.android.xmediator.device_properties.domain.PropertyProvider
import com.drabenex.android.xmediator.device_properties.domain.key
import com.drabenex.android.xmediator.device_properties.domain.mapOf

/**
 * Network service
 */
class NetworkProviderService : PropertyProvider {

    private lateinit var connectivityManager: ConnectivityManager

    /**
     * Lazy so the callback is built only in initialize, after infoMapListener below is set; an
     * eager initializer would run first and pass a null listener.
     */
    private val connectivityCallback by lazy {
        ConnectivityCallback(infoMapListener)
    }

    private val infoMapListener: (Map<String, Any>) -> Unit = { infoMap = it }

    private var infoMap: Map<String, Any> = mapOf(NetworkType.UNAVAILABLE)

    override fun getInfoMap(infoLevel: InfoLevel): Map<String, Any> {
        return infoMap
    }

    override fun initialize(application: Application) {
        connectivityManager =
            application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManager.registerDefaultNetworkCallback(connectivityCallback)
    }

    override fun close() {
        try {
            // The catch also absorbs the failure when close runs before initialize or when no
            // callback is registered.
            connectivityManager.unregisterNetworkCallback(connectivityCallback)
        } catch (e: Exception) {
            // Ignore
        }
    }

    inner class ConnectivityCallback(
        private val listener: (Map<String, Any>) -> Unit
    ) : ConnectivityManager.NetworkCallback() {
        override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
            val linkInfoMap = mapOf(
                Key.DOWNSTREAM.key() to capabilities.linkDownstreamBandwidthKbps,
                Key.UPSTREAM.key() to capabilities.linkUpstreamBandwidthKbps
            )
            val activeNetwork = connectivityManager.activeNetworkInfo

            // Map addition keeps the bandwidth entries when a key also appears in the classifier's
            // map.
            listener(
                ConnectivityClassifier.INSTANCE.getType(activeNetwork)
                        + linkInfoMap
            )

        }

        override fun onLost(network: Network) {
            listener(mapOf(NetworkType.UNAVAILABLE))
        }
    }

}
