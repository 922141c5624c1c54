/*
 * Obtains a WaterfallApi from DIComponent's sessionRepository by passing its Java class.
 */
package com.drabenex.xmediator.core.di

import com.drabenex.xmediator.core.infrastructure.api.WaterfallApi

internal object WaterfallApiProvider : () -> WaterfallApi {

    override fun invoke(): WaterfallApi = DIComponent.sessionRepository.create(WaterfallApi::class.java)
}
