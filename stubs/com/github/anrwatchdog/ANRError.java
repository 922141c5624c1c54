// Stand-in for com.github.anrwatchdog:anrwatchdog:1.4.0 (not served by the registry): only the
// members the project calls.
package com.github.anrwatchdog;

import android.os.Looper;

/**
 * Raised to the listener when the main thread did not answer in time; its stack trace is the main
 * thread's at that moment.
 */
public class ANRError extends Error {

    ANRError(long duration) {
        super("Application Not Responding for at least " + duration + " ms.");
        setStackTrace(Looper.getMainLooper().getThread().getStackTrace());
    }
}
