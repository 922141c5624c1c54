package com.drabenex.android.xmediator.unityproxy.executors;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import kotlin.jvm.internal.Intrinsics;

/**
 * An Executor implementation that runs Runnable tasks on the main thread.
 * This class posts UI-related tasks to the Android main thread,
 * providing the equivalent of Dispatchers.Main functionality.
 * It is used in the [XMediator] SDK for executing UI-related tasks.
 */
public final class MainThreadExecutor implements Executor {
    public static final MainThreadExecutor INSTANCE = new MainThreadExecutor();
    /**
     * The handler is bound to the main looper when the class loads, so execute can be called from
     * any thread. Handler.post always queues the task and never runs it inline, even when called
     * on the main thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable runnable) {
        Intrinsics.checkNotNullParameter(runnable, "runnable");
        handler.post(runnable);
    }

    private MainThreadExecutor() {
    }
}
