/*
 * Places a mediation banner view over an Android activity, keeps it positioned, and passes the
 * core banner's events on to a host listener. Every public call posts its work to the main
 * executor, where the plain fields (position, margins, hidden) and the banner view are read and
 * written. Core listener callbacks are converted to DTOs and forwarded on the background executor.
 * A create call must come first, because it assigns the lateinit banner and activity reference.
 * Layout is recomputed from the stored placement plus display cutout insets on show, on load and
 * on root bounds changes, and once destroyed is set, show, hide and reposition do nothing.
 */
package com.drabenex.android.xmediator.unityproxy.banner

import android.app.Activity
import android.content.res.Resources
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.drabenex.android.xmediator.unityproxy.dto.CustomPropertiesDto
import com.drabenex.android.xmediator.unityproxy.dto.ImpressionDataDto
import com.drabenex.android.xmediator.unityproxy.dto.LoadResultDto
import com.drabenex.android.xmediator.unityproxy.dto.toDto
import com.drabenex.android.xmediator.unityproxy.dto.toErrorDto
import com.drabenex.android.xmediator.unityproxy.dto.toInstancesDtoArray
import com.drabenex.android.xmediator.unityproxy.dto.toPrebidResultDto
import com.drabenex.android.xmediator.unityproxy.executors.BackgroundThreadExecutor
import com.drabenex.android.xmediator.unityproxy.executors.MainThreadExecutor
import com.drabenex.android.xmediator.unityproxy.initialize.XMediatorSdkProxy
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.PrebiddingResults
import com.drabenex.xmediator.core.api.entities.ShowError
import com.weldedor.android.xmediator.unityproxy.banner.ensureIsOnTop
import java.lang.ref.WeakReference
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Both executors are constructor parameters with defaults, so callers can choose which Executor
 * runs the posted view work and the listener forwarding.
 */
