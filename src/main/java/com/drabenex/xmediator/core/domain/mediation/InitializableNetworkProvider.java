/*
 * Looks up an initializable network by string key, giving either the network or an
 * AdapterLoadError.
 */
package com.drabenex.xmediator.core.domain.mediation;

import com.drabenex.xmediator.core.domain.core.Either;
import com.drabenex.xmediator.core.domain.mediation.adapters.InitializableNetwork;
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError;

public interface InitializableNetworkProvider {
    Either<AdapterLoadError, InitializableNetwork> get(String key);
}
