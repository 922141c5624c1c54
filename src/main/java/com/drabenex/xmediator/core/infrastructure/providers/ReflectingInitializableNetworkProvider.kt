/*
 * Creates an InitializableNetwork adapter from its class name by reflection, and turns any failure
 * into an error result.
 */
package com.drabenex.xmediator.core.infrastructure.providers

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.InitializableNetworkProvider
import com.drabenex.xmediator.core.domain.mediation.adapters.InitializableNetwork
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

class ReflectingInitializableNetworkProvider : InitializableNetworkProvider {
    override fun get(adapterClassName: String): Either<AdapterLoadError, InitializableNetwork> {
        return try {
            // The class needs an accessible no-argument constructor. A missing class, a failed
            // construction or an instance that is not an InitializableNetwork all throw into the
            // catch, which logs the message and returns InvalidClassname.
            val network = Class.forName(adapterClassName).newInstance() as InitializableNetwork
            success(network)
        } catch (e: Exception) {
            XMediatorLogger.error { "(Reflection) exception: ${e.message}" }
            error(AdapterLoadError.InvalidClassname)
        }
    }
}
