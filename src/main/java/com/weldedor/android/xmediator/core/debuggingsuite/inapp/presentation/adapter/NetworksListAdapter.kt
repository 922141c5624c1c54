/*
 * Backs the network list as a BaseAdapter over its own copy of NetworkUI items. It reuses
 * NetworkItemView rows and reports row taps to onItemClickListener by position. submitList
 * replaces the whole list and tells the list view to redraw.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.inapp.presentation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.drabenex.xmediator.core.R
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.presentation.NetworkUI

class NetworksListAdapter : BaseAdapter() {

    var onItemClickListener: ((position: Int) -> Unit)? = null

    private val items = ArrayList<NetworkUI>()

    override fun getItem(position: Int) = items[position]

    /**
     * Ids come from the name's hash, so two items with the same name share an id.
     */
    override fun getItemId(position: Int) = items[position].name.hashCode().toLong()

    override fun getCount() = items.size

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view =
            if (convertView == null) {
                LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.com_weldedor_list_item_in_app_network, parent, false) as NetworkItemView
            } else {
                convertView as NetworkItemView
            }
        view.show(getItem(position))
        // The listener is set again on each bind, so a reused row reports its current position.
        view.setOnClickListener { handleItemClick(this, position, it) }
        return view
    }

    private fun handleItemClick(adapter: NetworksListAdapter, position: Int, view: View) {
        adapter.onItemClickListener?.invoke(position)
    }

    internal fun submitList(list: List<NetworkUI>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }
}
