package com.weldedor.android.xmediator.core.debuggingsuite.shared.domain;

import android.app.Activity;

import java.lang.ref.WeakReference;

public interface GestureDetector {

    /**
     * Starts gesture detection.
     * @param activity the activity to start detecting on
     */
    void start(WeakReference<Activity> activity);
}
