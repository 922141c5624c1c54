/*
 * Creates the default debugging suite repository, which reads through
 * DIComponent.networkRepository.
 */
package com.drabenex.xmediator.core.di

import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.DebuggingSuiteRepositoryDefault

internal val DebuggingSuiteRepositoryFactory = {
    DebuggingSuiteRepositoryDefault(
        DIComponent.networkRepository
    )
}
