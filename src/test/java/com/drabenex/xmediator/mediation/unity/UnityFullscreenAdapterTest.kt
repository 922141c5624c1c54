package com.drabenex.xmediator.mediation.unity

import android.os.Looper
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Unity Ads loads a placement for one adapter at a time: a second adapter is refused with
 * ALREADY_LOADED while the first holds the placement, and only the holder's destroy frees it.
 */
@RunWith(RobolectricTestRunner::class)
class UnityFullscreenAdapterTest {

    private val results = mutableListOf<String>()

    @Test
    fun `a placement is claimed by one adapter at a time and freed only by its holder`() {
        val holder = adapter().apply { load() }
        adapter().apply { load() }.destroy()
        adapter().load()
        holder.destroy()
        adapter().load()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("failed ALREADY_LOADED", "failed ALREADY_LOADED", "loaded", "loaded"), results)
    }

    private fun adapter() = UnityFullscreenAdapter(UnityLoadParams("unity-claimed")).apply {
        loadListener = object : LoadableListener {
            override fun onLoaded(waterfallId: String?) {
                results += "loaded"
            }

            override fun onFailedToLoad(error: AdapterLoadError) {
                results += "failed ${(error as AdapterLoadError.RequestFailed).errorName}"
            }
        }
    }
}
