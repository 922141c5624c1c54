/*
 * Shows one floating launch button at a time over the current activity's window, passes clicks to
 * a caller's callback, and slides the button away on its own after a delay. showIn inflates and
 * attaches the view, then scheduleAutoClose starts a main-thread coroutine that waits, animates
 * the button off the right edge and calls removeButton. A flag in the companion object is shared
 * by every instance, and it blocks a second button until removeButton clears it. Both the click
 * path and the auto-close path end in removeButton, but auto-close first checks that the button is
 * still attached.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import com.drabenex.xmediator.core.R
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class FloatingButton {
    private val scope = CoroutineScope(Dispatchers.Main)

    internal fun showIn(
        activity: Activity,
        onClick: () -> Unit,
    ) {
        if (activity.isDebuggerActivity()) return // do not show on the Debugger menu
        // The flag stays set until removeButton runs, so calls from any activity are ignored while
        // a button is shown.
        if (showing.get()) return
        showing.set(true)
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        // Attaching to the hierarchy's top view rather than the content frame places the button
        // above the activity's own layout.
        val root = content.rootView as ViewGroup
        // Passing root with attachToRoot false skips adding the view here; it is added below with
        // explicit params.
        val button = LayoutInflater.from(activity).inflate(R.layout.com_weldedor_layout_button_debugger_launch, root, false)
        button.setOnClickListener {
            onClick()
            removeButton(root, button)
        }
        button.visibility = View.INVISIBLE
        root.addView(
            button,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                // This shifts the centered button down by a quarter of the root height, so a 2000
                // px root gives 500 px, and a root not yet laid out gives 0.
                topMargin = root.height / 4
            }
        )
        button.visibility = View.VISIBLE
        scheduleAutoClose(root, button)
    }

    /**
     * This matches any activity whose fully qualified class name begins with the debugging-suite
     * package prefix.
     */
    private fun Activity.isDebuggerActivity(): Boolean = this::class.java.name.startsWith("com.weldedor.android.xmediator.core.debuggingsuite")

    internal fun removeButton(root: ViewGroup, button: View) {
        root.removeView(button)
        showing.set(false)
    }

    /**
     * The coroutine runs on the main dispatcher, so view access and animation start on the UI
     * thread.
     */
    internal fun scheduleAutoClose(root: ViewGroup, button: View) {
        scope.launch {
            delay(5000)
            // If the button was clicked during the wait it is already detached, so nothing is
            // animated.
            if (button.parent !== root) return@launch
            // The button goes from 0 to its own width, so with right gravity it ends just past the
            // window's right edge.
            ObjectAnimator.ofFloat(button, "translationX", 0f, button.width.toFloat()).apply {
                duration = 300
                interpolator = AccelerateInterpolator()
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // A click during the 300 ms slide may already have removed the button,
                        // hence the second check.
                        if (button.parent === root) removeButton(root, button)
                    }
                })
            }.start()
        }
    }

    private fun dpToPx(activity: Activity, dp: Int): Float {
        val density = activity.resources.displayMetrics.density
        return (dp * density).roundToInt().toFloat()
    }

    private companion object {
        val showing = AtomicBoolean(false)
    }

    private class AnimateListener(private val button: View, private val floatingButton: FloatingButton, private val root: ViewGroup) : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            button.visibility = View.VISIBLE
        }

        override fun onAnimationEnd(animation: Animator) {
            floatingButton.scheduleAutoClose(root, button)
        }
    }
}
