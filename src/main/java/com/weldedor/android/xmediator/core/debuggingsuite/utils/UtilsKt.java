/*
 * Adds an ad inspector button to the debugging toolbar when a toggle allows it, and opens the
 * Google Mobile Ads inspector when the button is pressed. Opening first calls an adapter helper
 * through reflection. If that throws, a warning is logged and MobileAds.openAdInspector is called
 * reflectively with a proxy close listener. Both paths use one close callback that only logs, and
 * fallback failures are logged as warnings rather than rethrown.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.utils;

import android.content.Context;
import android.view.View;

import com.drabenex.xmediator.core.utils.XMediatorToggles;
import com.drabenex.xmediator.core.utils.logging.Category;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;
import com.drabenex.xmediator.mediation.google_ads.utils.AdInspectorUtilsKt;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnAdInspectorClosedListener;
import com.weldedor.android.xmediator.core.debuggingsuite.main.view.widget.X3MToolbar;
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.DebuggingSuiteRepositoryDefaultKt;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class UtilsKt {
    public static final void addLaunchInspectorAction(final X3MToolbar toolbar) {
        Intrinsics.checkNotNullParameter(toolbar, "<this>");
        // With the toggle off, no button is added and the toolbar is left as it is.
        if (!XMediatorToggles.INSTANCE.isMetaViaAdMobDebugEnabled$com_drabenex_android_xmediator_core()) {
            return;
        }
        final class LaunchInspectorButtons extends Lambda<Unit> implements Function1<X3MToolbar.Buttons, Unit> {
            LaunchInspectorButtons() {
                super(1);
            }

            @Override
            public Unit invoke(final X3MToolbar.Buttons buttons) {
                Intrinsics.checkNotNullParameter(buttons, "buttons");
                // The toolbar itself is captured so the button's action later has a View whose
                // context opens the inspector.
                buttons.button(new AdInspectorButtonConfig(toolbar));
                return Unit.INSTANCE;
            }
        }
        toolbar.buttons(new LaunchInspectorButtons());
    }

    /**
     * Attempt to open Google's AdInspector using reflection, as a fallback in case the adapter fails.
     * */
    private static final void openAdInspectorFallback(final View view) {
        try {
            final XMediatorLogger instance = XMediatorLogger.INSTANCE;
            instance.debug_brL6HTI(DebuggingSuiteRepositoryDefaultKt.getDebuggingSuite(Category.Companion), FallbackOpenLog.INSTANCE);
            // If MobileAds has no openAdInspector(Context, OnAdInspectorClosedListener), getMethod
            // throws NoSuchMethodException, which the catch below logs as a warning.
            final Method openAdInspectorMethod = MobileAds.class.getMethod("openAdInspector", Context.class, OnAdInspectorClosedListener.class);
            // A runtime proxy implements the listener interface, and every call on it is routed to
            // handleInspectorProxy.
            final Object listener = Proxy.newProxyInstance(OnAdInspectorClosedListener.class.getClassLoader(), new Class[] { OnAdInspectorClosedListener.class }, (proxy, method, args) -> handleInspectorProxy(proxy, method, args));
            openAdInspectorMethod.invoke(null, view.getContext(), listener);
        }
        catch (final Exception e) {
            // Lookup, proxy and invocation failures all end here, including an
            // InvocationTargetException that wraps an error from the inspector call; the message
            // is logged and nothing is rethrown.
            final class FallbackFailureMessage extends Lambda<String> implements Function0<String> {
                FallbackFailureMessage() {
                    super(0);
                }

                @Override
                public final String invoke() {
                    return "Couldn't open Google's AdInspector using fallback: " + e.getMessage();
                }
            }
            XMediatorLogger.INSTANCE.warning_brL6HTI(DebuggingSuiteRepositoryDefaultKt.getDebuggingSuite(Category.Companion), new FallbackFailureMessage());
        }
    }

    private static final Object handleInspectorProxy(final Object proxy, final Method method, final Object[] args) {
        // Only onAdInspectorClosed triggers the shared close callback.
        if (Intrinsics.areEqual(method.getName(), "onAdInspectorClosed")) {
            createCloseCallback().run();
        }
        return null;
    }

    /**
     * Attempt to open Google's AdInspector through the adapter, then fallback to the reflection approach if it fails.
     * */
    static final void openAdInspectorWithFallback(final View view) {
        try {
            // Any exception here, including the reflection exceptions this method declares, sends
            // control to the fallback.
            openAdInspectorViaAdapter(view);
        }
        catch (final Exception e) {
            final class AdapterFailureMessage extends Lambda<String> implements Function0<String> {
                AdapterFailureMessage() {
                    super(0);
                }

                @Override
                public final String invoke() {
                    return "Couldn't open Google's AdInspector through adapter: " + e.getMessage();
                }
            }
            XMediatorLogger.INSTANCE.warning_brL6HTI(DebuggingSuiteRepositoryDefaultKt.getDebuggingSuite(Category.Companion), new AdapterFailureMessage());
            openAdInspectorFallback(view);
        }
    }

    private static final void openAdInspectorViaAdapter(final View view) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The helper is invoked with a null receiver, so it must be static; an exception it throws
        // arrives wrapped in InvocationTargetException and triggers the fallback.
        final Method method = AdInspectorUtilsKt.class.getMethod("openAdInspector", Context.class, Runnable.class);
        method.invoke(null, view.getContext(), createCloseCallback());
    }

    private static final Runnable createCloseCallback() {
        // Both paths share this callback, so closing the inspector logs the same debug message
        // whichever path opened it.
        return () -> logInspectorClosed();
    }

    private static final void logInspectorClosed() {
        XMediatorLogger.INSTANCE.debug_brL6HTI(DebuggingSuiteRepositoryDefaultKt.getDebuggingSuite(Category.Companion), AdInspectorClosedLog.INSTANCE);
    }
}
