/*
 * Builds the banner loadable for one waterfall instance by asking the network wrapper for a banner
 * adapter of this factory's size, given the instance params, the application and the activity
 * reference. A successful adapter is wrapped in BannerAdapterWrapper with the default leak
 * detector, while an error from the wrapper is passed on unchanged.
 */
package com.drabenex.xmediator.core.domain.waterfall.actions

import android.app.Activity
import android.app.Application
import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.banner.states.BannerAdapterWrapper
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.MediationNetworkWrapper
import com.drabenex.xmediator.core.domain.mediation.adapters.LeakDetectorDefault
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.waterfall.entities.request.WaterfallAdapterConfiguration
import java.lang.ref.WeakReference

/**
 * The size is fixed when the factory is built, so every banner adapter it creates asks for that
 * same size.
 */
internal class BannerLoadableFactory(
    private val bannerSize: Banner.Size,
) : LoadableFactory {
    override suspend fun create(
        wrapper: MediationNetworkWrapper,
        configuration: WaterfallAdapterConfiguration,
        application: Application,
        reference: WeakReference<Activity>
    ): Either<AdapterLoadError, Loadable> =
        when (
            val result = wrapper.createBannerAdapter(
                bannerSize,
                configuration.params as Map<String, Any>,
                application,
                reference,
            )
        ) {
            is Either.Error -> error(result.error)
            is Either.Success -> success(BannerAdapterWrapper(result.value as BannerAdapter, LeakDetectorDefault.INSTANCE))
        }
}
