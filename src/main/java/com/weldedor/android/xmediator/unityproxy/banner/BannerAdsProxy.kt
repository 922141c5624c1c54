/*
 * Bridges banner calls from Unity to the mediation SDK's banner API, and every public entry point
 * hands its work to the main-thread executor. A create call stores the activity weakly, creates
 * the banner with a mapped size, and adds the banner's view to the activity's content in a hidden
 * state. After that, show, hide and setPosition only change that view's visibility and layout
 * parameters. The layout is a FrameLayout.LayoutParams built from either a top/bottom position
 * code or dp coordinates, with margins taken from the display cutout's safe insets. The insets
 * lookup reads the activity stored by create, so create has to run before positioning.
 */
package com.weldedor.android.xmediator.unityproxy.banner

import android.app.Activity
import android.content.res.Resources
import android.os.Build
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.drabenex.android.xmediator.unityproxy.executors.BackgroundThreadExecutor
import com.drabenex.android.xmediator.unityproxy.executors.MainThreadExecutor
import com.drabenex.xmediator.core.api.Banner
import com.weldedor.android.xmediator.core.api.XMediatorAds
import java.lang.ref.WeakReference
import java.util.concurrent.Executor

object BannerAdsProxy {
    /**
     * These are position codes; getLayoutParams places any value other than POSITION_BOTTOM at the
     * top.
     */
    private const val POSITION_TOP = 0
    private const val POSITION_BOTTOM = 1

    /**
     * These are size codes turned into SDK sizes by mapToBannerSize, and an unknown code falls
     * back to Phone.
     */
    private const val SIZE_PHONE = 0
    private const val SIZE_TABLET = 1
    private const val SIZE_MREC = 2

    /**
     * The background executor is passed to listener wrappers, while all proxy calls run on the
     * main-thread executor.
     */
    private val backgroundThreadExecutor: Executor = BackgroundThreadExecutor.INSTANCE
    private val mainThreadExecutor: Executor = MainThreadExecutor.INSTANCE

