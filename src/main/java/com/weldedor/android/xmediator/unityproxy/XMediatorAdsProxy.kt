/*
 * Gives Java/Unity callers static entry points into XMediatorAds and moves each call onto a chosen
 * thread. Setters, the debugger and startWith are posted to the main-thread executor and return at
 * once. getConsentInformation instead blocks the caller until the main dispatcher has read the
 * value. DTOs are converted to core types before they reach XMediatorAds. The init result comes
 * back to Unity on the background executor.
 */
package com.weldedor.android.xmediator.unityproxy

import android.app.Activity
import android.content.Context
import com.drabenex.android.xmediator.unityproxy.dto.ConsentInformationDto
import com.drabenex.android.xmediator.unityproxy.dto.InitSettingsDto
import com.drabenex.android.xmediator.unityproxy.dto.UserPropertiesDto
import com.drabenex.android.xmediator.unityproxy.dto.toInitResultDto
import com.drabenex.android.xmediator.unityproxy.executors.BackgroundThreadExecutor
import com.drabenex.android.xmediator.unityproxy.executors.MainThreadExecutor
import com.drabenex.android.xmediator.unityproxy.initialize.UnityInitCallback
import com.drabenex.xmediator.core.api.entities.InitResult
import com.weldedor.android.xmediator.core.api.XMediatorAds
import java.util.concurrent.Executor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

object XMediatorAdsProxy {
    private val backgroundThreadExecutor: Executor = BackgroundThreadExecutor.INSTANCE
    private val mainThreadExecutor: Executor = MainThreadExecutor.INSTANCE
    private val mainContext: CoroutineContext = Dispatchers.Main

    @JvmStatic
    fun openDebuggerSuite(context: Context) = runOnUiThread { XMediatorAds.openDebuggingSuite(context) }

    @JvmStatic
    fun setConsentInformation(consentInformation: ConsentInformationDto) =
        runOnUiThread {
            XMediatorAds.setConsentInformation(consentInformation.`toConsentInformation$com_drabenex_android_xmediator_unity_proxy`())
        }

    @JvmStatic
    fun setUserProperties(userProperties: UserPropertiesDto) = runOnUiThread {
        XMediatorAds.setUserProperties(userProperties.`toUserProperties$com_drabenex_android_xmediator_unity_proxy`())
    }

    @JvmStatic
    fun startWith(activity: Activity, appKey: String, initSettingsDto: InitSettingsDto, initCallback: UnityInitCallback) =
        runOnUiThread {
            // The Unity callback is wrapped so the init result is turned into a DTO before Unity
            // sees it.
            XMediatorAds.startWith(activity, appKey, initSettingsDto.`toInitSettings$com_drabenex_android_xmediator_unity_proxy`(), initCallback(initCallback))
        }

    @JvmStatic
    fun getConsentInformation() = runBlockingMainThread {
        ConsentInformationDto.from(XMediatorAds.consentInformation)
    }

    private fun initCallback(initCallback: UnityInitCallback) = { initResult: InitResult ->
        runOnBackgroundThread { initCallback.onInitCompleted(initResult.toInitResultDto()) }
    }

    /**
     * runBlocking returns the action's value, which is why this helper, unlike the executor
     * helpers, can return a result.
     */
    private fun <T> runBlockingMainThread(action: () -> T) = runBlocking(mainContext) { action() }

    private fun runOnBackgroundThread(action: () -> Unit) = backgroundThreadExecutor.execute(action)

    private fun runOnUiThread(action: () -> Unit) = mainThreadExecutor.execute(action)
}
