/*
 * Entry point Unity calls to initialize the core SDK, open its debugging suite, and set consent
 * and user properties. Each public method checks its arguments on the caller's thread, then posts
 * the work to the main thread, where DTOs become core entities and XMediatorSdk is called.
 * Initialization results return through two Function1 adapters that hop to the single background
 * thread, convert to DTOs and invoke the Unity callbacks. The test and verbose flags are the only
 * mutable state.
 */
package com.drabenex.android.xmediator.unityproxy.initialize;

import android.app.Activity;
import android.content.Context;

import com.drabenex.android.xmediator.unityproxy.dto.ConsentInformationDto;
import com.drabenex.android.xmediator.unityproxy.dto.InitResultDto;
import com.drabenex.android.xmediator.unityproxy.dto.InitResultDtoKt;
import com.drabenex.android.xmediator.unityproxy.dto.InitSettingsDto;
import com.drabenex.android.xmediator.unityproxy.dto.MediationResultDto;
import com.drabenex.android.xmediator.unityproxy.dto.MediationResultDtoKt;
import com.drabenex.android.xmediator.unityproxy.dto.UserPropertiesDto;
import com.drabenex.android.xmediator.unityproxy.executors.BackgroundThreadExecutor;
import com.drabenex.android.xmediator.unityproxy.executors.MainThreadExecutor;
import com.drabenex.xmediator.core.api.XMediatorSdk;
import com.drabenex.xmediator.core.api.entities.InitResult;
import com.drabenex.xmediator.core.api.entities.InitSettings;
import com.drabenex.xmediator.core.api.entities.MediationResult;

import java.util.concurrent.Executor;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

/**
 * Proxy for the XMediator SDK that provides a single point to access the XMediator SDK API from Unity.
 * This class wraps the native [XMediator] SDK and converts between its entities and the DTOs used by Unity.
 */
public final class XMediatorSdkProxy {
    public static final XMediatorSdkProxy INSTANCE = new XMediatorSdkProxy();
    /**
     * The background executor runs one task at a time, so init and mediation results reach Unity
     * in the order the SDK invoked the adapters, never concurrently.
     */
    private static final Executor backgroundThreadExecutor = BackgroundThreadExecutor.INSTANCE;
    private static final Executor mainThreadExecutor = MainThreadExecutor.INSTANCE;
    /**
     * The host's test and verbose flags from the last initialize's settings, set on the main
     * thread before the SDK call. Banner, Interstitial and Rewarded hand them to the core create,
     * whose waterfall requests carry them, as the ad buffer's waterfalls carry the same settings.
     */
    public static boolean test;
    /**
     * Both stay false until the first initialize task has actually run on the main thread, not
     * merely until initialize is called, because the write happens inside the posted task.
     */
    public static boolean verbose;