    /**
     * Only create sets this, and each create call overwrites it. On API 28 and up, getSafeInsets
     * reads it, and reading it before any create has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activityRef: WeakReference<Activity>

    @JvmStatic
    fun addListener(listener: UnityBannerAdsListener) {
        runAsyncOnMainThread {
            // A new wrapper is made for each call, pairing the Unity listener with the background
            // executor.
            val listenerWrapper = BannerAdsBackgroundListener(
                listener,
                backgroundThreadExecutor
            )
            XMediatorAds.banner.addListener(listenerWrapper)
        }
    }

    @JvmStatic
    fun create(
        activity: Activity,
        placementId: String,
        bannerSize: Int,
        position: Int
    ) {
        runAsyncOnMainThread {
            activityRef = WeakReference(activity)

            val size = mapToBannerSize(bannerSize)
            val banner = XMediatorAds.banner
            banner.create(placementId, size)

            // The banner is attached hidden and stays invisible until show or setPosition is
            // called.
            attachBanner(activity, placementId, position)
        }
    }

    @JvmStatic
    fun create(
        activity: Activity,
        placementId: String,
        bannerSize: Int,
        x: Int,
        y: Int
    ) {
        runAsyncOnMainThread {
            activityRef = WeakReference(activity)

            val size = mapToBannerSize(bannerSize)
            val banner = XMediatorAds.banner
            banner.create(placementId, size)

            attachBanner(activity, placementId, x, y)
        }
    }

    @JvmStatic
    fun load(placementId: String) {
        runAsyncOnMainThread {
            XMediatorAds.banner.load(placementId)
        }
    }

    @JvmStatic
    fun show(placementId: String) {
        runAsyncOnMainThread {
            makeBannerVisible(placementId)
        }
    }

    @JvmStatic
    fun show(placementId: String, position: Int) {
        runAsyncOnMainThread {
            setPosition(placementId, position)
            makeBannerVisible(placementId)
        }
    }

    @JvmStatic
    fun show(placementId: String, x: Int, y: Int) {
        runAsyncOnMainThread {
            setPosition(placementId, x, y)
            makeBannerVisible(placementId)
        }
    }

    @JvmStatic
    fun hide(placementId: String) {
        runAsyncOnMainThread {
            // GONE rather than INVISIBLE means the hidden banner takes no layout space, and the
            // view stays attached for later show calls.
            XMediatorAds.banner.getView(placementId)?.visibility = View.GONE
        }
    }

    @JvmStatic
    fun setPosition(placementId: String, x: Int, y: Int) {
        runAsyncOnMainThread {
            val banner = XMediatorAds.banner

            val bannerView = banner.getView(placementId)
            // If the SDK returns no view for the placement, the call does nothing.
            bannerView?.apply {
                // Setting the layout params also makes the banner visible, so setPosition acts as
                // a show as well.
                this.layoutParams = getLayoutParamsCustom(x, y)
                visibility = View.VISIBLE
            }
        }
    }

    @JvmStatic
    fun setPosition(placementId: String, position: Int) {
        runAsyncOnMainThread {
            val banner = XMediatorAds.banner

            val bannerView = banner.getView(placementId)
            bannerView?.apply {
                // The qualifier reaches this object's private helper instead of the view's own
                // getLayoutParams().
                this.layoutParams = this@BannerAdsProxy.getLayoutParams(position)
                visibility = View.VISIBLE
            }
        }
    }

    private fun attachBanner(
        activity: Activity,
        placementId: String,
        position: Int
    ) {
        XMediatorAds.banner.getView(placementId)?.let { bannerView ->
            bannerView.visibility = View.GONE
            // A view that already has a parent is only hidden again, so repeated creates do not
            // re-add it or register another layout listener.
            if (bannerView.parent == null) {
                val layoutParams = getLayoutParams(position)

                activity.addContentView(bannerView, layoutParams)
                // The listener is registered on the decor root view and is given the banner view.
                activity.window.decorView.rootView.addOnLayoutChangeListener(
                    BannerOnTopHierarchyLayoutChangeListener(bannerView)
                )
            }
        }
    }

    private fun attachBanner(
        activity: Activity,
        placementId: String,
        x: Int,
        y: Int
    ) {
        XMediatorAds.banner.getView(placementId)?.let { bannerView ->
            bannerView.visibility = View.GONE
            if (bannerView.parent == null) {
                val layoutParams = getLayoutParamsCustom(x, y)

                activity.addContentView(bannerView, layoutParams)
                activity.window.decorView.rootView.addOnLayoutChangeListener(
                    BannerOnTopHierarchyLayoutChangeListener(bannerView)
                )
            }
        }
    }

    private fun makeBannerVisible(placementId: String) {
        XMediatorAds.banner.getView(placementId)?.visibility = View.VISIBLE
    }

    private fun getLayoutParams(position: Int): FrameLayout.LayoutParams {
        val safeInsets = getSafeInsets()

        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        // Position 1 gives bottom-centre, and 0 or any other code gives top-centre.
        params.gravity = when (position) {
            POSITION_BOTTOM -> Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            else -> Gravity.TOP or Gravity.CENTER_HORIZONTAL
        }
        // All four safe insets become margins, which keeps the centred banner clear of the cutout
        // on every edge.
        params.topMargin = safeInsets.top
        params.leftMargin = safeInsets.left
        params.rightMargin = safeInsets.right
        params.bottomMargin = safeInsets.bottom
        return params
    }


    private fun getLayoutParamsCustom(x: Int, y: Int): FrameLayout.LayoutParams {
        val safeInsets = getSafeInsets()

        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        // Anchoring at top-left makes the left and top margins act as the banner's x and y
        // coordinates.
        params.gravity = Gravity.TOP or Gravity.LEFT

        // x and y are given in dp; keep the banner out of the display cutout
        val left = toPx(x).toInt()
        val top = toPx(y).toInt()
        // Each coordinate is raised to at least its inset. For example, x = 10 dp at density 2.0
        // gives 20 px, and with a 40 px left inset the margin becomes 40.
        params.leftMargin = if (left < safeInsets.left) safeInsets.left else left
        params.topMargin = if (top < safeInsets.top) safeInsets.top else top

        params.rightMargin = safeInsets.right
        params.bottomMargin = safeInsets.bottom
        return params
    }

    private fun getSafeInsets(): Insets {
        val safeInsets = Insets()
        // Display cutouts exist only from API 28. Older versions, a collected activity, or missing
        // insets all give zero margins.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return safeInsets
        }

        val window = activityRef.get()?.window ?: return safeInsets

        // rootWindowInsets is null while the decor view is not attached, and then the zero insets
        // are returned.
        val displayCutout = window.decorView.rootWindowInsets?.displayCutout
        return when {
            displayCutout != null -> {
                safeInsets.top = displayCutout.safeInsetTop
                safeInsets.left = displayCutout.safeInsetLeft
                safeInsets.bottom = displayCutout.safeInsetBottom
                safeInsets.right = displayCutout.safeInsetRight
                safeInsets
            }
            else -> safeInsets
        }
    }

    private fun toPx(dp: Int): Float {
        // This uses the system display density, not the activity's. At density 2.75, 10 dp becomes
        // 27.5 px, which callers truncate to 27.
        val displayMetrics = Resources.getSystem().displayMetrics
        return dp * displayMetrics.density
    }

    private fun mapToBannerSize(bannerSize: Int): Banner.Size {
        return when (bannerSize) {
            SIZE_PHONE -> Banner.Size.Phone
            SIZE_TABLET -> Banner.Size.Tablet
            SIZE_MREC -> Banner.Size.Mrec
            else -> Banner.Size.Phone
        }
    }

    /**
     * Every public method routes its body through the main-thread executor here.
     */
    private fun runAsyncOnMainThread(action: () -> Unit) {
        mainThreadExecutor.execute { action.invoke() }
    }

    /**
     * The fields are mutable so getSafeInsets can fill a zeroed instance in place.
     */
    private data class Insets(
        var top: Int = 0,
        var bottom: Int = 0,
        var left: Int = 0,
        var right: Int = 0
    )
}
