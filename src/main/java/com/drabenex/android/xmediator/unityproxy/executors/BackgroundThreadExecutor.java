package com.drabenex.android.xmediator.unityproxy.executors;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.jvm.internal.Intrinsics;

/**
 * An Executor implementation that runs Runnable tasks on a single-threaded background executor.
 * This class ensures that background tasks can be executed in a sequential manner using
 * the [ExecutorService] provided by [Executors.newSingleThreadExecutor].
 * It is used in the [XMediator] SDK for executing non-UI related tasks.
 */
public final class BackgroundThreadExecutor implements Executor {
    public static final BackgroundThreadExecutor INSTANCE = new BackgroundThreadExecutor();
    /**
     * One worker thread runs tasks strictly in submission order, so Unity callbacks never overlap.
     * Nothing here shuts it down, so the thread persists once created.
     */
    private static final ExecutorService executorService = Executors.newSingleThreadExecutor();

    @Override
    public void execute(final Runnable command) {
        Intrinsics.checkNotNullParameter(command, "command");
        executorService.execute(command);
    }

    private BackgroundThreadExecutor() {
    }
}