    /**
     * Returns at once; everything after the null checks happens later on the main thread, so
     * callers must rely on the callbacks, not the return, to know initialization finished.
     */
    public static void initialize(final Activity activity, final String appKey, final InitSettingsDto initSettingsDto, final UnityInitCallback initCallback, final UnityMediationCallback mediationCallback) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(appKey, "appKey");
        Intrinsics.checkNotNullParameter(initSettingsDto, "initSettingsDto");
        Intrinsics.checkNotNullParameter(initCallback, "initCallback");
        Intrinsics.checkNotNullParameter(mediationCallback, "mediationCallback");
        INSTANCE.runOnUiThread((Function0)(new Function0() {
            public Object invoke() {
                this.doInvoke();
                return Unit.INSTANCE;
            }

            public final void doInvoke() {
                // The flags are recorded before the SDK call, so anything that call runs, or
                // anything queued after it on the main thread, reads this initialize's settings.
                InitSettings initSettings = initSettingsDto.toInitSettings$com_drabenex_android_xmediator_unity_proxy();
                test = initSettings.getTest();
                verbose = initSettings.getVerbose();
                XMediatorSdkProxy proxy = XMediatorSdkProxy.INSTANCE;
                // The Unity callbacks are wrapped rather than passed through, because the core SDK
                // takes Kotlin functions of core entities while Unity receives DTOs.
                XMediatorSdk.initialize(activity, appKey, initSettings, proxy.initCallback(initCallback), proxy.mediationCallback(mediationCallback));
            }
        }));
    }

    public static void openDebuggerSuite(final Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        INSTANCE.runOnUiThread((Function0)(new Function0() {
            public Object invoke() {
                this.doInvoke();
                return Unit.INSTANCE;
            }

            public final void doInvoke() {
                XMediatorSdk.openDebuggingSuite(context);
            }
        }));
    }

    /**
     * Handler posts run in order, so consent set from one thread after initialize reaches the SDK
     * after the initialize task has called it.
     */
    public static void setConsentInformation(final ConsentInformationDto consentInformation) {
        Intrinsics.checkNotNullParameter(consentInformation, "consentInformation");
        INSTANCE.runOnUiThread((Function0)(new Function0() {
            public Object invoke() {
                this.doInvoke();
                return Unit.INSTANCE;
            }

            public final void doInvoke() {
                XMediatorSdk.setConsentInformation(consentInformation.toConsentInformation$com_drabenex_android_xmediator_unity_proxy());
            }
        }));
    }

    /**
     * Conversion is deferred to the main thread, so the DTO is read when the task runs, not when
     * this method is called.
     */
    public static void setUserProperties(final UserPropertiesDto userProperties) {
        Intrinsics.checkNotNullParameter(userProperties, "userProperties");
        INSTANCE.runOnUiThread((Function0)(new Function0() {
            public Object invoke() {
                this.doInvoke();
                return Unit.INSTANCE;
            }

            public final void doInvoke() {
                XMediatorSdk.setUserProperties(userProperties.toUserProperties$com_drabenex_android_xmediator_unity_proxy());
            }
        }));
    }

    private XMediatorSdkProxy() {
    }

    /**
     * Adapts a Unity init callback to the Function1 the core SDK calls: the result is converted to
     * InitResultDto and delivered on the background thread, not on the thread the SDK used.
     */
    private final Function1<InitResult, Unit> initCallback(final UnityInitCallback initCallback) {
        return (Function1)(new Function1() {
            public Object invoke(Object result) {
                this.invoke((InitResult)result);
                return Unit.INSTANCE;
            }

            public final void invoke(final InitResult initResult) {
                Intrinsics.checkNotNullParameter(initResult, "initResult");
                XMediatorSdkProxy.INSTANCE.runOnBackgroundThread((Function0)(new Function0() {
                    public Object invoke() {
                        this.doInvoke();
                        return Unit.INSTANCE;
                    }

                    public final void doInvoke() {
                        InitResultDto initResultDto = InitResultDtoKt.toInitResultDto(initResult);
                        initCallback.onInitCompleted(initResultDto);
                    }
                }));
            }
        });
    }

    private final Function1<MediationResult, Unit> mediationCallback(final UnityMediationCallback mediationCallback) {
        return (Function1)(new Function1() {
            public Object invoke(Object result) {
                this.invoke((MediationResult)result);
                return Unit.INSTANCE;
            }

            public final void invoke(final MediationResult mediationResult) {
                Intrinsics.checkNotNullParameter(mediationResult, "mediationResult");
                XMediatorSdkProxy.INSTANCE.runOnBackgroundThread((Function0)(new Function0() {
                    public Object invoke() {
                        this.doInvoke();
                        return Unit.INSTANCE;
                    }

                    public final void doInvoke() {
                        MediationResultDto mediationResultDto = MediationResultDtoKt.toMediationResultDto(mediationResult);
                        mediationCallback.onMediationInitCompleted(mediationResultDto);
                    }
                }));
            }
        });
    }

    /**
     * Package-private, unlike runOnUiThread, so classes in this package can deliver on the same
     * background thread; the lambda adapts the Kotlin Function0 to a Runnable.
     */
    final void runOnBackgroundThread(Function0<Unit> action) {
        backgroundThreadExecutor.execute(() -> action.invoke());
    }

    /**
     * Posts to the main looper's Handler, so the action runs on a later pass of the main thread
     * even when called from the main thread itself.
     */
    private final void runOnUiThread(Function0<Unit> action) {
        mainThreadExecutor.execute(() -> action.invoke());
    }
}
