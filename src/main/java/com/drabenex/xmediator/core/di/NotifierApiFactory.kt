/*
 * Gets a NotifierApi implementation by passing its interface class to
 * DIComponent.sessionRepository.create.
 */
package com.drabenex.xmediator.core.di

import com.drabenex.xmediator.core.infrastructure.api.NotifierApi

internal val NotifierApiFactory = {
    DIComponent.sessionRepository.create(NotifierApi::class.java)
}
