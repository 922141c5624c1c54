/*
 * Shows a debugging screen that reports app identifiers, consent values and which ad network
 * adapters are integrated or missing. onCreate builds a coroutine scope on
 * CoroutineDispatchers().main and gets a presenter from DIComponent. It then starts two
 * collectors: one on presenter.appInfoUI fills the header fields and consent block, and the other
 * on presenter.networkInfo shows either an error message or lists of inflated adapter rows. Both
 * collectors run in mainScope, and onDestroy cancels that scope before it clears the presenter.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.report.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.drabenex.xmediator.core.R
import com.drabenex.xmediator.core.di.DIComponent
import com.drabenex.xmediator.core.utils.CoroutineDispatchers
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.main.view.widget.X3MToolbar
import com.weldedor.android.xmediator.core.debuggingsuite.report.domain.NetworkInfo
import com.weldedor.android.xmediator.core.debuggingsuite.report.presentation.IntegrationReportContract
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatus
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.debuggingSuite
import com.weldedor.android.xmediator.core.debuggingsuite.shared.view.RemoteImageView
import com.weldedor.android.xmediator.core.debuggingsuite.shared.view.setNetworkImageUrlByName
import com.weldedor.android.xmediator.core.debuggingsuite.utils.UtilsKt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class IntegrationReportActivity : Activity() {

    companion object {
        /**
         * The intent carries no extras, so the screen gets all of its data from the presenter it
         * creates in onCreate.
         */
        fun launch(context: Context) {
            XMediatorLogger.info(Category.debuggingSuite) { "Creating IntegrationReportActivity..." }
            context.startActivity(Intent(context, IntegrationReportActivity::class.java))
        }
    }

    /**
     * Assigned in onCreate and then read by both collectors and by onDestroy, so it must be set
     * before any of them runs.
     */
    private lateinit var presenter: IntegrationReportContract
    /**
     * Holds both collectors. It is created at the start of onCreate and cancelled in onDestroy.
     */
    private lateinit var mainScope: CoroutineScope

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must exist before addAppInfo and addIntegrationsSection launch into it.
        mainScope = CoroutineScope(CoroutineDispatchers().main)

        // Update Activity Color Status Bar
        window.statusBarColor = ContextCompat.getColor(this, R.color.com_weldedor_color_x3m_red)
        // The layout must be set before the findViewById lookups that follow, or those lookups
        // find no views.
        setContentView(R.layout.com_weldedor_layout_activity_integration_report)
        actionBar?.hide()
        // Must be assigned before the two sections below start collecting its flows.
        presenter = DIComponent.createDebuggerSuitePresenter()
        addAppInfo()
        addIntegrationsSection()
    }

    override fun onDestroy() {
        // Cancelling first stops both collectors, so they no longer write to views or read the
        // presenter after onCleared.
        mainScope.cancel()
        presenter.onCleared()
        super.onDestroy()
    }

    private fun addAppInfo() {
        // The toolbar's back action closes this screen, and UtilsKt adds the extra inspector
        // action to it.
        findViewById<X3MToolbar>(R.id.toolbar).run {
            setNavigationAction { finish() }
            UtilsKt.addLaunchInspectorAction(this)
        }

        // collect suspends as long as the flow emits. Each emission overwrites all six fields, so
        // the latest value is what the screen shows.
        mainScope.launch {
            presenter.appInfoUI.collect { appInfoUI ->
                XMediatorLogger.debug(Category.debuggingSuite) { "App info -> appKey: ${appInfoUI.appKey}, SDK Version: ${appInfoUI.sdkVersion}, App Version: ${appInfoUI.appVersion}, Bundle ID: ${appInfoUI.bundleId}" }
                findViewById<TextView>(R.id.app_key).text = appInfoUI.appKey
                findViewById<TextView>(R.id.sdk_version).text = appInfoUI.sdkVersion
                findViewById<TextView>(R.id.app_version).text = appInfoUI.appVersion
                findViewById<TextView>(R.id.bundle_id).text = appInfoUI.bundleId
                findViewById<TextView>(R.id.ifa_id).text = appInfoUI.ifa
                findViewById<TextView>(R.id.xifa_id).text = appInfoUI.xIfa

                appInfoUI.consentInformation.run {
                    // The consent block is hidden only when both values are null. If just one is
                    // known, the other shows "N/D": for example, hasUserConsent=true with
                    // doNotSell=null shows "true" and "N/D".
                    if (hasUserConsent == null && doNotSell == null) {
                        findViewById<View>(R.id.x3m_consent_information).visibility = View.GONE
                    } else {
                        findViewById<View>(R.id.x3m_consent_information).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.x3m_has_user_consent_id).text =
                            this.hasUserConsent?.toString() ?: "N/D"
                        findViewById<TextView>(R.id.x3m_do_not_sell_id).text =
                            this.doNotSell?.toString() ?: "N/D"
                    }
                }
            }
        }
    }

    private fun addIntegrationsSection() {
        mainScope.launch {
            presenter.networkInfo.collect { networkInfo ->
                when {
                    // The two error states are compared by equality with their INSTANCE
                    // singletons, while Success is matched by type because it carries the adapter
                    // lists.
                    networkInfo == NetworkInfo.SdkNotInitialized.INSTANCE -> {
                        showError(R.string.com_weldedor_string_sdk_integrations_missing_init)
                    }

                    networkInfo == NetworkInfo.Failed.INSTANCE -> {
                        showError(R.string.com_weldedor_string_sdk_integrations_init_failed)
                    }

                    networkInfo is NetworkInfo.Success -> {
                        // When hasNoAdapters() is true, only the empty message is shown. Otherwise
                        // both lists are rendered, successful adapters first.
                        if (networkInfo.hasNoAdapters()) {
                            showError(R.string.com_weldedor_string_sdk_integrations_empty)
                        } else {
                            showSuccessfulAdapters(networkInfo.successAdapters)
                            showMissingAdapters(networkInfo.missingAdapters)
                        }
                    }
                }
            }
        }
    }

    private fun showSuccessfulAdapters(successfulAdapters: List<NetworkStatus.Successful>) {
        val integrations = findViewById<LinearLayout>(R.id.sdk_integrations)
        // An empty successful list reuses the error text view for the empty message, even when
        // missing adapters exist. Otherwise that message is hidden and one row is added per
        // adapter, in list order.
        if (successfulAdapters.isEmpty()) {
            findViewById<TextView>(R.id.sdk_integrations_error_message).apply {
                this.visibility = View.VISIBLE
                this.text =
                    this@IntegrationReportActivity.resources.getText(R.string.com_weldedor_string_sdk_integrations_empty)
            }
        } else {
            findViewById<TextView>(R.id.sdk_integrations_error_message).apply {
                this.visibility = View.GONE
            }
            successfulAdapters.forEach {
                XMediatorLogger.debug(Category.debuggingSuite) { "Found ${it.name} adapter version ${it.adapterVersion}" }
                addSuccessfulAdapterView(it, integrations)
            }
        }
    }

    private fun showMissingAdapters(missingAdapters: List<NetworkStatus.MissingAdapter>) {
        val partners = findViewById<LinearLayout>(R.id.adapter_missing_integrations)
        // The whole missing-adapters section is hidden when nothing is missing. Otherwise it is
        // made visible before its rows are added.
        if (missingAdapters.isEmpty()) {
            findViewById<View>(R.id.x3m_missing_integrations_view).visibility = View.GONE
        } else {
            findViewById<View>(R.id.x3m_missing_integrations_view).visibility = View.VISIBLE
            missingAdapters.forEach {
                XMediatorLogger.debug(Category.debuggingSuite) { "Missing adapter for ${it.name}" }
                addMissingAdapterView(it, partners)
            }
        }
    }

    private fun addMissingAdapterView(
        missingAdapter: NetworkStatus.MissingAdapter,
        container: LinearLayout
    ) {
        // Inflating with attachToRoot=false gives the row the container's layout params without
        // attaching it, and the addView inside apply then appends it. The findViewById calls
        // inside apply search the inflated row, not the activity.
        LayoutInflater.from(this)
            .inflate(R.layout.com_weldedor_layout_list_item_missing_partner, container, false)
            .apply {
                findViewById<TextView>(R.id.tv_network_name).text = missingAdapter.name
                findViewById<TextView>(R.id.tv_adapter_error).text = missingAdapter.error
                findViewById<RemoteImageView>(R.id.iv_network_image).setNetworkImageUrlByName(missingAdapter.name)
                container.addView(this)
            }
    }

    private fun addSuccessfulAdapterView(
        successfulAdapter: NetworkStatus.Successful,
        container: LinearLayout
    ) {
        // Built like a missing row, but it shows the SDK and adapter versions instead of an error.
        // The network image is looked up by name in both cases.
        LayoutInflater.from(this)
            .inflate(R.layout.com_weldedor_layout_list_item_success_partner, container, false)
            .apply {
                findViewById<TextView>(R.id.tv_network_name).text = successfulAdapter.name
                findViewById<TextView>(R.id.tv_sdk_version).text = successfulAdapter.sdkVersion
                findViewById<TextView>(R.id.tv_adapter_version).text =
                    successfulAdapter.adapterVersion
                findViewById<RemoteImageView>(R.id.iv_network_image).setNetworkImageUrlByName(successfulAdapter.name)
                container.addView(this)
            }
    }

    private fun showError(@StringRes resId: Int) {
        // Hides the missing-adapters section so that an error state shows only the message text.
        findViewById<View>(R.id.x3m_missing_integrations_view).visibility = View.GONE
        findViewById<TextView>(R.id.sdk_integrations_error_message).apply {
            this.visibility = View.VISIBLE
            this.text = this@IntegrationReportActivity.getString(resId)
        }
    }
}