class Banner(
    private val mainExecutor: Executor = MainThreadExecutor.INSTANCE,
    private val backgroundExecutor: Executor = BackgroundThreadExecutor.INSTANCE,
) {
    /**
     * Integer codes accepted by create and show. Sizes other than SIZE_TABLET and SIZE_MREC map to
     * Phone, and positions other than POSITION_BOTTOM and POSITION_CUSTOM are laid out as top.
     */
    companion object {
        const val SIZE_PHONE = 0
        const val SIZE_TABLET = 1
        const val SIZE_MREC = 2

        const val POSITION_TOP = 0
        const val POSITION_BOTTOM = 1
        const val POSITION_CUSTOM = 2
    }

    private lateinit var banner: com.drabenex.xmediator.core.api.Banner
    /**
     * Held weakly so the banner does not keep the activity alive. Once it is cleared, safe insets
     * fall back to zero and destroy skips removing the layout listener.
     */
    private lateinit var activityRef: WeakReference<Activity>

    /**
     * Stored placement that every layout pass reuses. marginX and marginY are in dp and only take
     * effect when position is POSITION_CUSTOM.
     */
    private var position: Int = POSITION_TOP
    private var marginX: Int = 0
    private var marginY: Int = 0
    /**
     * Set by hide and cleared by show and create. While it is true, a load result does not make
     * the view visible and root layout changes do not reapply params.
     */
    private var hidden: Boolean = false

    /**
     * One-way flag: destroy sets it and nothing here clears it. It is read both from posted blocks
     * and from the layout listener.
     */
    private val destroyed = AtomicBoolean(false)

    /**
     * Insets in pixels, mutable so createSafeInsets can fill each side; every side defaults to
     * zero.
     */
    private data class Insets(
        var top: Int = 0,
        var bottom: Int = 0,
        var left: Int = 0,
        var right: Int = 0,
    )

    /**
     * Params are rebuilt from the current state on each call. For a custom position, the left and
     * top margins are the dp margins in px, raised to at least the cutout inset. For example,
     * marginY 10 at density 3 gives 30 px, which becomes 80 if safeInsetTop is 80. Any other
     * position is centred horizontally at the top or bottom, with every margin equal to its inset.
     */
    private fun createLayoutParams(): FrameLayout.LayoutParams {
        val safeInsets = createSafeInsets()
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        if (position == POSITION_CUSTOM) {
            params.gravity = Gravity.LEFT or Gravity.TOP
            // toInt truncates, so 5 dp at density 1.5 gives 7.5, which becomes 7 px.
            val left = dpToPx(marginX).toInt()
            val top = dpToPx(marginY).toInt()
            params.leftMargin = if (left < safeInsets.left) safeInsets.left else left
            params.topMargin = if (top < safeInsets.top) safeInsets.top else top
            params.rightMargin = safeInsets.right
            params.bottomMargin = safeInsets.bottom
        } else {
            params.gravity = if (position == POSITION_BOTTOM) Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM else Gravity.CENTER_HORIZONTAL or Gravity.TOP
            params.topMargin = safeInsets.top
            params.bottomMargin = safeInsets.bottom
            params.leftMargin = safeInsets.left
            params.rightMargin = safeInsets.right
        }

        return params
    }

    // Display cutout safe insets; all zero before Android P or when unavailable.
    private fun createSafeInsets(): Insets {
        val insets = Insets()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return insets
        }
        val activity = activityRef.get() ?: return insets
        val window = activity.window ?: return insets
        val rootWindowInsets = window.decorView.rootWindowInsets ?: return insets

        val cutout = rootWindowInsets.displayCutout ?: return insets
        insets.top = cutout.safeInsetTop
        insets.left = cutout.safeInsetLeft
        insets.bottom = cutout.safeInsetBottom
        insets.right = cutout.safeInsetRight
        return insets
    }

    // Keeps the banner on top and reapplies its layout when the root view's bounds change.
    private val layoutListener =
        View.OnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (destroyed.get()) {
                return@OnLayoutChangeListener
            }

            // Runs on every layout pass, even with unchanged bounds, so views added to the window
            // later do not stay above the banner.
            bringToFront()

            // Params are only recomputed when the root view's bounds actually move or resize,
            // since insets and gravity depend on them.
            val hasChanged = left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom
            if (!hasChanged) {
                return@OnLayoutChangeListener
            }
            if (!hidden) {
                updateLayoutParams()
            }
        }

    private fun toSize(size: Int): com.drabenex.xmediator.core.api.Banner.Size =
        when (size) {
            SIZE_TABLET -> com.drabenex.xmediator.core.api.Banner.Size.Tablet
            SIZE_MREC -> com.drabenex.xmediator.core.api.Banner.Size.Mrec
            else -> com.drabenex.xmediator.core.api.Banner.Size.Phone
        }

    private fun dpToPx(dp: Int): Float {
        // Uses the system display metrics rather than the activity's resources; for example, 50 dp
        // at density 2.75 gives 137.5.
        return dp * Resources.getSystem().displayMetrics.density
    }

    /**
     * Every view and field change made by the public methods goes through this wrapper.
     */
    private fun postToMain(block: () -> Unit) {
        mainExecutor.execute {
            block()
        }
    }

    private fun postToBackground(block: () -> Unit) {
        backgroundExecutor.execute {
            block()
        }
    }

    /**
     * Inner so that onLoaded can read hidden, destroyed and the current banner. Each callback
     * converts its data inside the posted block, so both conversion and the host call happen on
     * the background executor.
     */
    inner class BackgroundBannerListener(
        private val listener: UnityBannerListener,
    ) : com.drabenex.xmediator.core.api.Banner.Listener {

        override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) {
            postToBackground {
                // A missing load result is forwarded as null rather than as an empty DTO.
                listener.onFailedToLoad(loadError.toErrorDto(), loadResult?.let { LoadResultDto.from(it) })
            }
        }

        override fun onFailedToShow(showError: ShowError) {
            postToBackground {
                listener.onFailedToShow(showError.toDto())
            }
        }

        override fun onImpression(impressionData: ImpressionData) {
            postToBackground {
                listener.onImpression(ImpressionDataDto.from(impressionData))
            }
        }

        override fun onLoaded(loadResult: LoadResult) {
            postToBackground {
                // A load result shows the banner at the last stored position unless hide() was
                // called. The hidden check runs on the main executor, after any earlier hide().
                // For POSITION_CUSTOM the stored margins are kept.
                postToMain {
                    if (!hidden && !destroyed.get()) {
                        banner.view.visibility = View.VISIBLE
                        updateLayoutParams()
                    }
                }
                listener.onLoaded(LoadResultDto.from(loadResult), loadResult.extras)
            }
        }

        override fun onNetworkImpression(loadResult: LoadResult) {
            postToBackground {
                listener.onNetworkImpression(loadResult.toInstancesDtoArray(), loadResult.extras)
            }
        }

        override fun onPrebiddingFinished(result: PrebiddingResults) {
            postToBackground {
                // Converts each prebid result in order into a typed array for the host.
                listener.onPrebiddingFinished(result.results.map { prebidResult ->
                    prebidResult.toPrebidResultDto()
                }.toTypedArray())
            }
        }

        override fun onClicked() {
            postToBackground {
                listener.onClicked()
            }
        }

        override fun onDismissed() {
            postToBackground {
                listener.onDismissed()
            }
        }

        override fun onShowed() {
            postToBackground {
                listener.onShowed()
            }
        }
    }

    fun create(
        activity: Activity,
        placementId: String,
        size: Int,
        position: Int,
        autoReload: Boolean,
        autoLoad: Boolean,
        bannerListener: UnityBannerListener
    ) {
        // Order matters: state is reset, any old banner is replaced, and the new view is added
        // GONE. It stays invisible until show or a load result, and its params come from the state
        // just set.
        postToMain {
            this.position = position
            // The margins are zeroed so that margins from an earlier custom banner are not reused
            // if show(position) later switches to POSITION_CUSTOM.
            marginX = 0
            marginY = 0
            hidden = false

            val sizeObj = toSize(size)
            // The core create's last two flags are the waterfall's test and verbose flags (core
            // Banner.create -> DIComponent.createBanner(test, verbose)), not auto reload / auto
            // load: they come from the host's init settings, and autoReload / autoLoad are unused.
            if (::banner.isInitialized && !destroyed.get()) {
                (banner.view.parent as? ViewGroup)?.removeView(banner.view)
                // The old view is detached and the old core banner destroyed before the field is
                // reassigned, because afterwards the old instance is unreachable from here.
                banner.destroy()
            }
            banner = com.drabenex.xmediator.core.api.Banner.create(activity, placementId, sizeObj, XMediatorSdkProxy.test, XMediatorSdkProxy.verbose)
            banner.listener = BackgroundBannerListener(bannerListener)
            banner.view.visibility = View.GONE
            // Must be assigned before createLayoutParams on the next line, which reads it for the
            // cutout insets; on the first create it would otherwise be uninitialized.
            activityRef = WeakReference(activity)
            // addContentView puts the view in the activity's content frame, which is why
            // FrameLayout params with gravity are used.
            activity.addContentView(banner.view, createLayoutParams())
            activity.window.decorView.rootView.addOnLayoutChangeListener(layoutListener)
        }
    }

    /**
     * Keeps the stored position and margins, so the banner reappears where it was last placed.
     */
    fun show() {
        postToMain {
            if (destroyed.get()) {
                return@postToMain
            }
            hidden = false
            banner.view.visibility = View.VISIBLE
            updateLayoutParams()
        }
    }

    /**
     * Same sequence as the preset create, but the placement is POSITION_CUSTOM with the given dp
     * margins.
     */
    fun create(
        activity: Activity,
        placementId: String,
        size: Int,
        marginX: Int,
        marginY: Int,
        autoReload: Boolean,
        autoLoad: Boolean,
        bannerListener: UnityBannerListener
    ) {
        postToMain {
            this.position = POSITION_CUSTOM
            this.marginX = marginX
            this.marginY = marginY
            hidden = false

            val sizeObj = toSize(size)
            if (::banner.isInitialized && !destroyed.get()) {
                (banner.view.parent as? ViewGroup)?.removeView(banner.view)
                banner.destroy()
            }
            banner = com.drabenex.xmediator.core.api.Banner.create(activity, placementId, sizeObj, XMediatorSdkProxy.test, XMediatorSdkProxy.verbose)
            banner.listener = BackgroundBannerListener(bannerListener)
            banner.view.visibility = View.GONE
            activityRef = WeakReference(activity)
            activity.addContentView(banner.view, createLayoutParams())
            activity.window.decorView.rootView.addOnLayoutChangeListener(layoutListener)
        }
    }

    /**
     * Only the position changes, so show(POSITION_CUSTOM) reuses the last stored margins.
     */
    fun show(position: Int) {
        postToMain {
            if (destroyed.get()) {
                return@postToMain
            }
            this.position = position
            hidden = false
            banner.view.visibility = View.VISIBLE
            updateLayoutParams()
        }
    }

    fun show(marginX: Int, marginY: Int) {
        postToMain {
            if (destroyed.get()) {
                return@postToMain
            }
            this.position = POSITION_CUSTOM
            this.marginX = marginX
            this.marginY = marginY
            hidden = false
            banner.view.visibility = View.VISIBLE
            updateLayoutParams()
        }
    }

    private fun bringToFront() {
        ensureIsOnTop(banner.view)
    }

    private fun updateLayoutParams() {
        // Assigning new params makes the view request a fresh layout with the new gravity and
        // margins.
        banner.view.layoutParams = createLayoutParams()
    }

    /**
     * Teardown runs in a fixed order: detach the view, remove the layout listener, set the flag,
     * then destroy the core banner. A second call returns early at the flag check.
     */
    fun destroy() {
        postToMain {
            if (destroyed.get()) {
                return@postToMain
            }

            val view = banner.view
            val parent = view.parent
            if (parent is ViewGroup) {
                parent.removeView(view)
            }

            activityRef.get()?.window?.decorView?.removeOnLayoutChangeListener(layoutListener)

            // The flag is set before the core destroy, so blocks queued afterwards, such as a load
            // result's visibility update or show, skip the view.
            destroyed.set(true)
            banner.destroy()
        }
    }

    /**
     * Only visibility and the flag change; the layout listener still brings the hidden view to the
     * front on each pass.
     */
    fun hide() {
        postToMain {
            if (destroyed.get()) {
                return@postToMain
            }
            hidden = true
            banner.view.visibility = View.GONE
        }
    }

    /**
     * A null argument calls the core load without properties; otherwise the DTO is converted
     * first. Needs a prior create to have assigned banner.
     */
    fun load(customProperties: CustomPropertiesDto?) {
        postToMain {
            if (customProperties != null) {
                banner.load(customProperties.toCustomProperties())
            } else {
                banner.load()
            }
        }
    }

    /**
     * Params are applied even while the banner is hidden, without changing its visibility, and the
     * new placement is kept for the next show().
     */
    fun setPosition(marginX: Int, marginY: Int) {
        postToMain {
            if (destroyed.get()) {
                return@postToMain
            }
            position = POSITION_CUSTOM
            this.marginX = marginX
            this.marginY = marginY
            updateLayoutParams()
        }
    }
}
