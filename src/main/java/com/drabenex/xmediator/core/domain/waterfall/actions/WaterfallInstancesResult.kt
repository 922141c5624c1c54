/*
 * Bundles the outcome of a waterfall pass: every per-instance result and, when one instance won,
 * its success, adapter configuration, loadable and attempt position.
 */
package com.drabenex.xmediator.core.domain.waterfall.actions

import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable
import com.drabenex.xmediator.core.domain.waterfall.entities.request.WaterfallAdapterConfiguration
import com.drabenex.xmediator.core.domain.waterfall.entities.result.InternalInstanceResult

internal data class WaterfallInstancesResult(
    val internalInstancesResult: List<InternalInstanceResult>,
    val instanceSuccess: InternalInstanceResult.Success? = null,
    val instanceSuccessConfiguration: WaterfallAdapterConfiguration? = null,
    val loadable: Loadable? = null,
    val attemptPosition: Int = 0,
) {
    /**
     * Derived only from instanceSuccess; the other optional fields are not consulted.
     */
    val isSuccess: Boolean
        get() = instanceSuccess != null
}
