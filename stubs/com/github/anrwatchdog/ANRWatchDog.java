// Stand-in for com.github.anrwatchdog:anrwatchdog:1.4.0 (not served by the registry): only the
// members the project calls, as a small working watchdog thread.
package com.github.anrwatchdog;

import android.os.Debug;
import android.os.Handler;
import android.os.Looper;

/**
 * Posts a tick to the main thread every timeout interval; when the tick has not run by the next
 * check, the listener gets an {@link ANRError}, once per hang.
 */
public class ANRWatchDog extends Thread {

    public interface ANRListener {
        void onAppNotResponding(ANRError error);
    }

    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private final int timeoutInterval;
    private ANRListener anrListener = error -> {
        throw error;
    };
    private boolean ignoreDebugger = false;
    private volatile long tick = 0;
    private volatile boolean reported = false;
    private final Runnable ticker = () -> {
        tick = 0;
        reported = false;
    };

    public ANRWatchDog(int timeoutInterval) {
        this.timeoutInterval = timeoutInterval;
        setName("|ANR-WatchDog|");
    }

    public ANRWatchDog setANRListener(ANRListener listener) {
        anrListener = listener;
        return this;
    }

    /**
     * With true, hangs are reported even while a debugger is attached.
     */
    public ANRWatchDog setIgnoreDebugger(boolean ignoreDebugger) {
        this.ignoreDebugger = ignoreDebugger;
        return this;
    }

    @Override
    public void run() {
        while (!isInterrupted()) {
            boolean needPost = tick == 0;
            tick += timeoutInterval;
            if (needPost) {
                uiHandler.post(ticker);
            }
            try {
                Thread.sleep(timeoutInterval);
            } catch (InterruptedException e) {
                return;
            }
            if (tick != 0 && !reported) {
                reported = true;
                if (!ignoreDebugger && (Debug.isDebuggerConnected() || Debug.waitingForDebugger())) {
                    continue;
                }
                anrListener.onAppNotResponding(new ANRError(tick));
            }
        }
    }
}
