/*
 * Shows the networks available for in-app testing and lets the user start or stop a test on one.
 * onCreate builds the view model, the adapter and a main-thread coroutine scope, and wires the
 * list. It then collects the view model's networks into the adapter and closes the screen on an
 * Exit navigation. A tap opens a confirm dialog: stop if the tapped row is the selected one,
 * otherwise start on that row. The confirmed choice goes to the view model, whose next networks
 * emission updates the list.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.inapp.view

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ListView
import androidx.core.content.ContextCompat
import com.drabenex.xmediator.core.R
import com.drabenex.xmediator.core.di.DIComponent
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.presentation.InAppNetworkTestingContract
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.presentation.Navigation
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.presentation.adapter.NetworkItemView
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.presentation.adapter.NetworksListAdapter
import com.weldedor.android.xmediator.core.debuggingsuite.main.view.widget.X3MToolbar
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.debuggingSuite
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class InAppNetworkTestingActivity : Activity() {

    companion object {
        fun launch(context: Context) {
            XMediatorLogger.info(Category.debuggingSuite) { "Creating InAppNetworkTestingActivity..." }
            val intent = Intent(context, InAppNetworkTestingActivity::class.java)
            context.startActivity(intent)
        }
    }

    private lateinit var viewModel: InAppNetworkTestingContract
    private lateinit var adapter: NetworksListAdapter
    private lateinit var mainScope: CoroutineScope
    /**
     * Position of the selected network in the last list received, or -1 when none is selected.
     */
    private var selectedIndex = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.statusBarColor = ContextCompat.getColor(this, R.color.com_weldedor_color_x3m_red)
        setContentView(R.layout.com_weldedor_layout_activity_in_app_network_testing)
        actionBar?.hide()
        // initialize must run before setupViews, which hands the adapter to the list, and before
        // observeViewModel, which uses the scope and the view model.
        initialize()
        setupViews()
        observeViewModel()
    }

    override fun onDestroy() {
        // Dropping the listener and cancelling the scope stop taps and list updates from reaching
        // this activity after it is destroyed.
        adapter.onItemClickListener = null
        mainScope.cancel()
        super.onDestroy()
    }

    private fun observeViewModel() {
        mainScope.launch {
            // Each emission recomputes the selected index: for rows A, B (selected), C it becomes
            // 1, and with no selected row indexOfFirst gives -1.
            viewModel.networks.collect { networks ->
                selectedIndex = networks.indexOfFirst { it.isSelected }
                adapter.submitList(networks)
            }
        }
        mainScope.launch {
            // Any navigation value other than Exit is ignored here.
            viewModel.navigation.collect { navigation ->
                if (navigation is Navigation.Exit) finish()
            }
        }
    }

    private fun initialize() {
        mainScope = CoroutineScope(Dispatchers.Main)
        viewModel = DIComponent.createInAppNetworkTestingViewModel()
        adapter = NetworksListAdapter()
        adapter.onItemClickListener = { position -> onNetworkClicked(position) }
    }

    private fun setupViews() {
        findViewById<ListView>(R.id.networksList).apply {
            adapter = this@InAppNetworkTestingActivity.adapter
            // When the list recycles a row, the row's image view is told through onViewRecycled.
            setRecyclerListener { view -> recycleItemView(view) }
        }
        findViewById<X3MToolbar>(R.id.toolbar).setNavigationAction { finish() }
    }

    private fun recycleItemView(view: View) {
        (view as NetworkItemView).onViewRecycled()
    }

    private fun onNetworkClicked(index: Int) {
        // With selectedIndex 1, tapping row 1 asks to stop the test and tapping row 0 asks to
        // start one on row 0; with -1 every tap asks to start.
        if (index == selectedIndex) showStopDialog() else showStartDialog(index)
    }

    private fun showStartDialog(index: Int) {
        AlertDialog
            .Builder(this)
            .setTitle(R.string.com_weldedor_string_in_app_testing_dialog_title)
            .setMessage(R.string.com_weldedor_string_in_app_testing_dialog_start_message)
            .setPositiveButton(R.string.com_weldedor_string_in_app_testing_dialog_start_test) { _, _ -> startTest(index) }
            .setNegativeButton(R.string.com_weldedor_string_cancel) { _, _ -> }
            .show()
    }

    private fun startTest(index: Int) {
        // The tapped list position is passed on unchanged as the network index.
        viewModel.onNetworkSelected(index)
    }

    private fun showStopDialog() {
        AlertDialog
            .Builder(this)
            .setTitle(R.string.com_weldedor_string_in_app_testing_dialog_title)
            .setMessage(R.string.com_weldedor_string_in_app_testing_dialog_stop_message)
            .setPositiveButton(R.string.com_weldedor_string_in_app_testing_dialog_stop_test) { _, _ -> stopTest() }
            .setNegativeButton(R.string.com_weldedor_string_cancel) { _, _ -> }
            .show()
    }

    private fun stopTest() {
        viewModel.stopTest()
    }
}
