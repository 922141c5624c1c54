/*
 * Static entry point that forwards each public call to a shared dependency container.
 * Initialization goes to the container's initializer together with the activity, key, settings and
 * both callbacks. Consent writes run on a background coroutine, while consent reads and
 * user-property updates run on the caller's thread.
 */
package com.drabenex.xmediator.core.api

import android.app.Activity
import android.content.Context
import com.drabenex.xmediator.core.api.entities.ConsentInformation
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.api.entities.MediationResult
import com.drabenex.xmediator.core.api.entities.UserProperties
import com.drabenex.xmediator.core.di.DIComponent
import com.weldedor.android.xmediator.core.debuggingsuite.main.view.DebuggingSuiteActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object XMediatorSdk {

    /**
     * Initialize the SDK with the given [appKey] and optional [InitSettings].
     */
    @Suppress("unused")
    @JvmStatic
    @JvmOverloads
    fun initialize(
        activity: Activity,
        appKey: String,
        initSettings: InitSettings = InitSettings(),
        initCallback: (InitResult) -> Unit,
        mediationCallback: (MediationResult) -> Unit = {},
    ) {
        // The mediation callback defaults to a no-op, so leaving it out only means mediation
        // results are dropped.
        DIComponent.initializer.initialize(
            activity,
            appKey,
            initSettings,
            initCallback,
            mediationCallback,
        )
    }

    /**
     * Launch the debugging suite.
     */
    @Suppress("unused")
    @JvmStatic
    fun openDebuggingSuite(context: Context) {
        DebuggingSuiteActivity.launch(context)
    }

    /**
     * Set the user consent information.
     */
    @Suppress("unused")
    @JvmStatic
    fun setConsentInformation(consentInformation: ConsentInformation) {
        // The save runs on a new IO-dispatcher scope and is not awaited, so this returns before
        // the data is stored. A getConsentInformation call right after may still see the old
        // value, and nothing here keeps the job to cancel it.
        CoroutineScope(Dispatchers.IO).launch {
            DIComponent.consentRepository.save(consentInformation)
        }
    }

    /**
     * Set additional user properties.
     */
    @Suppress("unused")
    @JvmStatic
    fun setUserProperties(userProperties: UserProperties) {
        // Applied on the calling thread, unlike the consent write.
        DIComponent.userPropertiesServiceExternal.update(userProperties)
    }

    /**
     * Retrieve the current saved [ConsentInformation].
     */
    @Suppress("unused")
    @JvmStatic
    fun getConsentInformation(): ConsentInformation =
        DIComponent.consentRepository.sync
}
