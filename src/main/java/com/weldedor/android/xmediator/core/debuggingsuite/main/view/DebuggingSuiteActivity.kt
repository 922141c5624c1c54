/*
 * Shows the debugging suite's main menu, which opens the integration report and in-app testing
 * screens and can stop a running in-app test. onCreate sets the layout, creates a main-thread
 * scope and the menu view model, wires the buttons, and then collects the selected network to show
 * or hide the partner row. The scope and the view model are created for each activity instance and
 * released in onDestroy. The live-testing toggle decides visibility twice: once when the listeners
 * are bound, and again on every emission.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.main.view

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drabenex.xmediator.core.R
import com.drabenex.xmediator.core.di.DIComponent
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.view.InAppNetworkTestingActivity
import com.weldedor.android.xmediator.core.debuggingsuite.main.presentation.MainMenuContract
import com.weldedor.android.xmediator.core.debuggingsuite.report.view.IntegrationReportActivity
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.debuggingSuite
import com.weldedor.android.xmediator.core.debuggingsuite.shared.view.RemoteImageView
import com.weldedor.android.xmediator.core.debuggingsuite.shared.view.setNetworkImageUrlByName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Main menu of the debugging suite, giving access to the integration report and in-app network testing.
 */
class DebuggingSuiteActivity : Activity() {
    companion object {
        fun launch(context: Context) {
            XMediatorLogger.info(Category.debuggingSuite) { "Creating DebuggingSuiteActivity..." }
            val intent = Intent(context, DebuggingSuiteActivity::class.java)
            // The flag is needed because callers may pass a context that is not an Activity, such
            // as the application context. Starting an activity from such a context without a new
            // task fails.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    /**
     * Both are lateinit and are set in initDependencies, so reading them before onCreate has run
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: MainMenuContract
    private lateinit var mainScope: CoroutineScope

    private fun initDependencies() {
        // The main dispatcher makes the flow collection below touch views on the UI thread.
        mainScope = CoroutineScope(Dispatchers.Main)
        viewModel = DIComponent.createMainMenuViewModel()
    }

    private fun bindListeners() {

        findViewById<View>(R.id.iconToolbarClose).setOnClickListener {
            finish()
        }

        findViewById<View>(R.id.buttonIntegrationReport).setOnClickListener {
            IntegrationReportActivity.launch(this)
        }

        findViewById<View>(R.id.buttonInAppTesting).setOnClickListener {
            InAppNetworkTestingActivity.launch(this)
        }

        findViewById<View>(R.id.buttonFinishTest).setOnClickListener {
            showStopTestDialog()
        }

        // Hide live testing entries when the feature is disabled
        if (!XMediatorToggles.liveTestingEnabled) {
            // The views are hidden here, before any emission arrives, so with the toggle off they
            // never flash on screen.
            findViewById<View>(R.id.buttonInAppTesting).visibility = View.GONE
            findViewById<View>(R.id.containerSelectedPartner).visibility = View.GONE
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Match the status bar to the background color
        window.statusBarColor = ContextCompat.getColor(this, R.color.com_weldedor_color_background)

        // This must come before bindListeners and observeViewModel, because their findViewById
        // lookups need the inflated layout.
        setContentView(R.layout.com_weldedor_layout_activity_debugging_suite)

        actionBar?.hide()

        // This order matters: observeViewModel uses mainScope and viewModel, so initDependencies
        // must run first.
        initDependencies()
        bindListeners()

        observeViewModel()
    }

    override fun onDestroy() {
        // This cancels the view model's own scope. Cancelling mainScope next stops the collector
        // that updates these views.
        viewModel.onCleared()
        mainScope.cancel()
        super.onDestroy()
    }

    private fun observeViewModel() {
        mainScope.launch {
            // Every emission, including the initial null, recomputes the visibility of the button
            // and the partner row.
            viewModel.selectedNetwork.collect { network ->
                if (XMediatorToggles.liveTestingEnabled) {
                    findViewById<View>(R.id.buttonInAppTesting).visibility = View.VISIBLE
                } else {
                    findViewById<View>(R.id.buttonInAppTesting).visibility = View.GONE
                }
                // The row appears only when both conditions hold. For example, a network "X" with
                // the toggle off still hides the container.
                if (network != null && XMediatorToggles.liveTestingEnabled) {
                    findViewById<TextView>(R.id.containerSelectedPartnerPartnerName).text = network

                    val containerSelectedPartnerViewGroup = findViewById<View>(R.id.containerSelectedPartner)
                    containerSelectedPartnerViewGroup.visibility = View.VISIBLE

                    val networkImageView = findViewById<RemoteImageView>(R.id.networkImage)
                    networkImageView.setNetworkImageUrlByName(network)
                } else {
                    val containerSelectedPartnerViewGroup = findViewById<View>(R.id.containerSelectedPartner)
                    containerSelectedPartnerViewGroup.visibility = View.GONE
                }
            }
        }
    }

    private fun showStopTestDialog() {
        // Only the positive button stops the test, by calling onFinishTestClicked. The negative
        // button just dismisses the dialog.
        AlertDialog.Builder(this)
            .setTitle(R.string.com_weldedor_string_in_app_testing_dialog_title)
            .setMessage(R.string.com_weldedor_string_in_app_testing_dialog_stop_message)
            .setPositiveButton(R.string.com_weldedor_string_in_app_testing_dialog_stop_test) { _, _ ->
                viewModel.onFinishTestClicked()
            }
            .setNegativeButton(R.string.com_weldedor_string_cancel) { _, _ -> }
            .show()
    }
}
