/*
 * A horizontal, vertically centred toolbar view that inflates its own layout into itself and then
 * applies the title, navigation arrow and background colour taken from XML attributes. Callers
 * describe toolbar buttons through a small builder: buttons() clears an internal list, each button
 * block inside it adds one Button spec to that list, and every collected spec is then inflated
 * into an ImageView in the buttons container. Clicks on buttons and on the navigation view go
 * through companion helpers that run the stored action.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.main.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drabenex.xmediator.core.R

internal class X3MToolbar
@JvmOverloads
constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : LinearLayout(context, attributeSet, defStyleAttr, defStyleRes) {

    // Filled by Buttons.button during a buttons() call and read straight after it, so it holds
    // only the specs from the latest call.
    private val buttonList: MutableList<Button> = mutableListOf()

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        // Must run before applyAttributes, which looks up the title and navigation views by id;
        // before inflation those lookups would find nothing.
        inflate(context, R.layout.com_weldedor_layout_toolbar, this)
        applyAttributes(attributeSet, defStyleAttr)
    }

    fun buttons(buttons: Buttons.() -> Unit) {
        val buttonsContainer = findViewById<LinearLayout>(R.id.buttonsContainer)
        // Cleared so that specs from an earlier call are not turned into views a second time.
        buttonList.clear()
        Buttons().apply(buttons)
        for (button in buttonList) {
            // Passing the container with attachToRoot false gives the view the container's layout
            // params without attaching it, so it can be configured before addView. The cast
            // requires the button layout's root to be an ImageView.
            val buttonView =
                LayoutInflater.from(context).inflate(
                    R.layout.com_weldedor_layout_toolbar_button,
                    buttonsContainer,
                    false,
                ) as ImageView

            buttonView.apply {
                // Each property is applied only when set, so unset fields keep whatever the button
                // layout defines.
                button.id?.let(::setId)
                button.icon?.let(::setImageResource)
                // The content description is held as a string resource id and resolved to text
                // here.
                button.contentDescription?.let { contentDescription ->
                    setContentDescription(
                        context.getString(contentDescription),
                    )
                }
                setOnClickListener { invokeButtonAction(button, it) }
            }
            buttonsContainer.addView(buttonView)
        }
    }

    fun setNavigationAction(action: () -> Unit) {
        findViewById<ImageView>(R.id.navigationButton)
            .setOnClickListener { invokeNavigationAction(action, it) }
    }

    private fun applyAttributes(attributeSet: AttributeSet?, defStyleAttr: Int) {
        val typedArray =
            context.obtainStyledAttributes(
                attributeSet,
                R.styleable.X3MToolbar,
                defStyleAttr,
                0,
            )

        typedArray.getString(R.styleable.X3MToolbar_title)
            ?.let(findViewById<TextView>(R.id.title)::setText)

        // The arrow drawable and visibility are changed only when the flag is true, so otherwise
        // the navigation view keeps its layout state.
        if (typedArray.getBoolean(R.styleable.X3MToolbar_showNavigationAsArrow, false)) {
            findViewById<ImageView>(R.id.navigationButton).also { navigationButton ->
                navigationButton.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.com_weldedor_drawable_baseline_arrow_back,
                    ),
                )
                navigationButton.visibility = View.VISIBLE
            }
        }

        // A color of 0 means the attribute was not set
        typedArray.getColor(R.styleable.X3MToolbar_color, 0)
            .takeIf { it != 0 }
            ?.let(::setBackgroundColor)

        // The typed array is recycled after the last read and must not be accessed afterwards.
        typedArray.recycle()
    }

    // Declared inner so that button() can append to the enclosing toolbar's buttonList.
    inner class Buttons {
        fun button(buttonBuilder: Button.() -> Unit) {
            buttonList.add(
                Button().apply(buttonBuilder),
            )
        }
    }

    class Button {
        var id: Int? = null
        var icon: Int? = null
        var contentDescription: Int? = null
        /**
         * Defaults to a no-op, so a button with no action assigned still gets a click listener
         * that does nothing.
         */
        var action: () -> Unit = NoOpAction

        private object NoOpAction : () -> Unit {
            override fun invoke() {}
        }
    }

    companion object {
        private fun invokeButtonAction(
            button: Button,
            it: View,
        ) {
            button.action.invoke()
        }

        private fun invokeNavigationAction(action: () -> Unit, it: View) {
            action.invoke()
        }
    }
}
