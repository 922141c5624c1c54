/*
 * Displays one row of the in-app network testing list. The row inflates its own child layout and
 * keeps a holder of those child views in the view tag. show fills the holder's views from a
 * NetworkUI, and onViewRecycled tells the row's image view when the list recycles the row.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.inapp.presentation.adapter

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.drabenex.xmediator.core.R
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.presentation.NetworkUI
import com.weldedor.android.xmediator.core.debuggingsuite.shared.view.RemoteImageView
import com.weldedor.android.xmediator.core.debuggingsuite.shared.view.setNetworkImageUrlByName

class NetworkItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    init {
        gravity = Gravity.CENTER_VERTICAL
        orientation = HORIZONTAL
        // Children are inflated into this view itself and must exist before the holder below looks
        // them up by id.
        inflate(context, R.layout.com_weldedor_in_app_network_testing_list_item, this)

        // The view holder is kept in the view's tag
        tag = NetworkViewHolder(this)
    }

    /**
     * Reads the holder back from the tag, and throws if anything replaces the tag with another
     * type.
     */
    private val viewHolder: NetworkViewHolder
        get() = tag as NetworkViewHolder

    fun show(network: NetworkUI) {
        viewHolder.name.text = network.name
        // For unselected networks the active label is removed from the layout, not just hidden.
        viewHolder.isActive.visibility = if (network.isSelected) VISIBLE else GONE
        viewHolder.image.setNetworkImageUrlByName(network.name)
    }

    fun onViewRecycled() {
        viewHolder.image.onViewRecycled()
    }

    class NetworkViewHolder(val root: NetworkItemView) {
        val image: RemoteImageView = root.findViewById<RemoteImageView>(R.id.image)!!
        val name: TextView = root.findViewById<TextView>(R.id.name)!!
        val isActive: View = root.findViewById<View>(R.id.labelActive)!!
    }
}
