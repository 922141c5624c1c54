@file:JvmName("BannerUtilsKt")

package com.weldedor.android.xmediator.unityproxy.banner

import android.view.View
import android.view.ViewGroup
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

private val loggerCategory = Category("BANNER-UNITY")

/**
 * Every call returns the one category built at class load.
 */
val Category.Companion.bannerUnity: Category
    get() = loggerCategory

/**
 * This make sure that the view passed by parameter, is the last child of its
 * parent view group, meaning that it will be drawn on top.
 */
fun ensureIsOnTop(view: View) {
    // A view with no parent, or whose parent is not a ViewGroup, is left untouched.
    val viewGroup = view.parent as? ViewGroup ?: return
    // The last child draws on top, so the view is moved and the message logged only when it is
    // not already last.
    if (viewGroup.indexOfChild(view) != viewGroup.childCount - 1) {
        XMediatorLogger.debug(Category.bannerUnity, EnsureIsOnTopLogMessage.INSTANCE)
        view.bringToFront()
    }
}
