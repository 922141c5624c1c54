/*
 * Creates a OneShakeDetector bound to DIComponent's application; each call returns a separate
 * detector.
 */
package com.drabenex.xmediator.core.di

import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.OneShakeDetector

internal object OneShakeDetectorFactory : () -> OneShakeDetector {

    override fun invoke(): OneShakeDetector {
        return OneShakeDetector(
            application = DIComponent.application
        )
    }
}
